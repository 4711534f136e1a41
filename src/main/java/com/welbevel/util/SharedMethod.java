package com.welbevel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import com.welbevel.lazyloading.FileCache;

import java.io.File;

/**
 * Helpers shared by the screens: fonts, bitmaps, saved responses, network and storage checks.
 */
public class SharedMethod {

	private static final String PREFERENCES_NAME = "welbevel";
	/**
	 * A download starts only while external storage has more room than this.
	 */
	private static final long MIN_FREE_SPACE = 10 * 1024 * 1024;

	public static Typeface getRobotoTypeFace(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
	}

	public static Typeface getFuturaTypeFace(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/Futura.ttf");
	}

	/**
	 * Draws the picture centred on a copy of the frame.
	 */
	public static Bitmap combineImages(Bitmap frame, Bitmap picture) {
		Bitmap combined = frame.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(combined);
		canvas.drawBitmap(picture, (frame.getWidth() - picture.getWidth()) / 2f,
				(frame.getHeight() - picture.getHeight()) / 2f, null);
		return combined;
	}

	public static Bitmap scaleToFill(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Decodes the file, halving it while it stays at least width x height. Returns null when the
	 * file is missing or is not an image.
	 */
	public static Bitmap loadBitmap(String path, int width, int height) {
		if (!new File(path).isFile())
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		int sampleSize = 1;
		while (width > 0 && height > 0 && options.outWidth / (sampleSize * 2) >= width
				&& options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap getBitmap(String path, BitmapFactory.Options options) {
		return BitmapFactory.decodeFile(path, options);
	}

	public static void setStringValue(Context context, String key, String value) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * A key that was never set reads as "".
	 */
	public static String getStringValue(Context context, String key) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public static boolean isInternetAvailable(Context context) {
		return isOnline(context);
	}

	public static void showServiceAvailable(Context context) {
		Toast.makeText(context, "Service not available. Please try again later.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The path is relative to external storage, e.g. "/jfw_magazine/" + name.
	 */
	public static boolean isFileExists(String path) {
		return new File(Environment.getExternalStorageDirectory() + path).exists();
	}

	public static long getFilesize(String path) {
		return new File(Environment.getExternalStorageDirectory() + path).length();
	}

	public static boolean checkForFreeSpace() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().getUsableSpace() > MIN_FREE_SPACE;
	}

	/**
	 * Empties every image folder that FileCache keeps.
	 */
	public static void clearCacheData(Context context) {
		File[] folders = context.getCacheDir().listFiles();
		if (folders == null)
			return;
		for (File folder : folders) {
			if (folder.isDirectory())
				new FileCache(context, folder.getName()).clear();
		}
	}
}
