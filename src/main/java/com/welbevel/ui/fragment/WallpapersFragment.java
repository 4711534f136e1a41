/*
 * Shows each wallpaper album as a row with its name and a horizontal gallery of thumbnails. Each
 * time the view is created, it either shows the response saved under WALLPAPERS_RESPONSE or
 * fetches the albums. When the device is online the saved copy is cleared first, so saved text is
 * shown only offline. A successful fetch is saved and then rendered by displayWallpapers, which
 * swaps the progress layout for the scroll view and rebuilds the rows. A thumbnail tap sends the
 * whole parsed WallpaperInfo, with the album and picture indices, to WallpaperPreviewActivity.
 */
package com.welbevel.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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
import com.welbevel.response.AlbumInfo;
import com.welbevel.response.WallpaperInfo;
import com.welbevel.ui.activity.WallpaperPreviewActivity;
import com.welbevel.util.SharedMethod;
import com.scvngr.levelup.views.gallery.AdapterView;
import com.scvngr.levelup.views.gallery.Gallery;

/**
 * This class used to Display the wallpaper albums, one row of thumbnails per album.
 */
public class WallpapersFragment extends BaseFragment {

	private ScrollView wallpapersScrollView;
	private LinearLayout wallpapersProgressBar;
	/**
	 * Set in each onCreateView, and used by the rendering and the service callbacks.
	 */
	FragmentActivity activity;
	/**
	 * Holds the albums from the last parse, which the click listener sends whole to the preview.
	 */
	public WallpaperInfo wallpaperInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.wallpapers_fragment,
				container, false);

		TextView wallpapersSubHeaderTextView = (TextView) rootView
				.findViewById(R.id.wallpapersSubHeaderTextView);
		wallpapersScrollView = (ScrollView) rootView
				.findViewById(R.id.wallpaperScrollView);
		wallpapersProgressBar = (LinearLayout) rootView
				.findViewById(R.id.wallpapersProgressBar);
		wallpapersSubHeaderTextView.setTypeface(SharedMethod
				.getRobotoTypeFace(getActivity()));

		/** Show the Refresh button */
		getActivity().findViewById(R.id.refreshImageView)
				.setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.refreshImageView)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A closing activity gets no new request.
						if (!getActivity().isFinishing()) {
							callWallpapersService();
						}
					}
				});

		activity = getActivity();
		// When online, the saved response is cleared and the service is called; offline, the
		// last saved response is shown.
		if (SharedMethod.isInternetAvailable(activity)) {
			SharedMethod.setStringValue(activity, "WALLPAPERS_RESPONSE", "");
		}
		String wallpapersResponse = SharedMethod.getStringValue(activity,
				"WALLPAPERS_RESPONSE");
		// Offline with nothing saved, the service call below finds no network and only hides the
		// progress bar, which leaves an empty scroll view.
		if (!TextUtils.isEmpty(wallpapersResponse)) {
			displayWallpapers(wallpapersResponse);
		} else {
			callWallpapersService();
		}
		return rootView;
	}

	/**
	 * This method will call the albums service to fetch the response.
	 */
	private void callWallpapersService() {
		// The scroll view stays hidden behind the progress layout until disableProgressBar swaps
		// them back. That happens after success, failure, a parse error or when there is no
		// network.
		wallpapersScrollView.setVisibility(View.GONE);
		wallpapersProgressBar.setVisibility(View.VISIBLE);
		if (SharedMethod.isOnline(getActivity())) {
			String[] fetchToServer = { "http://app-server.example:8080/pixweb-0.0.1/rest/api/albums/all" };
			new WebService(wallpapersUIListener).execute(fetchToServer);
		} else {
			disableProgressBar();
		}
	}

	private void disableProgressBar() {
		wallpapersScrollView.setVisibility(View.VISIBLE);
		wallpapersProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Builds one row per album: its name and a gallery of its thumbnails.
	 */
	private void displayWallpapers(String response) {
		try {
			wallpaperInfo = new Gson().fromJson(response, WallpaperInfo.class);
		} catch (JsonSyntaxException e) {
			// A body that is not the list, such as an error page, changes nothing.
			disableProgressBar();
			return;
		}
		disableProgressBar();
		// A null parse result or a missing album list leaves the rows already shown in place,
		// because they are removed only further down.
		if (wallpaperInfo == null || wallpaperInfo.getAlbumInfoArrLst() == null)
			return;
		LayoutInflater inflater = LayoutInflater.from(activity);
		LinearLayout wallpapersLinearlayout = new LinearLayout(activity);
		wallpapersLinearlayout.setOrientation(LinearLayout.VERTICAL);
		// The intrinsic height of the thumbnail background sets each gallery's height.
		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.small_thumbg);
		// One LayoutParams object is shared by every gallery, so a change to it reaches them all.
		// The margins are raw pixels and are not scaled for density.
		LinearLayout.LayoutParams galleryParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, drawable.getIntrinsicHeight());
		galleryParams.setMargins(10, 5, 5, 5);
		for (int i = 0; i < wallpaperInfo.getAlbumInfoArrLst().size(); i++) {
			AlbumInfo albumInfo = wallpaperInfo.getAlbumInfoArrLst().get(i);
			// The row is inflated with a null parent, so the layout attributes on its root are
			// dropped and the LinearLayout defaults apply.
			View wallpapersView = inflater.inflate(
					R.layout.wallpapers_listitemrow, null);
			Gallery g = (Gallery) wallpapersView
					.findViewById(R.id.smallthumb_galleryView);
			g.setLayoutParams(galleryParams);
			g.setSpacing(15);
			g.setAdapter(new LazyAdapter(albumInfo.getPictureInfoList(),
					"wallpapersCache", activity, "wallpapersCache"));
			// The gallery id is the album's index, as in EventsFragment.
			g.setId(i);
			g.setOnItemClickListener(onItemClickListener);

			TextView headerTextView = (TextView) wallpapersView
					.findViewById(R.id.headerTextView);
			headerTextView.setTypeface(SharedMethod.getRobotoTypeFace(activity));
			headerTextView.setText(albumInfo.getAlbumName());
			wallpapersLinearlayout.addView(wallpapersView);
		}
		// A ScrollView can hold only one direct child, so the old content has to be removed before
		// the new layout is added, or adding throws.
		wallpapersScrollView.removeAllViews();
		wallpapersScrollView.addView(wallpapersLinearlayout);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int picturePosition, long id) {
			Intent wallpaperPreviewIntent = new Intent(getActivity(),
					WallpaperPreviewActivity.class);
			wallpaperPreviewIntent.putExtra("wallpaper_info", wallpaperInfo);
			// The gallery's id is its album index. For example, tapping the third picture of the
			// second album sends gallery_position 1 and picture_position 2.
			wallpaperPreviewIntent.putExtra("gallery_position",
					adapterView.getId());
			wallpaperPreviewIntent.putExtra("picture_position",
					picturePosition);
			wallpaperPreviewIntent.putExtra("cacheFolderName",
					"wallpapersCache");
			startActivity(wallpaperPreviewIntent);
		}
	};

	private ServiceUIListener wallpapersUIListener = new ServiceUIListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String response) {
			// The raw text is saved before it is parsed, and it is what the offline path shows on
			// a later view creation.
			if (isAdded()) {
				SharedMethod.setStringValue(activity, "WALLPAPERS_RESPONSE",
						response);
				displayWallpapers(response);
			}
		}

		@Override
		public void onFailure() {
			if (isAdded()) {
				disableProgressBar();
				SharedMethod.showServiceAvailable(getActivity());
			}
		}
	};
}
