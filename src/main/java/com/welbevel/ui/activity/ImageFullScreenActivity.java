/*
 * Shows one cached image full screen and closes it on the first touch. The cache folder name and
 * the image URL come from intent extras, the URL is mapped to a file through FileCache, and the
 * file is decoded with SharedMethod.getBitmap.
 */
package com.welbevel.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.welbevel.R;
import com.welbevel.lazyloading.FileCache;
import com.welbevel.util.SharedMethod;

import java.io.File;

public class ImageFullScreenActivity extends SherlockFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagefullscreen);
		String cacheFolderName = getIntent().getStringExtra("cacheFolderName");
		FileCache fileCache = new FileCache(getApplicationContext(),
				cacheFolderName);
		String imageUrl = getIntent().getStringExtra("url");
		File f = fileCache.getFile(imageUrl);
		Bitmap b = SharedMethod.getBitmap(f.getAbsolutePath(), null);
		ImageView fullScreenImageView = (ImageView) findViewById(R.id.fullScreenImageView);
		// A null bitmap leaves the image view as the layout defines it.
		if (b != null) {
			fullScreenImageView.setImageBitmap(b);
		}
		fullScreenImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Finishing on ACTION_DOWN closes the screen as soon as a touch starts; returning
				// false leaves the event unconsumed.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					finish();
				return false;
			}
		});
	}
}
