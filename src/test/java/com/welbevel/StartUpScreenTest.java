/*
 * Follows the app from launch into the menu. The start-up activity must start SlidingContent and
 * finish, and a SlidingContent built from that same intent must open on Editions. The test then
 * opens the side menu from the action bar, picks Clip Bag, and expects the Downloads fragment to
 * replace Editions and to survive a recreate.
 */
package com.welbevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welbevel.model.JfwMenu;
import com.welbevel.ui.activity.SlidingContent;
import com.welbevel.ui.fragment.DownloadsFragment;
import com.welbevel.ui.fragment.EditionsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartUpScreenTest extends AppTest {

	@Test
	public void startsOnEditionsAndTheMenuSwitchesScreens() throws Exception {
		StartUpScreen startUpScreen = Robolectric.buildActivity(StartUpScreen.class).setup().get();
		// getNextStartedActivity takes the recorded intent, which is then handed to buildActivity
		// so SlidingContent starts as it would after launch.
		Intent main = shadowOf(startUpScreen).getNextStartedActivity();
		assertEquals(SlidingContent.class.getName(), main.getComponent().getClassName());
		assertTrue(startUpScreen.isFinishing());

		ActivityController<SlidingContent> controller = Robolectric.buildActivity(SlidingContent.class, main).setup();
		SlidingContent activity = controller.get();
		assertTrue(content(activity) instanceof EditionsFragment);

		View menuFrame = activity.findViewById(R.id.menu_frame);
		ViewGroup bar = (ViewGroup) activity.getSupportActionBar().getCustomView();
		// Visibility is read from the menu frame's parent, because that parent is what the first
		// action bar control shows and the item tap hides.
		bar.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, ((View) menuFrame.getParent()).getVisibility());

		ListView menu = (ListView) activity.findViewById(R.id.listView);
		// The menu has six entries, 0 to 5; the screen tests open screens by these positions, with
		// 4 as Clip Bag.
		assertEquals(6, menu.getAdapter().getCount());
		assertEquals("Clip Bag", ((JfwMenu) menu.getAdapter().getItem(4)).title);
		menu.performItemClick(null, 4, 4);
		waitFor(() -> content(activity) instanceof DownloadsFragment
				&& ((View) menuFrame.getParent()).getVisibility() == View.GONE);

		// recreate rebuilds the activity, so controller.get() returns a new instance, and the
		// Downloads fragment has to be restored into it.
		controller.recreate();
		assertTrue(content(controller.get()) instanceof DownloadsFragment);
	}

	private static Object content(SlidingContent activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}
}
