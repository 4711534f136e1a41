/*
 * Inflates the About Us layout, sets the Roboto face on its header and body text, and hides the
 * host activity's refresh button, which the videos and wallpapers screens show again.
 */
package com.welbevel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbevel.R;
import com.welbevel.util.SharedMethod;

/**
 * This class used to display the About Us text.
 */
public class AboutUsFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.aboutus_fragment, container,
				false);
		TextView aboutUsSubHeaderTextView = (TextView) rootView
				.findViewById(R.id.aboutUsSubHeaderTextView);
		// The typeface is read from assets on every call, so it is loaded once for each text view.
		aboutUsSubHeaderTextView.setTypeface(SharedMethod
				.getRobotoTypeFace(getActivity()));
		TextView aboutUsTextView = (TextView) rootView
				.findViewById(R.id.aboutUsTextView);
		aboutUsTextView.setTypeface(SharedMethod
				.getRobotoTypeFace(getActivity()));

		/** Hide the Refresh button */
		getActivity().findViewById(R.id.refreshImageView)
				.setVisibility(View.GONE);
		return rootView;
	}
}
