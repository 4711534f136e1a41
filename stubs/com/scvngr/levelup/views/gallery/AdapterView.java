/*
 * Stand-in for LevelUp's gallery AdapterView, which no package registry serves: the base of the
 * horizontal Gallery, which tells its listener which item was tapped. Only the members that the
 * app calls.
 */
package com.scvngr.levelup.views.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public abstract class AdapterView<T extends Adapter> extends FrameLayout {

	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener onItemClickListener;

	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public boolean performItemClick(View view, int position, long id) {
		if (onItemClickListener == null)
			return false;
		onItemClickListener.onItemClick(this, view, position, id);
		return true;
	}
}
