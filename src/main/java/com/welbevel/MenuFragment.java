/*
 * Builds the navigation menu: a list of six icon-and-label entries rendered through MenuAdapter. A
 * tap creates the matching content fragment and passes it, with its position, to the hosting
 * SlidingContent activity. The order of menuItems and the switch in onItemClick must stay in step,
 * because the list position is the only link between a label and its fragment. If the fragment is
 * detached or its host is not a SlidingContent, a tap does nothing.
 */
package com.welbevel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbevel.model.JfwMenu;
import com.welbevel.ui.activity.SlidingContent;
import com.welbevel.ui.adapter.MenuAdapter;
import com.welbevel.ui.fragment.AboutUsFragment;
import com.welbevel.ui.fragment.DownloadsFragment;
import com.welbevel.ui.fragment.EditionsFragment;
import com.welbevel.ui.fragment.EventsFragment;
import com.welbevel.ui.fragment.VideosFragment;
import com.welbevel.ui.fragment.WallpapersFragment;
import com.welbevel.util.SharedMethod;

/*
 * MenuFragment class
 */
public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener {

	Fragment mContent;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.listview_layout, container, false);

		// set the values for the listview and its header, icons
		JfwMenu menuItems[] = new JfwMenu[] { new JfwMenu(R.drawable.archives_menu, "Editions"),
				new JfwMenu(R.drawable.wallpapers_menu, "Wallpapers"), new JfwMenu(R.drawable.events_menu, "Events"),
				new JfwMenu(R.drawable.videos_menu, "Videos"), new JfwMenu(R.drawable.donwloads_menu, "Clip Bag"),
				new JfwMenu(R.drawable.aboutus_menu, "About Us") };

		TextView jfwSubHeaderTextView = (TextView) view.findViewById(R.id.jfwSubHeaderTextView);
		// The sub-header text uses the Roboto typeface supplied by SharedMethod for the hosting
		// activity.
		jfwSubHeaderTextView.setTypeface(SharedMethod.getRobotoTypeFace(getActivity()));

		MenuAdapter adapter = new MenuAdapter(getActivity(), R.layout.listview_itemrow, menuItems);

		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);

		// The fragment is its own click listener, so each tap lands in onItemClick below.
		listView.setOnItemClickListener(this);

		return view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * function to switch fragment. This function is called from
	 * {@link MenuFragment#onItemClick(AdapterView, View, int, long)}
	 * 
	 * @param fragment
	 * @param index
	 */
	private void switchFragment(Fragment fragment, int index) {
		// getActivity returns null once the fragment is detached, for example after a late click.
		// In that case the switch is skipped.
		if (getActivity() == null)
			return;

		// Only a SlidingContent host knows how to swap content. Any other host ignores the
		// request.
		if (getActivity() instanceof SlidingContent) {
			SlidingContent slidingContent = (SlidingContent) getActivity();
			slidingContent.switchContent(fragment, index);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		Fragment newContent = null;

		listView.setSelection(position);
		// Positions follow the menuItems array order. For example, tapping "Videos" at index 3
		// creates a VideosFragment and switches with index 3.
		switch (position) {
		case 0:
			newContent = new EditionsFragment();
			break;
		case 1:
			newContent = new WallpapersFragment();
			break;
		case 2:
			newContent = new EventsFragment();
			break;
		case 3:
			newContent = new VideosFragment();
			break;
		case 4:
			newContent = new DownloadsFragment();
			break;
		case 5:
			newContent = new AboutUsFragment();
			break;
		}

		// Any position outside 0–5 leaves newContent null, so nothing is switched.
		if (newContent != null)
			switchFragment(newContent, position);

	}
}
