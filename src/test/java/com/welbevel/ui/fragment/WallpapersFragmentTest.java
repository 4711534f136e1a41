/*
 * Tests the Wallpapers screen, menu entry 1, which shows one row per album in wallpaperScrollView
 * with the album name and its thumbnails. A tapped thumbnail opens WallpaperPreviewActivity with
 * the album and picture positions, a cache folder name and the full WallpaperInfo, and the preview
 * opens on that picture. An error page leaves no rows, and an album sent without pictures still
 * gets a header over an empty strip.
 */
package com.welbevel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbevel.AppTest;
import com.welbevel.R;
import com.welbevel.response.WallpaperInfo;
import com.welbevel.ui.activity.SlidingContent;
import com.welbevel.ui.activity.WallpaperPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpapersFragmentTest extends AppTest {

	@Test
	public void showsARowPerAlbumAndPreviewsATappedPicture() throws Exception {
		SlidingContent activity = openFromMenu(1, WallpapersFragment.class);
		ScrollView scrollView = (ScrollView) activity.findViewById(R.id.wallpaperScrollView);
		waitFor(() -> scrollView.getChildCount() == 1);
		ViewGroup rows = (ViewGroup) scrollView.getChildAt(0);
		assertEquals(2, rows.getChildCount());
		assertEquals("Nature", ((TextView) rows.getChildAt(0).findViewById(R.id.headerTextView)).getText());
		assertEquals(3, thumbnails(rows.getChildAt(0)).getChildCount());
		ViewGroup thumbs = thumbnails(rows.getChildAt(1));
		assertEquals(2, thumbs.getChildCount());

		thumbs.getChildAt(1).performClick();
		Intent preview = shadowOf(activity).getNextStartedActivity();
		// The second picture of album 1 gives 1 for both positions, and 202 is the id at that spot
		// in the serialized albums.
		assertEquals(1, preview.getIntExtra("gallery_position", -1));
		assertEquals(1, preview.getIntExtra("picture_position", -1));
		// Besides the album data, the preview receives its cache folder by name.
		assertEquals("wallpapersCache", preview.getStringExtra("cacheFolderName"));
		WallpaperInfo albums = (WallpaperInfo) preview.getSerializableExtra("wallpaper_info");
		assertEquals(202, albums.getAlbumInfoArrLst().get(1).getPictureInfoList().get(1).getPictureId());

		WallpaperPreviewActivity previewActivity = Robolectric.buildActivity(WallpaperPreviewActivity.class, preview)
				.setup().get();
		// The count ends at 2, the pictures in this album, and the pager starts on the tapped one.
		assertEquals("2", ((TextView) previewActivity.findViewById(R.id.countIndicatorEnd)).getText());
		assertEquals(1, ((ViewPager) previewActivity.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void anErrorPageShowsNoAlbumsAndAnAlbumWithoutPicturesAnEmptyRow() throws Exception {
		answerEveryRequest(200, "<html>Service unavailable</html>");
		SlidingContent activity = openFromMenu(1, WallpapersFragment.class);
		ScrollView scrollView = (ScrollView) activity.findViewById(R.id.wallpaperScrollView);
		// With the error page, the scroll view is still shown once loading ends, only with no
		// rows.
		waitFor(() -> scrollView.getVisibility() == View.VISIBLE);
		assertEquals(0, scrollView.getChildCount());

		// The new answer holds one album with no pictures field; the refresh must still build its
		// row, with zero thumbnails.
		answerEveryRequest(200, "{\"albums\":[{\"name\":\"Coming Soon\"}]}");
		activity.findViewById(R.id.refreshImageView).performClick();
		waitFor(() -> scrollView.getChildCount() == 1);
		View row = ((ViewGroup) scrollView.getChildAt(0)).getChildAt(0);
		assertEquals("Coming Soon", ((TextView) row.findViewById(R.id.headerTextView)).getText());
		assertEquals(0, thumbnails(row).getChildCount());
	}
}
