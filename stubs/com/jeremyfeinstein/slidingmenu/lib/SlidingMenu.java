/*
 * Stand-in for the SlidingMenu library's SlidingMenu, which no package registry serves. It holds
 * the menu behind the content and slides the content aside to show it, at once rather than with
 * a drag. Only the members that the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private final FrameLayout behind;
	private final FrameLayout above;
	private int behindOffset;
	private int behindWidth;
	private int shadowWidth;
	private Drawable shadowDrawable;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
	}

	/** The scroll scale and the fade apply while the menu is dragged, which this stand-in does not do. */
	public void setBehindScrollScale(float scale) {
	}

	public void setFadeDegree(float degree) {
	}

	public void toggle() {
		if (behind.getVisibility() == View.VISIBLE)
			showContent();
		else
			showMenu();
	}

	public void showMenu() {
		int width = behindWidth > 0 ? behindWidth : getWidth() - behindOffset;
		behind.getLayoutParams().width = width;
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(width);
		requestLayout();
		invalidate();
	}

	public void showContent() {
		behind.setVisibility(View.GONE);
		above.setTranslationX(0);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (behind.getVisibility() == View.VISIBLE && shadowDrawable != null) {
			int left = (int) above.getTranslationX();
			shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
			shadowDrawable.draw(canvas);
		}
	}
}
