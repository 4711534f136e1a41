/*
 * Fetches the video list when the view is created and on each refresh tap, parses it with Gson,
 * and fills the grid with a new VideoAdapter whose images are cached in the "videosCache" folder.
 * A tap opens the video's YouTube watch page through ACTION_VIEW. The fragment is retained, so its
 * listener and adapter outlive a rotation, while onCreateView rebuilds the views and sets the grid
 * field again.
 */
package com.welbevel.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welbevel.R;
import com.welbevel.asynctask.WebService;
import com.welbevel.asynctask.listener.ServiceUIListener;
import com.welbevel.response.VideoItemsInfo;
import com.welbevel.response.VideoResponse;
import com.welbevel.ui.adapter.VideoAdapter;
import com.welbevel.util.SharedMethod;

import java.util.ArrayList;

/**
 * This class used to display the videos in a GridView; a tap plays the video.
 */
public class VideosFragment extends BaseFragment {

	private GridView videosGridView;
	private VideoAdapter videoAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance survives a configuration change, so a response that arrives
		// afterwards still reaches this fragment's listener.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.videos_fragment, container,
				false);
		TextView videosSubHeaderTextView = (TextView) rootView
				.findViewById(R.id.videosSubHeaderTextView);
		videosSubHeaderTextView.setTypeface(SharedMethod
				.getRobotoTypeFace(getActivity()));
		videosGridView = (GridView) rootView.findViewById(R.id.videosGridView);
		videosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter is set only after a successful load, and only then are there items
				// to tap.
				VideoItemsInfo videoItem = videoAdapter.getItem(position);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.youtube.com/watch?v="
								+ videoItem.getId().getVideoId())));
			}
		});

		/** Show the Refresh button */
		getActivity().findViewById(R.id.refreshImageView)
				.setVisibility(View.VISIBLE);
		// The refresh button belongs to the activity, so each screen that shows it replaces its
		// click listener with its own.
		getActivity().findViewById(R.id.refreshImageView)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!getActivity().isFinishing()) {
							callVideosService();
						}
					}
				});
		callVideosService();
		return rootView;
	}

	private void callVideosService() {
		// Offline, nothing is requested and no message is shown, so the grid keeps whatever it
		// already shows.
		if (SharedMethod.isOnline(getActivity())) {
			String[] fetchToServer = { "http://app-server.example:8080/pixweb-0.0.1/rest/api/videos/all" };
			new WebService(videosUIListener).execute(fetchToServer);
		}
	}

	private ServiceUIListener videosUIListener = new ServiceUIListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String response) {
			VideoResponse videoResponse;
			try {
				videoResponse = new Gson().fromJson(response, VideoResponse.class);
			} catch (JsonSyntaxException e) {
				// A body that is not the list, such as an error page, changes nothing.
				return;
			}
			// isAdded drops a response that arrives after the fragment has left its activity, when
			// getActivity would return null. A missing list also leaves the grid unchanged.
			if (isAdded() && videoResponse != null
					&& videoResponse.getVideoItemsInfoList() != null) {
				// The items are copied into a new ArrayList, so the adapter gets a list of its
				// own.
				videoAdapter = new VideoAdapter(getActivity(),
						R.layout.gridview_itemrow, new ArrayList<VideoItemsInfo>(
								videoResponse.getVideoItemsInfoList()),
						"videosCache");
				videosGridView.setAdapter(videoAdapter);
			}
		}

		@Override
		public void onFailure() {
			// The same attached check keeps the toast from using a detached fragment's null
			// activity.
			if (isAdded()) {
				SharedMethod.showServiceAvailable(getActivity());
			}
		}
	};
}
