/*
 * Opens menu entry 5 and checks that About Us shows the about_us string resource and hides the
 * refresh control that list screens click to reload.
 */
package com.welbevel.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.welbevel.AppTest;
import com.welbevel.R;
import com.welbevel.ui.activity.SlidingContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsFragmentTest extends AppTest {

	@Test
	public void showsTheAboutText() throws Exception {
		SlidingContent activity = openFromMenu(5, AboutUsFragment.class);
		assertEquals(activity.getString(R.string.about_us),
				((TextView) activity.findViewById(R.id.aboutUsTextView)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.refreshImageView).getVisibility());
	}
}
