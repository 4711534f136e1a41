package com.welbevel.lazyloading;

import android.content.Context;

import java.io.File;

/**
 * Keeps downloaded images in a folder of the app's cache directory, one file per URL. Every
 * Context of the app names the same folder.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context, String folderName) {
		cacheDir = new File(context.getCacheDir(), folderName);
		cacheDir.mkdirs();
	}

	/**
	 * A null URL, as for a magazine with no record, names a file that is never written.
	 */
	public File getFile(String url) {
		return new File(cacheDir, url == null ? "none" : String.valueOf(url.hashCode()));
	}

	public void removeFile(String url) {
		getFile(url).delete();
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}
}
