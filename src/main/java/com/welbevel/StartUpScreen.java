package com.welbevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welbevel.ui.activity.SlidingContent;

/**
 * Launcher activity. It opens the main screen and finishes.
 */
public class StartUpScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, SlidingContent.class));
		finish();
	}
}
