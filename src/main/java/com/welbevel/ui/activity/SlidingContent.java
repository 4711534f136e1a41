/*
 * Main screen with a sliding menu: one content fragment sits in content_frame and a MenuFragment
 * sits behind it in menu_frame. switchContent swaps the content fragment and records its position
 * in index, which onSaveInstanceState stores under "fragment". After recreation, onCreate reads
 * that number to pick the fragment to rebuild: 1 wallpapers, 2 events, 3 videos, 4 downloads, 5
 * about us, anything else editions. onCreate also hides the action bar's home icon, sets a custom
 * action bar view and sizes the menu from the display metrics.
 */
package com.welbevel.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welbevel.MenuFragment;
import com.welbevel.R;
import com.welbevel.ui.fragment.AboutUsFragment;
import com.welbevel.ui.fragment.BaseFragment;
import com.welbevel.ui.fragment.DownloadsFragment;
import com.welbevel.ui.fragment.EditionsFragment;
import com.welbevel.ui.fragment.EventsFragment;
import com.welbevel.ui.fragment.VideosFragment;
import com.welbevel.ui.fragment.WallpapersFragment;
import com.welbevel.util.SharedMethod;

public class SlidingContent extends BaseActivity {
	/**
	 * Holds the fragment last passed to switchContent.
	 */
	private Fragment mContent;
	/**
	 * Position of the current content fragment, from switchContent or restored state. It starts at
	 * 0, so a fresh activity saves 0, which maps to the editions fragment on restore.
	 */
	private int index;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set the Above View
		ActionBar actionBar = getSupportActionBar();
		if (savedInstanceState != null) {
			// This local shadows the field. The field itself is set in onRestoreInstanceState,
			// which runs after onCreate.
			int index = savedInstanceState.getInt("fragment");

			// A saved value of 3 rebuilds VideosFragment; 0 or any value outside 1..5 falls
			// through to EditionsFragment.
			switch (index) {
			case 1:
				setContentView(R.layout.content_frame);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_frame, new WallpapersFragment())
						.commit();
				break;
			case 2:
				setContentView(R.layout.content_frame);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_frame, new EventsFragment())
						.commit();
				break;
			case 3:
				setContentView(R.layout.content_frame);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_frame, new VideosFragment())
						.commit();
				break;
			case 4:
				setContentView(R.layout.content_frame);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_frame, new DownloadsFragment())
						.commit();
				break;
			case 5:
				setContentView(R.layout.content_frame);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_frame, new AboutUsFragment())
						.commit();
				break;
			default:
				setContentView(R.layout.content_frame);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_frame, new EditionsFragment())
						.commit();
				break;
			}
		} else {
			// A first launch always starts on the editions fragment.
			setContentView(R.layout.content_frame);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, new EditionsFragment())
					.commit();

		}

		// set the Behind View
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame, new MenuFragment())
				.commit();

		// Display height and width in pixels, used below to size the menu.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		// Turning off title, up, logo and home leaves only the custom view set below in the action
		// bar.
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		// Before Honeycomb the home view is ActionBarSherlock's abs__home; from Honeycomb on it is
		// the platform android.R.id.home. Both the view and its parent are hidden.
		View homeIcon = findViewById(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.id.home
				: R.id.abs__home);
		((View) homeIcon.getParent()).setVisibility(View.GONE);
		homeIcon.setVisibility(View.GONE);
		// Keeps the action bar in place while the content slides.
		setSlidingActionBarEnabled(false);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.abs_layout);
		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		// Menu look: offset and shadow width from dimension resources, the behind view scrolling
		// at a quarter of the content's speed, a purple background and a 0.45 fade.
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindScrollScale(0.25f);
		sm.setBackgroundColor(getResources().getColor(R.color.purple));
		sm.setFadeDegree(0.45f);
		findViewById(R.id.refreshImageView).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isFinishing();
					}
				});

		Display display = getWindowManager().getDefaultDisplay();
		// getOrientation reports the display rotation. At ROTATION_0 the menu gets a third of the
		// height, otherwise half the width. For example, a 1280 px tall portrait display gives
		// 1280 / 3 = 426 px.
		int orientation = display.getOrientation();
		switch (orientation) {
		case Surface.ROTATION_0:
			sm.setBehindWidth(height / 3);
			break;
		default:
			sm.setBehindWidth(width / 2);

			break;
		}
	}

	/**
	 * Returns the fragment whose tag matches the name of the top back-stack entry. It returns null
	 * when the stack is empty or no fragment has that tag. The transactions in this class never
	 * call addToBackStack, so the result depends on entries added elsewhere.
	 */
	public BaseFragment getActiveFragment() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			return null;
		}
		String tag = getSupportFragmentManager()
				.getBackStackEntryAt(
						getSupportFragmentManager().getBackStackEntryCount() - 1)
				.getName();
		return (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);

	}

	/**
	 * Opens or closes the sliding menu; the View parameter fits an XML onClick handler.
	 */
	public void backToggle(View v) {
		toggle();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the position so that onCreate can rebuild the same content fragment.
		outState.putInt("fragment", index);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restoring index means a later save keeps the same position even if switchContent is not
		// called again.
		index = savedInstanceState.getInt("fragment");
	}

	/**
	 * Replaces the content with a fade transition and records position for state saving. After 50
	 * ms it closes the menu through a Handler bound to the calling thread's looper.
	 */
	public void switchContent(Fragment fragment, int position) {
		mContent = fragment;
		index = position;
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.replace(R.id.content_frame, fragment);
		transaction.commit();
		Handler h = new Handler();
		// Show the content after a short delay
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				getSlidingMenu().showContent();
			}
		}, 50);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Calls SharedMethod.clearCacheData each time the activity stops being visible.
		SharedMethod.clearCacheData(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
