/*
 * Exercises ImageLoader's lookup order and sizing with real pixel data, since graphics run in
 * native mode. A bitmap written into the file cache shows without the server, a server picture
 * shows and is written to the cache, and a URL found in neither gives the clip_def placeholder.
 * Loads go through largeThumbImageLoader or coverflowImageLoader into fresh ImageViews, and
 * results are compared by first pixel or by height.
 */
package com.welbevel.lazyloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.welbevel.AppTest;
import com.welbevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest extends AppTest {
	private static final String PHOTO = "http://pictures.example:8080/pixweb-0.0.1/getalbumphoto/getalbumphoto.htm?albumpicture=";

	/**
	 * JUnit builds a new instance for each test method, so each test gets its own activity, cache
	 * and loader. The loader shares the FileCache that the test writes into.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final FileCache fileCache = new FileCache(activity, "testCache");
	private final ImageLoader loader = new ImageLoader(activity, fileCache);

	@Test
	public void drawsFromTheFileCacheThenTheServerThenThePlaceholder() throws Exception {
		// Picture 999 is not on the server: only the cached copy can show.
		Bitmap cached = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		cached.eraseColor(Color.RED);
		// getFile maps the URL to the cache file for picture 999, so writing a red PNG there seeds
		// the cache for that picture.
		FileOutputStream out = new FileOutputStream(fileCache.getFile(PHOTO + 999));
		cached.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		assertEquals(Color.RED, load(PHOTO + 999).getPixel(0, 0));

		assertEquals(0xFF1E88E5, load(PHOTO + 101).getPixel(0, 0));
		// A nonempty cache file after the load shows the downloaded picture was written to the
		// cache.
		assertTrue(fileCache.getFile(PHOTO + 101).length() > 0);

		Bitmap clipDef = BitmapFactory.decodeResource(activity.getResources(), R.drawable.clip_def);
		assertEquals(clipDef.getPixel(0, 0), load(PHOTO + 998).getPixel(0, 0));
	}

	@Test
	public void aFailedDownloadIsTriedAgain() throws Exception {
		// While requests get the 503 answer, picture 101 falls back to the placeholder. The second
		// load of the same URL must go back to the server instead of reusing that result.
		answerEveryRequest(503, "Busy");
		Bitmap clipDef = BitmapFactory.decodeResource(activity.getResources(), R.drawable.clip_def);
		assertEquals(clipDef.getPixel(0, 0), load(PHOTO + 101).getPixel(0, 0));
		startContentServer();
		assertEquals(0xFF1E88E5, load(PHOTO + 101).getPixel(0, 0));
	}

	@Test
	public void eachLoadIsSizedAndDrawnAsItsOwnCallAsked() throws Exception {
		// The 320x240 picture: a preview at full size, queued before a cover at 100x100, which is
		// decoded at half size with its reflection below (120 + 60).
		ImageView preview = new ImageView(activity);
		ImageView cover = new ImageView(activity);
		loader.largeThumbImageLoader(PHOTO + 101, preview, 320, 240, true);
		loader.coverflowImageLoader(PHOTO + 102, cover, 100, 100, true, false);
		waitFor(() -> preview.getDrawable() != null && cover.getDrawable() != null);
		assertEquals(240, height(preview));
		assertEquals(180, height(cover));
		// A later plain 320x240 load still returns all 240 rows, so the cover's halving is not
		// carried into other calls.
		assertEquals(240, load(PHOTO + 103).getHeight());
	}

	/**
	 * Each call gets a new ImageView. The cast fails if the loader sets any drawable other than a
	 * BitmapDrawable.
	 */
	private Bitmap load(String url) throws Exception {
		ImageView imageView = new ImageView(activity);
		loader.largeThumbImageLoader(url, imageView, 320, 240, true);
		waitFor(() -> imageView.getDrawable() != null);
		return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
	}

	private static int height(ImageView imageView) {
		return ((BitmapDrawable) imageView.getDrawable()).getBitmap().getHeight();
	}
}
