/*
 * Shows one horizontal wallpaper gallery per event. onCreateView shows a progress view, clears the
 * cached "EVENTS_RESPONSE" when online, then reads that cache on a thread and posts RESPONSE to
 * the handler. After a one-second delay the handler either parses cached text on a worker thread
 * and posts DISPLAY_EVENTS, or calls the web service. The service listener caches, parses and
 * shows the body, and the refresh button also calls the service. eventsResponse, eventsListInfo
 * and eventsLinearlayout are shared between these threads and callbacks.
 */
package com.welbevel.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welbevel.R;
import com.welbevel.asynctask.WebService;
import com.welbevel.asynctask.listener.ServiceUIListener;
import com.welbevel.lazyloading.LazyAdapter;
import com.welbevel.response.EventInfo;
import com.welbevel.response.EventPicturesListInfo;
import com.welbevel.response.EventsListInfo;
import com.welbevel.ui.activity.WallpaperPreviewActivity;
import com.welbevel.util.SharedMethod;
import com.scvngr.levelup.views.gallery.AdapterView;
import com.scvngr.levelup.views.gallery.Gallery;

import java.util.List;

/**
 * This class used to Display the latest Event wallpapers.
 * 
 */
public class EventsFragment extends BaseFragment {

	/**
	 * These are message codes for the handler: RESPONSE means the cached text has been read, and
	 * DISPLAY_EVENTS means the event layout has been built.
	 */
	private static final int RESPONSE = 0;
	private static final int DISPLAY_EVENTS = 1;
	private ScrollView eventsScrollView;
	/**
	 * Built by addEvents and attached to the scroll view only by updateView.
	 */
	private LinearLayout eventsLinearlayout;
	private LinearLayout eventsWallpaperProgressBar;
	FragmentActivity activity;
	/**
	 * Read by the gallery click listener, which sends the whole list to the preview screen.
	 */
	public EventsListInfo eventsListInfo;
	private String eventsResponse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the parsed list and built layout across configuration
		// changes.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.events_fragment, container,
				false);

		TextView eventsSubHeaderTextView = (TextView) rootView
				.findViewById(R.id.eventsSubHeaderTextView);
		eventsScrollView = (ScrollView) rootView
				.findViewById(R.id.eventScrollView);
		eventsWallpaperProgressBar = (LinearLayout) rootView
				.findViewById(R.id.eventsWallpaperProgressBar);

		eventsSubHeaderTextView.setTypeface(SharedMethod
				.getRobotoTypeFace(getActivity()));

		/** Show the Refresh button */
		getActivity().findViewById(R.id.refreshImageView)
				.setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.refreshImageView)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap while the activity is finishing does nothing.
						if (!getActivity().isFinishing()) {
							enableProgressBar();
							callEventsService();
						}
					}
				});

		activity = getActivity();
		if (activity != null) {
			// Clearing the cache when online makes the handler find an empty response and fetch
			// fresh data. Offline, the last saved response is shown instead.
			if (SharedMethod.isInternetAvailable(getActivity())) {
				SharedMethod.setStringValue(activity, "EVENTS_RESPONSE", "");
			}

			enableProgressBar();

			// The stored response is read off the main thread, and the result reaches the UI
			// through a RESPONSE message.
			new Thread(new Runnable() {

				@Override
				public void run() {
					eventsResponse = SharedMethod.getStringValue(activity,
							"EVENTS_RESPONSE");
					handler.sendEmptyMessage(RESPONSE);
				}
			}).start();
		}

		return rootView;
	}

	/**
	 * This method will call the Events services to fetch the response.
	 */
	private void callEventsService() {
		if (SharedMethod.isOnline(getActivity())) {
			String[] fetchToServer = { "http://events.example:8080/pixweb-0.0.1/rest/api/events/all" };
			// The result arrives in eventsUIListener.
			new WebService(eventsUIListener).execute(fetchToServer);
		} else {
			// Offline, only the progress view is hidden, so the scroll view shows whatever it
			// already holds.
			disableProgressBar();
		}
	}

	/**
	 * This method displays the progressBar and hides the Scroll view
	 */
	private void enableProgressBar() {
		eventsScrollView.setVisibility(View.GONE);
		eventsWallpaperProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * This method undisplays the progressBar and visible the Scroll view
	 */
	private void disableProgressBar() {
		eventsScrollView.setVisibility(View.VISIBLE);
		eventsWallpaperProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * A ScrollView may host only one direct child, so the old content is removed before the newly
	 * built layout is added. If nothing has been built, only the progress view changes.
	 */
	private void updateView() {
		disableProgressBar();
		if (eventsScrollView != null && eventsLinearlayout != null) {
			eventsScrollView.removeAllViews();
			eventsScrollView.addView(eventsLinearlayout);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * This method will parse the EventResponse service and added to view.
	 * 
	 * @param response
	 * @param activity
	 */
	private void displayEvents(String response, FragmentActivity activity) {
		Gson gson = new Gson();
		// Gson returns null for empty input; addEvents then builds nothing and eventsLinearlayout
		// keeps its previous value. A body that is not the list, such as an error page, changes
		// nothing.
		try {
			eventsListInfo = gson.fromJson(response, EventsListInfo.class);
		} catch (JsonSyntaxException e) {
			return;
		}
		addEvents(activity, eventsListInfo);
	}

	/**
	 * This method will initializes the inflater and initializes the view.
	 * Here, using gallery we have displays multiple images.
	 * 
	 * @param activity
	 * @param eventsListInfo
	 * 
	 */
	private void addEvents(FragmentActivity activity,
			EventsListInfo eventsListInfo) {

		// Each call builds a fresh layout and replaces the field. Events with a null or empty
		// picture list get no row.
		if (activity != null) {
			if (eventsListInfo != null && eventsListInfo.getEventInfoList() != null) {
				LayoutInflater inflater = LayoutInflater.from(activity);

				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				eventsLinearlayout = new LinearLayout(activity);
				eventsLinearlayout.setLayoutParams(params);
				eventsLinearlayout.setOrientation(LinearLayout.VERTICAL);
				
				Drawable drawable = activity.getResources().getDrawable(
						R.drawable.small_thumbg);
				LinearLayout.LayoutParams galleryParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, drawable.getIntrinsicHeight());
				galleryParams.setMargins(10, 5, 5, 5);
				for (int i = 0; i < eventsListInfo.getEventInfoList().size(); i++) {

					List<EventPicturesListInfo> eventPictureList = eventsListInfo
							.getEventInfoList().get(i).getEventPicturesList();
					if (eventPictureList != null && eventPictureList.size() > 0) {
						View wallpapersView = inflater.inflate(
								R.layout.wallpapers_listitemrow, null);

						DisplayMetrics metrics = new DisplayMetrics();
						activity.getWindowManager().getDefaultDisplay()
								.getMetrics(metrics);

						LazyAdapter adapter = new LazyAdapter(eventPictureList,
								activity, "eventsCache");

						Gallery g = (Gallery) wallpapersView
								.findViewById(R.id.smallthumb_galleryView);
						g.setLayoutParams(galleryParams);
						g.setHorizontalFadingEdgeEnabled(true);
						g.setSpacing(15);
						g.setAdapter(adapter);
						// The gallery id is the event's index in the full list, skipped events
						// included, so the click listener can use it as the gallery_position
						// index.
						g.setId(i);
						g.setOnItemClickListener(onItemClickListener);

						TextView headerTextView = (TextView) wallpapersView
								.findViewById(R.id.headerTextView);
						headerTextView.setTypeface(SharedMethod
								.getRobotoTypeFace(activity));
						headerTextView.setText(eventsListInfo.getEventInfoList()
								.get(i).getEventName());

						eventsLinearlayout.addView(wallpapersView);
					}
				}
			}
		}
	}

	/**
	 * One listener serves every gallery. The gallery's id tells which event was tapped, and
	 * picturePosition tells the picture inside it.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int picturePosition, long id) {
			if (eventsListInfo != null) {
				Intent wallpaperPreviewIntent = new Intent(getActivity(),
						WallpaperPreviewActivity.class);
				wallpaperPreviewIntent
						.putExtra("events_info", eventsListInfo);
				wallpaperPreviewIntent.putExtra("gallery_position",
						adapterView.getId());
				wallpaperPreviewIntent.putExtra("picture_position",
						picturePosition);
				wallpaperPreviewIntent.putExtra("cacheFolderName",
						"eventsCache");
				startActivity(wallpaperPreviewIntent);
			}
		}
	};

	/**
	 * Created with no Looper argument, this handler runs messages on the thread that constructs
	 * the fragment. DISPLAY_EVENTS uses it to bring the view swap back there.
	 */
	private final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESPONSE:
				// The checks skip the work when the fragment is detached, before and after the
				// one-second delay. Then a cached response is shown, and an empty one triggers a
				// service call.
				if (isAdded()) {
					Handler h = new Handler();
					h.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!isAdded())
								return;
							if (!TextUtils.isEmpty(eventsResponse)) {
								new Thread(new Runnable() {

									@Override
									public void run() {
										// Gives the worker thread a Looper before displayEvents
										// builds views on it.
										Looper.prepare();
										displayEvents(eventsResponse, activity);
										// The layout is built off the main thread, and attaching
										// it is left to the handler.
										handler.sendEmptyMessage(DISPLAY_EVENTS);
									}
								}).start();
							} else {
								callEventsService();
							}
						}
					}, 1000);
				}

				break;
			case DISPLAY_EVENTS:
				updateView();
				break;
			}
		}

	};

	private ServiceUIListener eventsUIListener = new ServiceUIListener() {

		@Override
		public void onSuccess(String response) {
			// The body is saved only while the fragment is attached, so a later start offline can
			// show it.
			if (isAdded()
					&& response != null
					&& activity != null) {
				SharedMethod.setStringValue(activity, "EVENTS_RESPONSE",
						response);
				displayEvents(response, activity);
				updateView();
			}
			// The progress view is hidden even when the response was ignored.
			disableProgressBar();
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFailure() {
			// A failure after the fragment is detached does nothing.
			if (isAdded()) {
				disableProgressBar();
				SharedMethod.showServiceAvailable(getActivity());
			}
		}
	};
}
