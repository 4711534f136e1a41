/*
 * Shows downloaded PDF issues in a grid. Each call to getView builds a new row with a thumbnail
 * and a name. The thumbnail comes from the "downloadCache" file cache when its file exists.
 * Otherwise a default drawable shows while an ImageLoader is given the remote thumbnail URL.
 * Tapping the thumbnail opens the PDF through showPdf. The delete icon asks for confirmation, then
 * removes the PDF and its cached thumbnail. Because clipBag is the same list handed to
 * ArrayAdapter, removing an entry from it changes what the grid shows after notifyDataSetChanged.
 */
package com.welbevel.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbevel.R;
import com.welbevel.lazyloading.FileCache;
import com.welbevel.lazyloading.ImageLoader;
import com.welbevel.model.DownloadedFile;
import com.welbevel.util.SharedMethod;
import com.radaee.reader.PDFReaderAct;

import java.io.File;
import java.util.ArrayList;

/**
 * This class displays the fetched downloaded information.
 * 
 * This class used to display in GridView.
 */
public class DownloadsAdapter extends ArrayAdapter<DownloadedFile> {

	private Context context;
	private int layoutResourceId;
	private View deleteImageView;
	ArrayList<DownloadedFile> clipBag;
	/**
	 * Only the intrinsic width of this icon is used, as the thumbnail width. The height comes from
	 * thumbSize.
	 */
	private Drawable deleteDrawable;
	private int thumbSize;
	private ImageLoader imageLoader;

	public DownloadsAdapter(Activity context, int layoutResourceId,
			ArrayList<DownloadedFile> clipBag) {
		super(context, layoutResourceId, clipBag);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.clipBag = clipBag;
		imageLoader = new ImageLoader(context, "editionsCache");
		thumbSize = (int) context.getResources().getDimension(
				R.dimen.video_thumb_size);

		deleteDrawable = context.getResources().getDrawable(
				R.drawable.delete_icon);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new row is inflated on every call and convertView is not reused, so the holder exists
		// only for this call and is never stored as a tag.
		View rowView = inflater.inflate(layoutResourceId, parent, false);
		DownloadedMagazine holder = new DownloadedMagazine();
		holder.smallThumb = (ImageView) rowView
				.findViewById(R.id.downloadedThumb);
		holder.thumbFileName = (TextView) rowView
				.findViewById(R.id.thumbNameTextView);
		Bitmap originalBitmap = null;

		// This cache is captured by the delete dialog below, which removes the thumbnail entry
		// keyed by the item's thumb URL.
		final FileCache fileCache = new FileCache(context, "downloadCache");
		try {
			if (fileCache == null) {
				originalBitmap = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.clip_def);

			} else {
				File f = fileCache.getFile(clipBag.get(position).getThumbUrl());
				if (null != f && f.exists()) {
					// A thumbnail already cached on disk is decoded within the delete icon's width
					// and thumbSize.
					originalBitmap = SharedMethod.loadBitmap(
							f.getAbsolutePath(),
							deleteDrawable.getIntrinsicWidth(), thumbSize);

				} else {
					// The default image is decoded first, so the row has a picture even if the
					// remote load never completes. The row's ImageView is passed to the loader at
					// the enlarged size used below.
					originalBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.clip_def);
					// Fetch image from URL and store in Cache.
					if (clipBag.get(position).getThumbUrl() != null) {
						ImageLoader imgLoader = new ImageLoader((Activity) context,
								fileCache);
						imgLoader.coverflowImageLoader(
								clipBag.get(position).getThumbUrl(),
								holder.smallThumb,
								(int) (deleteDrawable.getIntrinsicWidth() / 0.9),
								(int) (thumbSize / 0.9), false, true);
					}
				}
			}
		} catch (Exception e) {
			// Any failure leaves originalBitmap null, and the block below is then skipped.
			e.printStackTrace();
		}
		if (originalBitmap != null) {
			// Both sides are divided by 0.9, so each target is about 11% larger than the base
			// size. For example, a thumbSize of 90 asks for about 100 pixels, truncated by the int
			// cast.
			Bitmap b = SharedMethod.scaleToFill(originalBitmap,
					(int) (deleteDrawable.getIntrinsicWidth() / 0.9),
					(int) (thumbSize / 0.9));
			if (b != null)
				holder.smallThumb.setImageBitmap(b);
		}
		holder.thumbFileName.setTypeface(SharedMethod
				.getFuturaTypeFace(context));

		// The empty-string concatenation turns a null name into the text "null" instead of
		// throwing.
		holder.thumbFileName.setText(""
				+ clipBag.get(position).getThumbFileName());
		holder.deleteImageView = rowView.findViewById(R.id.deleteImageView);

		holder.smallThumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File file = new File(clipBag.get(position)
						.getMagazineAbsolutePath());
				// An unreadable or zero-length file shows a toast instead of opening the reader.
				if (file.canRead() && file.length() > 0) {
					showPdf(context,
							clipBag.get(position).getMagazineAbsolutePath());
				} else {
					Toast.makeText(context, "Can't open pdf document.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		holder.deleteImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);
				alertDialogBuilder.setTitle("Just For Women");
				alertDialogBuilder
						.setMessage("Do you want to delete?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										File file = new File(
												clipBag.get(position)
														.getMagazineAbsolutePath());
										// File.delete returns false when nothing was removed. The
										// cached thumbnail is removed either way, but the list
										// entry stays unless the delete succeeded.
										boolean isDeleted = file.delete();
										fileCache
												.removeFile(clipBag.get(
														position).getThumbUrl());

										if (isDeleted) {
											Toast.makeText(context,
													"File Deleted.",
													Toast.LENGTH_SHORT).show();
											// The item is removed from the list the adapter was
											// built on, and the notify call redraws the grid
											// without it.
											clipBag.remove(position);
											DownloadsAdapter.this
													.notifyDataSetChanged();
										}
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();
			}
		});
		return rowView;
	}

	/**
	 * This method will open PDF file in Reader.
	 * 
	 * @param context
	 * @param pdfPath
	 */
	public void showPdf(Context context, String pdfPath) {
		// The path is passed to PDFReaderAct under the key "pdf_path".
		Intent intent = new Intent(context, PDFReaderAct.class);
		intent.putExtra("pdf_path", pdfPath);
		context.startActivity(intent);
	}

	/**
	 * Groups the row's views while getView wires them. It is not attached to the row.
	 */
	private static class DownloadedMagazine {

		private ImageView smallThumb;
		private TextView thumbFileName;
		private View deleteImageView;
	}
}
