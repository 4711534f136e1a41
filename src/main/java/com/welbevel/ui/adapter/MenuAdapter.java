/*
 * Binds each JfwMenu's icon resource and title to a row inflated from the given layout, and reuses
 * recycled rows when the list offers one.
 */
package com.welbevel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevel.R;
import com.welbevel.model.JfwMenu;

/**
 * Shows the side menu's rows, each with its icon and title.
 */
public class MenuAdapter extends ArrayAdapter<JfwMenu> {

	private Context context;
	private int layoutResourceId;

	public MenuAdapter(Context context, int layoutResourceId, JfwMenu[] data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Passing the parent with attachToRoot false keeps the layout's own LayoutParams and
			// leaves attaching the row to the ListView.
			row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
		}
		// The row layout must contain imgIcon and txtTitle, or findViewById returns null and the
		// next line throws.
		JfwMenu menu = getItem(position);
		((ImageView) row.findViewById(R.id.imgIcon)).setImageResource(menu.icon);
		((TextView) row.findViewById(R.id.txtTitle)).setText(menu.title);
		return row;
	}
}
