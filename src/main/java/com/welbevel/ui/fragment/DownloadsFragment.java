package com.welbevel.ui.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.welbevel.R;
import com.welbevel.database.DatabaseHelper;
import com.welbevel.model.DownloadedFile;
import com.welbevel.ui.adapter.DownloadsAdapter;
import com.welbevel.util.SharedMethod;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * This class used to display downloaded information in GridView.
 */
public class DownloadsFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);

	}

	/**
	 * This method initializes the layout and download files.Here also shows the
	 * listItems(downloads files) in GridView using adapter.
	 * 
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.downloads_fragment,
				container, false);
		TextView downloadsTextView = (TextView) rootView
				.findViewById(R.id.downloadsTextView);
		downloadsTextView.setTypeface(SharedMethod
				.getRobotoTypeFace(getActivity()));

		ArrayList<String> listMagazineFilename = new ArrayList<String>();
		ArrayList<String> listMagazineFileSize = new ArrayList<String>();
		ArrayList<String> listMagazineFileAbsolutePath = new ArrayList<String>();
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		// Magazines are read from jfw_magazine on external storage. Names, sizes and paths go into
		// three parallel lists that share the index i.
		File folder = new File(extStorageDirectory + "/jfw_magazine/");
		if (folder.exists()) {
			File[] fileList = folder.listFiles();

			// A folder that cannot be listed gives null and lists nothing.
			for (int i = 0; fileList != null && i < fileList.length; i++) {
				listMagazineFilename.add(fileList[i].getName());
				listMagazineFileSize.add(fileList[i].length() + "");
				listMagazineFileAbsolutePath.add(fileList[i].getAbsolutePath());
			}
		}

		DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
		databaseHelper.getWritableDatabase();
		databaseHelper.getDownloadedFile();
		DownloadedFile downloadedFile;

		// clipBag stays null only when no file was listed; the loop below then never runs, so add
		// is never called on null.
		ArrayList<DownloadedFile> clipBag = null;
		if (listMagazineFilename.size() > 0) {
			clipBag = new ArrayList<DownloadedFile>();
		}

		for (int i = 0; i < listMagazineFilename.size(); i++) {

			downloadedFile = databaseHelper
					.getMagazineDetails(listMagazineFilename.get(i));

			// A file with no database record is still shown, with the thumb name "Unknown", which
			// will not parse as a date in the sort below.
			if (downloadedFile == null) {
				downloadedFile = new DownloadedFile();
				downloadedFile.setMagazineFileName(listMagazineFilename.get(i));
				downloadedFile.setMagazineSize(listMagazineFileSize.get(i));
				downloadedFile.setThumbFileName("Unknown");
			} else {
				// Compare the DB magazineSize and local saved file size.
				// To identify the files are partial or force closed downloads.
				if (!listMagazineFileSize.get(i).equals(
						downloadedFile.getMagazineSize())) {
					// Delete this file from local storage
					Log.d("j21", "Deleting file : "
							+ listMagazineFilename.get(i));
					File file = new File(extStorageDirectory
							+ "/jfw_magazine/", listMagazineFilename.get(i));
					if (file != null && file.exists()) {
						file.delete();
					}
					// Sizes are compared as decimal strings of bytes, for example "1048576". A
					// mismatched file is deleted and skipped, so it never reaches the grid.
					continue;
				}
			}

			downloadedFile.setMagazineAbsolutePath(listMagazineFileAbsolutePath
					.get(i));
			clipBag.add(downloadedFile);
		}
		if (clipBag != null && clipBag.size() > 0) {
			// Items are ordered by the month and year before the first "-" in the thumb name; for
			// example, "Mar 2014 - Issue" parses as March 2014. The names are English. Null or
			// unparsable names, such as "Unknown", come before every date.
			Collections.sort(clipBag, new Comparator<DownloadedFile>() {
				DateFormat f = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);

				@Override
				public int compare(DownloadedFile o1, DownloadedFile o2) {
					return date(o1).compareTo(date(o2));
				}

				private Date date(DownloadedFile file) {
					try {
						if (file.getThumbFileName() != null)
							return f.parse(file.getThumbFileName().split("-")[0].trim());
					} catch (ParseException e) {
					}
					return new Date(0);
				}
			});
			// Reversing the ascending date order puts the newest issues first.
			Collections.reverse(clipBag);
			// When no file qualifies, no adapter is set and the grid stays empty.
			DownloadsAdapter downloadsAdapter = new DownloadsAdapter(
					getActivity(), R.layout.download_thumbnail_item, clipBag);

			GridView downloadsGridView = (GridView) rootView
					.findViewById(R.id.downloadsGridView);
			downloadsAdapter.notifyDataSetChanged();
			downloadsGridView.setAdapter(downloadsAdapter);
		}

		/** Hide the Refresh button */
		getActivity().findViewById(R.id.refreshImageView)
				.setVisibility(View.GONE);
		return rootView;
	}
}
