/*
 * Stand-in for LevelUp's horizontal Gallery, which no package registry serves: a scrolling row of
 * the adapter's views; a tap on one calls the item click listener with its position. Only the
 * members that the app calls.
 */
package com.scvngr.levelup.views.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class Gallery extends AdapterView<Adapter> {
	private final LinearLayout row;
	private int spacing;

	public Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		HorizontalScrollView scrollView = new HorizontalScrollView(context);
		row = new LinearLayout(context);
		scrollView.addView(row);
		addView(scrollView);
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setAdapter(final Adapter adapter) {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View child = adapter.getView(position, null, row);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = position == 0 ? 0 : spacing;
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, adapter.getItemId(position));
				}
			});
			row.addView(child, params);
		}
	}
}
