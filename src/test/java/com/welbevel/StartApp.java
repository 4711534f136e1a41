/*
 * Drives the app from launch to a drawn main screen with native Robolectric graphics, so bitmaps
 * are really decoded and drawn. It waits for the cover row and for the selected cover's image,
 * then renders the whole window.
 */
package com.welbevel;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbevel.ui.CoverFlow;
import com.welbevel.ui.activity.SlidingContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as its host (the README's start command): the content
 * stand-in, then StartUpScreen, which opens the main screen. Once the Editions covers show, the
 * screen is drawn to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		StartUpScreen startUpScreen = Robolectric.buildActivity(StartUpScreen.class).setup().get();
		// Robolectric does not start the next activity by itself. getNextStartedActivity hands
		// back the Intent StartUpScreen sent, and the main screen is built with that launch
		// intent.
		SlidingContent activity = Robolectric.buildActivity(SlidingContent.class,
				shadowOf(startUpScreen).getNextStartedActivity()).setup().get();
		RelativeLayout covers = (RelativeLayout) activity.findViewById(R.id.coverFlowRelativeLayout);
		// Once the layout holds two children, the first one is the CoverFlow that is cast below.
		waitFor(() -> covers.getChildCount() == 2);
		CoverFlow coverFlow = (CoverFlow) covers.getChildAt(0);
		// The selected cover's image is loaded in the background, so its drawable stays null until
		// waitFor has run the looper long enough.
		waitFor(() -> ((ImageView) coverFlow.getSelectedView()).getDrawable() != null);
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the laid-out size of the decor view.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		File file = new File("target/main-screen.png");
		// FileOutputStream does not create the target directory, so it must already exist or this
		// line throws.
		FileOutputStream out = new FileOutputStream(file);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("The main screen is drawn in " + file.getAbsolutePath());
	}
}
