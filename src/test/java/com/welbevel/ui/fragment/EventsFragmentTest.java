/*
 * Tests the Events screen, menu entry 2, which builds one row inside eventScrollView per event
 * that has pictures, each with a header and a thumbnail strip. A tapped thumbnail opens
 * WallpaperPreviewActivity with the row and picture positions and the whole EventsListInfo. From
 * the preview page, a long press offers saving the picture into jfw_wallpaper or opening the
 * original in ImageFullScreenActivity, which closes on a touch. Other tests check that leaving
 * quickly keeps the delayed work from taking over, and that an error page yields no rows.
 */
package com.welbevel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbevel.AppTest;
import com.welbevel.R;
import com.welbevel.response.EventsListInfo;
import com.welbevel.ui.activity.ImageFullScreenActivity;
import com.welbevel.ui.activity.SlidingContent;
import com.welbevel.ui.activity.WallpaperPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventsFragmentTest extends AppTest {

	@Test
	public void showsEventsWithPicturesAndPreviewsSavesAndEnlargesOne() throws Exception {
		SlidingContent activity = openFromMenu(2, EventsFragment.class);
		ScrollView scrollView = (ScrollView) activity.findViewById(R.id.eventScrollView);
		waitFor(() -> scrollView.getChildCount() == 1);
		// "Closing Night" has no pictures, so it gets no row.
		ViewGroup rows = (ViewGroup) scrollView.getChildAt(0);
		assertEquals(2, rows.getChildCount());
		assertEquals("Fashion Week", ((TextView) rows.getChildAt(1).findViewById(R.id.headerTextView)).getText());
		ViewGroup thumbs = thumbnails(rows.getChildAt(1));
		assertEquals(3, thumbs.getChildCount());

		thumbs.getChildAt(2).performClick();
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
		// Row 1 becomes gallery_position and the third thumbnail becomes picture_position 2; 403
		// is the id at that spot in the serialized list.
		assertEquals(1, preview.getIntExtra("gallery_position", -1));
		assertEquals(2, preview.getIntExtra("picture_position", -1));
		EventsListInfo events = (EventsListInfo) preview.getSerializableExtra("events_info");
		assertEquals(403, events.getEventInfoList().get(1).getEventPicturesList().get(2).getEventPictureId());

		WallpaperPreviewActivity previewActivity = Robolectric.buildActivity(WallpaperPreviewActivity.class, preview)
				.setup().get();
		// The count indicator ends at 3, the pictures in this event, and the pager opens on the
		// tapped one.
		assertEquals("3", ((TextView) previewActivity.findViewById(R.id.countIndicatorEnd)).getText());
		ViewPager pager = (ViewPager) previewActivity.findViewById(R.id.pager);
		assertEquals(2, pager.getCurrentItem());
		// ViewPager also keeps neighbouring pages as children, so the current one is found by
		// layout position rather than by index.
		View page = currentPage(pager);
		waitFor(() -> ((ImageView) page.findViewById(R.id.previewImageView)).getDrawable() != null);

		page.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.savePictureTextView).performClick();
		waitFor(() -> "Image saved successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "jfw_wallpaper").list().length);

		page.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.showOriginalPictureTextView).performClick();
		// The original is requested for picture 403, the one that was tapped.
		Intent original = shadowOf(previewActivity).getNextStartedActivity();
		assertEquals("http://pictures.example:8080/pixweb-0.0.1/geteventphoto/geteventphoto.htm?eventpicture=403",
				original.getStringExtra("url"));
		ImageFullScreenActivity fullScreen = Robolectric.buildActivity(ImageFullScreenActivity.class, original)
				.setup().get();
		ImageView picture = (ImageView) fullScreen.findViewById(R.id.fullScreenImageView);
		assertEquals(0xFFC0CA33, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0));
		// A single ACTION_DOWN at (1, 1) must be enough to close the full-screen view.
		picture.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(fullScreen.isFinishing());
	}

	@Test
	public void leavingWithinTheSecondSkipsTheDelayedWork() throws Exception {
		SlidingContent activity = openFromMenu(2, EventsFragment.class);
		// The worker thread reads the saved response and sends the message that posts the delayed work.
		Thread.sleep(300);
		((ListView) activity.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EditionsFragment);
		// The paused main looper runs delayed messages only when its clock is advanced. After two
		// seconds of looper time, Editions must still be the content.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EditionsFragment);
	}

	@Test
	public void anErrorPageInsteadOfTheListShowsNoEvents() throws Exception {
		answerEveryRequest(200, "<html>Service unavailable</html>");
		SlidingContent activity = openFromMenu(2, EventsFragment.class);
		// The progress bar going away marks the end of loading, after which the scroll view must
		// still be empty.
		waitFor(() -> activity.findViewById(R.id.eventsWallpaperProgressBar).getVisibility() == View.GONE);
		assertEquals(0, ((ScrollView) activity.findViewById(R.id.eventScrollView)).getChildCount());
	}

	/**
	 * Pages lie side by side, so the current one is the child whose left edge equals the pager's
	 * scroll offset. With no match, the test fails and the message carries that offset.
	 */
	static View currentPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				return pager.getChildAt(i);
		}
		throw new AssertionError("no page at " + pager.getScrollX());
	}
}
