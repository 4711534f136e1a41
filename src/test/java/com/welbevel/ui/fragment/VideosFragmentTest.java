/*
 * Tests the Videos screen, menu entry 3, whose grid shows one item per video with a description
 * and an icon. Tapping an item sends an ACTION_VIEW intent for the video's watch URL. A second
 * test checks that an error page in place of the list leaves the screen usable, so a refresh after
 * the server recovers fills the grid.
 */
package com.welbevel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevel.AppTest;
import com.welbevel.R;
import com.welbevel.ui.activity.SlidingContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideosFragmentTest extends AppTest {

	@Test
	public void showsEachVideoAndPlaysATappedOne() throws Exception {
		SlidingContent activity = openFromMenu(3, VideosFragment.class);
		GridView grid = (GridView) activity.findViewById(R.id.videosGridView);
		waitFor(() -> grid.getChildCount() == 3);
		View item = grid.getChildAt(1);
		assertEquals("Spring Collection", ((TextView) item.findViewById(R.id.videoDescription)).getText());
		waitFor(() -> ((ImageView) item.findViewById(R.id.imgIcon)).getDrawable() != null);

		// The item view, position and id are passed as a real tap passes them, and the second
		// video's watch URL must come out.
		grid.performItemClick(item, 1, 1);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://www.youtube.com/watch?v=vid002", play.getDataString());
	}

	@Test
	public void anErrorPageInsteadOfTheListIsPassedOverAndRefreshShowsTheVideos() throws Exception {
		// answerEveryRequest returns the URLs it answered. Waiting for the videos list URL
		// confirms the error page reached this screen before the refresh.
		List<String> answered = answerEveryRequest(200, "<html>Service unavailable</html>");
		SlidingContent activity = openFromMenu(3, VideosFragment.class);
		GridView grid = (GridView) activity.findViewById(R.id.videosGridView);
		waitFor(() -> answered.contains("http://app-server.example:8080/pixweb-0.0.1/rest/api/videos/all"));

		startContentServer();
		activity.findViewById(R.id.refreshImageView).performClick();
		waitFor(() -> grid.getChildCount() == 3);
	}
}
