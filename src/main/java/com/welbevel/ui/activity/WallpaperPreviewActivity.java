/*
 * Pages through the pictures of one album or event with a ViewPager. Each picture loads through
 * ImageLoader, and a long press offers full-screen viewing or saving to external storage. The list
 * comes from intent extras: a WallpaperInfo selects album photo URLs, otherwise an EventsListInfo
 * selects event photo URLs. gallery_position picks the album or event, and picture_position picks
 * the first page. Saving runs on a worker thread that reports through handler, which closes the
 * progress dialog and shows a toast. getGallerySize, getPictureId and getUrl all use the same
 * album-or-event choice.
 */
package com.welbevel.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.welbevel.R;
import com.welbevel.lazyloading.FileCache;
import com.welbevel.lazyloading.ImageLoader;
import com.welbevel.response.AlbumInfo;
import com.welbevel.response.EventInfo;
import com.welbevel.response.EventPicturesListInfo;
import com.welbevel.response.EventsListInfo;
import com.welbevel.response.PictureInfo;
import com.welbevel.response.WallpaperInfo;
import com.welbevel.ui.CirclePageIndicator;
import com.welbevel.util.SharedMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WallpaperPreviewActivity extends SherlockFragmentActivity {
	/**
	 * Set only when the intent carries wallpaper_info. While it is non-null, every lookup uses
	 * album photos.
	 */
	private WallpaperInfo wallpaperInfo;
	/**
	 * Used for every lookup whenever wallpaperInfo is null.
	 */
	private EventsListInfo eventsListInfo;
	/**
	 * Written to and read from instance state under image_position; read by displayFullScreen and
	 * save.
	 */
	private int imagePosition;
	/**
	 * Rebuilt on each onResume with the cache folder named in the intent.
	 */
	private ImageLoader imageLoader;
	/**
	 * Index of the album or event in its list, and the page opened first; both default to 0.
	 */
	private int album_position, picture_position;
	/**
	 * Screen size in pixels, passed to the image loader for each page.
	 */
	int displayWidth, displayHeight;
	private DisplayMetrics metrics;
	private Drawable previewDrawable;
	private ProgressDialog saveDialog;
	String cacheFolderName;

	/**
	 * Codes the save thread sends to handler, one per outcome.
	 */
	private static final int WALLPAPER_SAVED = 1;
	private static final int WALLPAPER_NOT_SAVED = 2;
	private static final int NO_SDCARD = 3;

	/**
	 * Created with the activity on the main thread, so it can dismiss the dialog and show toasts.
	 * Each outcome closes the saving dialog before its toast.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WALLPAPER_SAVED:
				dismissSaveDialog();
				Toast.makeText(WallpaperPreviewActivity.this,
						"Image saved successfully", Toast.LENGTH_SHORT).show();
				break;
			case WALLPAPER_NOT_SAVED:
				dismissSaveDialog();
				Toast.makeText(WallpaperPreviewActivity.this,
						"Error during image saving", Toast.LENGTH_SHORT)
						.show();
				break;
			case NO_SDCARD:
				dismissSaveDialog();
				Toast.makeText(WallpaperPreviewActivity.this,
						"No sdcard! Can't able to save.", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_screen);
		previewDrawable = getResources().getDrawable(R.drawable.large_thumbg);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.headerbg));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.abs_layout);
		// Hides the refresh button that the shared action bar layout contains.
		findViewById(R.id.refreshImageView).setVisibility(View.GONE);
		Bundle bundle = getIntent().getExtras();
		// Both extras are optional. When both are present, wallpaper_info wins, because each
		// lookup checks wallpaperInfo first.
		if (bundle != null) {
			if (bundle.containsKey("wallpaper_info")) {
				wallpaperInfo = (WallpaperInfo) getIntent().getSerializableExtra(
						"wallpaper_info");
			}
			if (bundle.containsKey("events_info")) {
				eventsListInfo = (EventsListInfo) getIntent()
						.getSerializableExtra("events_info");
			}
		}
		album_position = getIntent().getIntExtra("gallery_position", 0);
		picture_position = getIntent().getIntExtra("picture_position", 0);
		setImageInViewPager();
		// Screen size from resource metrics, later passed to the image loader.
		metrics = getResources().getDisplayMetrics();
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// saveImage and the long-press full-screen intent build their FileCache on this same
		// folder name as the loader.
		cacheFolderName = getIntent().getStringExtra("cacheFolderName");
		imageLoader = new ImageLoader(this, cacheFolderName);
	}

	/**
	 * Sets up the pager, its adapter and the circle indicator, both opened at picture_position.
	 * The counter texts are set to 1 and the gallery size.
	 */
	private void setImageInViewPager() {
		ViewPager mPager = (ViewPager) findViewById(R.id.pager);
		PreviewPagerAdapter previewPagerAdapter = new PreviewPagerAdapter();
		mPager.setAdapter(previewPagerAdapter);
		mPager.setCurrentItem(picture_position);
		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(picture_position);
		display = getWindowManager().getDefaultDisplay();
		((TextView) findViewById(R.id.countIndicatorStart)).setText("1");
		((TextView) findViewById(R.id.countIndicatorEnd)).setText(""
				+ getGallerySize());
	}

	private Display display;

	/**
	 * Closes the preview; the View parameter fits an XML onClick handler.
	 */
	public void backToggle(View v) {
		finish();

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		imagePosition = savedInstanceState.getInt("image_position");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("image_position", imagePosition);
	}

	/**
	 * Both items take the clicked view's id, so onContextItemSelected tells them apart by title.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Sample Magazine");
		menu.add(Menu.NONE, v.getId(), Menu.NONE, "Show Original Picture");
		menu.add(Menu.NONE, v.getId(), Menu.NONE, "Save");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Returns false for any other item, so the selection is left to other handlers.
		if (item.getTitle() == "Show Original Picture") {
			displayFullScreen(item.getItemId());
		} else if (item.getTitle() == "Save") {
			save(item.getItemId());
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Decodes the cached file for imageUrl on a new thread. It writes the result as a JPEG into
	 * jfw_wallpaper on external storage, named with a year-to-second timestamp plus .jpg. The
	 * outcome reaches the UI only through handler messages.
	 */
	private void saveImage(final String imageUrl, int position) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				FileOutputStream outStream = null;
				FileCache fileCache = new FileCache(
						WallpaperPreviewActivity.this, cacheFolderName);
				// Unmounted storage sends NO_SDCARD. Any exception in the block, such as an
				// unreadable bitmap, sends WALLPAPER_NOT_SAVED.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)
						&& fileCache != null) {
					try {
						File f = fileCache.getFile(imageUrl);
						Bitmap bitmap = SharedMethod.getBitmap(
								f.getAbsolutePath(), null);
						String extStorageDirectory = Environment
								.getExternalStorageDirectory().toString();

						File folder = new File(extStorageDirectory
								+ "/jfw_wallpaper/");
						// mkdir creates just the final folder, under the external storage root.
						if (!folder.exists()) {
							folder.mkdir();
						}
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						String timeStamp = dateFormat.format(new Date());
						String imageFileName = timeStamp + ".jpg";

						File file = new File(folder, imageFileName);
						outStream = new FileOutputStream(file);
						// Quality 100 is the highest JPEG setting. The stream is flushed and
						// closed before the success message is sent.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
								outStream);
						outStream.flush();
						outStream.close();
						handler.sendEmptyMessage(WALLPAPER_SAVED);
					}

					catch (Exception e) {
						// Closes the stream if it was opened before the failure. A close error is
						// swallowed so that the failure message still goes out.
						try {
							if (outStream != null)
								outStream.close();
						} catch (IOException closeFailed) {
						}
						handler.sendEmptyMessage(WALLPAPER_NOT_SAVED);
					}
				} else {
					handler.sendEmptyMessage(NO_SDCARD);
				}
			}
		});
		thread.start();
	}

	/**
	 * Dismisses only while the activity is not finishing and the dialog is showing. It then clears
	 * the reference, so a repeated call does nothing.
	 */
	private void dismissSaveDialog() {
		if (!isFinishing() && saveDialog != null && saveDialog.isShowing()) {
			saveDialog.dismiss();
			saveDialog = null;
		}
	}

	/**
	 * Starts ImageFullScreenActivity with the URL built for imagePosition.
	 */
	public void displayFullScreen(int id) {
		Intent fullScreenIntent = new Intent(WallpaperPreviewActivity.this,
				ImageFullScreenActivity.class);
		fullScreenIntent.putExtra("url", getUrl(imagePosition));
		startActivity(fullScreenIntent);
	}

	/**
	 * Shows the saving dialog, then starts the background save; handler dismisses the dialog when
	 * the thread reports back.
	 */
	public void save(int id) {
		saveDialog = ProgressDialog.show(WallpaperPreviewActivity.this, "",
				"Saving..");
		saveImage(getUrl(imagePosition), imagePosition);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes an open saving dialog on pause. A result that arrives later finds saveDialog
		// null, skips the dismiss and only shows its toast.
		dismissSaveDialog();
	}

	/**
	 * Builds one page per picture in the selected album or event, using the older PagerAdapter
	 * callbacks that take a View container.
	 */
	private class PreviewPagerAdapter extends PagerAdapter {

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getCount() {
			return getGallerySize();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			// The listeners capture these final copies, so each page's dialog acts on its own
			// picture rather than on the activity's imagePosition field.
			final int imagePosition = position;
			final String url = getUrl(position);
			LayoutInflater inflater = (LayoutInflater) WallpaperPreviewActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View rootView = inflater.inflate(R.layout.preview_item, null);
			ImageView previewImage = (ImageView) rootView
					.findViewById(R.id.previewImageView);
			// A long press opens a custom dialog with "show original" and "save" actions for this
			// page's URL. Returning false leaves the long click unconsumed.
			rootView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					final Dialog dialog = new Dialog(
							WallpaperPreviewActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.context_dialog);
					// A transparent window background leaves only the dialog layout visible.
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog.show();
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
						}
					});
					TextView showOriginal = (TextView) dialog
							.findViewById(R.id.showOriginalPictureTextView);
					// Both dialog entries use the Futura typeface from SharedMethod.
					showOriginal
							.setTypeface(SharedMethod
									.getFuturaTypeFace(WallpaperPreviewActivity.this));
					TextView save = (TextView) dialog
							.findViewById(R.id.savePictureTextView);
					save.setTypeface(SharedMethod
							.getFuturaTypeFace(WallpaperPreviewActivity.this));
					showOriginal.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent fullScreenIntent = new Intent(
									WallpaperPreviewActivity.this,
									ImageFullScreenActivity.class);
							// Sends the cache folder along with the URL, so
							// ImageFullScreenActivity builds its FileCache on the same folder.
							fullScreenIntent.putExtra("url", url);
							fullScreenIntent.putExtra("cacheFolderName",
									cacheFolderName);
							startActivity(fullScreenIntent);

						}
					});
					save.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							saveDialog = ProgressDialog.show(
									WallpaperPreviewActivity.this, "",
									"Saving..");
							saveImage(url, imagePosition);

						}
					});
					return false;
				}
			});
			// Asks the loader to fill previewImage for url, passing the screen width and height in
			// pixels.
			imageLoader.largeThumbImageLoader(url, previewImage, displayWidth,
					displayHeight, true);
			((ViewPager) collection).addView(rootView, 0);
			return rootView;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are identified by their root view, because instantiateItem returns the view
			// itself.
			return view == object;
		}

		@Override
		public Parcelable saveState() {
			// The adapter keeps no state across recreation.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}

	/**
	 * Builds the photo URL from the picture id, using the album endpoint when wallpaperInfo is set
	 * and the event endpoint otherwise. For example, picture id 42 in album mode gives a query
	 * ending in albumpicture=42.
	 */
	private String getUrl(int position) {
		String url;
		if (wallpaperInfo != null) {
			url = "http://pictures.example:8080/pixweb-0.0.1/getalbumphoto/getalbumphoto.htm?albumpicture="
					+ getPictureId(position);
		} else {
			url = "http://pictures.example:8080/pixweb-0.0.1/geteventphoto/geteventphoto.htm?eventpicture="
					+ getPictureId(position);
		}
		return url;
	}

	/**
	 * Looks up the id at position inside the album or event at album_position. A position outside
	 * the list makes List.get throw IndexOutOfBoundsException.
	 */
	private int getPictureId(int position) {
		int id;
		if (wallpaperInfo != null) {
			id = wallpaperInfo.getAlbumInfoArrLst().get(album_position)
					.getPictureInfoList().get(position).getPictureId();
		} else {
			id = eventsListInfo.getEventInfoList().get(album_position)
					.getEventPicturesList().get(position).getEventPictureId();
		}
		return id;
	}

	/**
	 * Number of pictures in the selected album or event; it sets the pager's page count and the
	 * counter's end text.
	 */
	private int getGallerySize() {
		int count;
		if (wallpaperInfo != null) {
			count = wallpaperInfo.getAlbumInfoArrLst().get(album_position)
					.getPictureInfoList().size();
		} else {
			count = eventsListInfo.getEventInfoList().get(album_position)
					.getEventPicturesList().size();
		}
		return count;
	}
}
