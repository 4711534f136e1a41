/*
 * Base for the sliding-menu screens: on creation it sets menu_frame as the layout shown behind the
 * main content.
 */
package com.welbevel.ui.activity;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.welbevel.R;
import com.welbevel.ui.fragment.EditionsFragment;

public class BaseActivity extends SlidingFragmentActivity {
	protected EditionsFragment mFrag;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
	}
}
