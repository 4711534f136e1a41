package com.welbevel.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welbevel.R;
import com.welbevel.asynctask.WebService;
import com.welbevel.asynctask.listener.ServiceUIListener;
import com.welbevel.database.DatabaseHelper;
import com.welbevel.lazyloading.ImageLoader;
import com.welbevel.model.DownloadedFile;
import com.welbevel.response.ArchivesInfo;
import com.welbevel.response.MagazineInfo;
import com.welbevel.ui.CoverFlow;
import com.welbevel.util.SharedMethod;
import com.radaee.reader.PDFReaderAct;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class EditionsFragment extends BaseFragment {

	private FragmentActivity activity;
	private CoverFlow coverFlow;
	private ImageAdapter coverImageAdapter;
	private RelativeLayout coverFlowRelativeLayout;
	private ProgressDialog dialog;
	private TextView editionTextView;
	private DisplayMetrics metrics;
	private int displayWidth, displayHeight;
	private ImageLoader imageLoader;
	private ArchivesInfo archivesInfo;
	private String editionResponse;
	private DownloadPdfAsyncTask downloadPdfAsyncTask;
	private ImageLoader downloadImageLoader;
	private static final int RESPONSE = 0;
	private static final int DISPLAY_EDITIONS = 1;
	private int selectedCoverFlowItem;
	private int orientation = -1;
	
	
	private ServiceUIListener archivesUIListener = new ServiceUIListener()
	{
		@Override
		public void onSuccess(String response) {
			/* 
			 * This method checks whether the fragment is attached to the activity and only if the fragment is
			 * attached to the activity, all the response related operations are performed.
			 */
			if(isAdded())
			{
				/*
				 * The response is saved in a shared preference with key "EDITIONS_RESPONSE" 
				 */
				SharedMethod.setStringValue(getActivity(), "EDITIONS_RESPONSE", response);
				/*
				 * The response is converted into a model object of ArchivesInfo and the magazine
				 * details are saved in the database.
				 */
				displayEditions(response, getActivity());
				/*
				 * When a response is found, it does "removeAllViews" on coverflowRelativeLayout and refreshes it again.
				 */
				if(coverFlowRelativeLayout != null)
				{
					coverFlowRelativeLayout.removeAllViews();
				}
				coverFlow.setAdapter(coverImageAdapter);
				coverFlowRelativeLayout.addView(coverFlow);
				coverFlowRelativeLayout.addView(editionTextView);
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
					dialog = null;
				}
			}
		}
		
		@Override
		public void onStart() {
			if(isAdded())
			{
				dialog = ProgressDialog.show(getActivity(), "", "Please Wait");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onFailure() {
			if(isAdded())
			{
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
					dialog = null;
				}
				SharedMethod.showServiceAvailable(getActivity());
			}
		}
	};
	
	private String[] displayText = { "Download Magazine", "View Magazine" };
	private final Handler handler = new Handler() 
	{

		public void handleMessage(Message msg) {
			switch (msg.what) {
			/*
			 * Here, the response read from the shared preference is converted
			 * into ArchiveInfo and based on the result, an ImageAdapter is set to the coverflow.
			 * If the response is empty, it retries for service call. 
			 */
			case RESPONSE:
				if (isAdded()) {
					Handler h = new Handler();
					h.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!TextUtils.isEmpty(editionResponse)) 
							{
								new Thread(new Runnable() {
									@Override
									public void run() {
										Looper.prepare();
										displayEditions(editionResponse,activity);
										handler.sendEmptyMessage(DISPLAY_EDITIONS);

									}
								}).start();
							}
							else
							{
								/*
								 * When there is no response, it retry the service call.
								 */
								callArchivesService();
							}
						}
					}, 100);
				}
				break;

			case DISPLAY_EDITIONS:
				/*
				 * Same as above, it does "removeAllViews" on coverflowRelativeLayout and refreshes it again.
				 */
				if(coverFlowRelativeLayout != null)
				{
					coverFlowRelativeLayout.removeAllViews();
					coverFlow.setAdapter(coverImageAdapter);
					coverFlowRelativeLayout.addView(coverFlow);
					coverFlowRelativeLayout.addView(editionTextView);
				}
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		metrics = getResources().getDisplayMetrics();
		imageLoader = new ImageLoader(getActivity(), "editionsCache");
		downloadImageLoader = new ImageLoader(getActivity(), "downloadCache");
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		/*
		 * By default, the variable "orientation" is initialized with a invalid value,
		 * which is "-1" in this case. Later based on the display rotation, the value
		 * will change.
		 */
		orientation = display.getOrientation();
		switch (orientation) {
			/*
			 * When the display is in its natural rotation, the coverflow images width and height
			 * should be taken as half of the device width and device height respectively.
			 */
			case Surface.ROTATION_0:
				displayWidth = metrics.widthPixels / 2;
				displayHeight = metrics.heightPixels;
				break;
			/*
			 * Otherwise, the coverflow images width and 
			 * height should be taken as one-third of the device width and half of the
			 * device height respectively.
			 */	
			default:
				displayWidth = metrics.widthPixels / 3;
				displayHeight = metrics.heightPixels / 2;
				break;
		}
		setRetainInstance(true);
	}

	private void callArchivesService()
	{
		/*
		 * First, we check whether the device is internet enabled.
		 */
		if(SharedMethod.isOnline(getActivity()))
		{
			/*
			 * When the device is connected to internet, the archive service URL is
			 * passed to the WebService AsyncTask. When the response is obtained,
			 * it notifies the archivesUIListener and the response is passed to it
			 * with an onSuccess method.
			 */
			String[] url = {"http://magazines.example:8080/pixweb-0.0.1/rest/api/magazines/all"};
			new WebService(archivesUIListener).execute(url);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{

		 View rootView = inflater.inflate(R.layout.archives_fragment, container, false);
		 coverFlowRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.coverFlowRelativeLayout);
		 
		 TextView editionsSubHeaderTextView = (TextView)rootView.findViewById(R.id.editionsSubHeaderTextView);
		 editionsSubHeaderTextView.setTypeface(SharedMethod.getRobotoTypeFace(getActivity()));
		 
		 TextView footerTextView = (TextView)rootView.findViewById(R.id.footerTextView);
		 footerTextView.setTypeface(SharedMethod.getRobotoTypeFace(getActivity()));
		 
		 coverFlow = new CoverFlow(getActivity());

		 RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		 
		 RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					
			rLParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			textViewParams.addRule(RelativeLayout.ABOVE, coverFlow.getId());
			textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			
			editionTextView = new TextView(getActivity());
			editionTextView.setTypeface(SharedMethod.getRobotoTypeFace(getActivity()));
			editionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.edition_text));
			editionTextView.setLayoutParams(textViewParams);


			if (savedInstanceState != null) {
				displayWidth = savedInstanceState.getInt("coverflow_width");
				displayHeight = savedInstanceState.getInt("coverflow_height");
			}
			
			switch (orientation) {
			case Surface.ROTATION_0:
				coverFlow.setSpacing((int)getResources().getDimension(R.dimen.smallthumb_gallery_padding_right));
				textViewParams.setMargins(0, (int)getResources().getDimension(R.dimen.smallthumb_gallery_padding_right), 0, (int)getResources().getDimension(R.dimen.smallthumb_gallery_padding_bottom));
				break;
			default:
				coverFlow.setSpacing(5);
				textViewParams.setMargins(0,2, 0, 2);
				break;
			}
			coverFlow.setId(1);
			coverFlow.setAnimationDuration(2000);
			coverFlow.setLayoutParams(rLParams);
			coverFlow.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					selectedCoverFlowItem = position;
					if (archivesInfo != null &&	archivesInfo.getMagazineList().size() > 0) {
						String magazineName = archivesInfo.getMagazineList().get(selectedCoverFlowItem)
										.getMagazineName().trim();
						if (!TextUtils.isEmpty(magazineName)) {
							editionTextView.setText(magazineName);
						} else {
							editionTextView.setText("");
						}
					} else {
						editionTextView.setText("");
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			coverFlow.setOnItemClickListener(new OnItemClickListener() {


				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long rowId) {
					if (!getActivity().isFinishing()) {
						String message = displayText[0];
						if (SharedMethod
								.isFileExists("/jfw_magazine/"
										+ archivesInfo
												.getMagazineList()
												.get(position)
												.getMagazineFileName())) {
							if(isFileFullyDownloaded(position))
							{
								message = displayText[1];
							}
							/*
							 * If the magazine is fully downloaded, it displays "View Magazine". If it is not,
							 * then it displays "Download Magazine".
							 */
							
						}
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								getActivity());
						alertDialogBuilder.setTitle("Magazine Reader");
						alertDialogBuilder
								.setMessage(message)
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// The tapped cover is the one opened or downloaded,
												// even before the scroll to it selects it.
												selectedCoverFlowItem = position;
												if (SharedMethod
														.isFileExists("/jfw_magazine/"
																+ archivesInfo
																		.getMagazineList()
																		.get(position)
																		.getMagazineFileName())) {
													/*
													 * If the file exists in sdcard, the file opens in PDFReaderAct.
													 */
													if(isFileFullyDownloaded(position))
														showPdf();
													/*
													 * When the file in sdcard is only partially complete, it downloads
													 * it once again.
													 */
													else
													{
														if (SharedMethod.isOnline(getActivity()))
															downloadPdf();
													}
												}
												/*
												 * If the file doesn't exist in sdcard, it downloads a new file.
												 */
												 else 
												{
													if (SharedMethod.isOnline(getActivity()))
														downloadPdf();
												}
											}


										})
								.setNegativeButton("No",new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
								});
						
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}
				}

				
			});
			editionTextView.setTextColor(getResources().getColor(R.color.magazine_edition_name));
			getActivity().findViewById(R.id.refreshImageView).setVisibility(View.VISIBLE);
			/*
			 * If the refresh icon is clicked, it again tries to make a service call.
			 */
			getActivity().findViewById(R.id.refreshImageView).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(!getActivity().isFinishing())
					{
						callArchivesService();
					}
				}
			});
			activity = getActivity();
			if(activity!=null)
			{
				/*
				 * If there is an internet connection, the response is cleared from SharedPreference.
				 */
				if(SharedMethod.isInternetAvailable(getActivity()))
				{
					SharedMethod.setStringValue(activity, "EDITIONS_RESPONSE","");
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						editionResponse = SharedMethod.getStringValue(activity,"EDITIONS_RESPONSE");
						handler.sendEmptyMessage(RESPONSE);
					}
				}).start();
			}

		return rootView;
	}
	
	private boolean isFileFullyDownloaded(int position)
	{
		File downloadedFile = new File(Environment.getExternalStorageDirectory()
				+ "/jfw_magazine/"
				+ archivesInfo
						.getMagazineList().get(position)
						.getMagazineFileName());
		
		long downloadedFilesize = downloadedFile.length();
		long originalFileSize = Integer.parseInt(archivesInfo.getMagazineList().get(position).getMagazineSize());
		if(originalFileSize == downloadedFilesize)
		{
			return true;
		}
		else
			return false;
	}
	private static boolean isInsideMagazineFolder(String fileName)
	{
		if (fileName == null)
			return false;
		try {
			File base = new File(Environment.getExternalStorageDirectory(), "jfw_magazine").getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void downloadPdf()
	{
		if (archivesInfo != null) 
		{
			int magazineId = archivesInfo.getMagazineList().get(selectedCoverFlowItem).getMagazineId();
			String url = "http://magazines.example:8080/pixweb-0.0.1/getmagazine.htm?magazine=" + magazineId;
			downloadPdfAsyncTask = new DownloadPdfAsyncTask(selectedCoverFlowItem);
			downloadPdfAsyncTask.execute(new String[] { url });
		}
		
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("coverflow_width", displayWidth);
		outState.putInt("coverflow_height", displayHeight);
	}

	/**
	 * 
	 * @param response
	 *            -> ArchivesInfo response
	 * @param activity
	 */
	private void displayEditions(String response, FragmentActivity activity) {
		Gson gson = new Gson();
		try {
			archivesInfo = gson.fromJson(response, ArchivesInfo.class);
		} catch (JsonSyntaxException e) {
			// A body that is not the list, such as an error page, leaves the last list in place.
			return;
		}
		if (archivesInfo == null || archivesInfo.getMagazineList() == null) {
			return;
		}
		DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
		databaseHelper.getWritableDatabase();
		
		for (MagazineInfo magazineInfo : archivesInfo.getMagazineList()) {
			DownloadedFile downloadedFile = new DownloadedFile();
			downloadedFile.setMagazineFileName(magazineInfo.getMagazineFileName());
			downloadedFile.setThumbUrl("http://magazines.example:8080/pixweb-0.0.1/getmagazinethumb.htm?magazineid="+magazineInfo.getMagazineId());
			/*
			 * magazine size is set to downloadedFile.
			 * This is done so that when once the file is loaded, we match the downloadedFile
			 * size and the total file size and if both size matches, then we display the file on click.
			 */
			downloadedFile.setMagazineSize(magazineInfo.getMagazineSize());
			/*
			 * The thumb file name without ".jpg" is split at the space into two parts.
			 * The first three characters of the first part and the second part are
			 * stored to downloadedFile as the thumb file name.
			 */
			String[] editionDate = magazineInfo.getMagazineThumbFileName().replace(".jpg", "").split(" ");
			if(editionDate != null && editionDate.length == 2)
			{
				StringBuilder edition = new StringBuilder();
				edition.append(editionDate[0].substring(0, 3)).append(" ").append(editionDate[1]);
				downloadedFile.setThumbFileName(edition.toString());
			}
			
			databaseHelper.saveMagazineDetails(downloadedFile);
			String fName = downloadedFile.getMagazineFileName();
			String fPath = "/jfw_magazine/"+fName;
			if(isInsideMagazineFolder(fName) && SharedMethod.isFileExists(fPath) && SharedMethod.getFilesize(fPath) != Long.parseLong(downloadedFile.getMagazineSize()))
			{
				File f = new File(Environment.getExternalStorageDirectory() + fPath);
				f.delete();
			}
		}
		databaseHelper.close();

		coverImageAdapter = new ImageAdapter(activity, archivesInfo);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	

	public void showPdf() {
		Intent pdfIntent = new Intent(activity, PDFReaderAct.class);
		String path = Environment.getExternalStorageDirectory()
				+ "/jfw_magazine/"
				+ archivesInfo
						.getMagazineList().get(selectedCoverFlowItem)
						.getMagazineFileName();
		pdfIntent.putExtra("pdf_path", path);
		startActivity(pdfIntent);
	}

	public class ImageAdapter extends BaseAdapter {

		private FragmentActivity mContext;
		int mGalleryItemBackground;
		private ArchivesInfo archivesInfo;
		private FileInputStream fis;

		public ImageAdapter(FragmentActivity c, ArchivesInfo archivesInfo) {
			mContext = c;
			this.archivesInfo = archivesInfo;
		}

		public int getCount() {
			return archivesInfo.getMagazineList().size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView coverflowImage = new ImageView(mContext);
			coverflowImage.setLayoutParams(new Gallery.LayoutParams(
					displayWidth, displayHeight));
			String url = "http://magazines.example:8080/pixweb-0.0.1/getmagazinethumb.htm?magazineid="+archivesInfo.getMagazineList()
					.get(position).getMagazineId();
			Log.d("j10", "Coverflow Image url : " + url);
			imageLoader.coverflowImageLoader(url, coverflowImage,
					displayWidth, displayHeight, true,false);
			
			return coverflowImage;
		}

	}

	private class DownloadPdfAsyncTask extends
			AsyncTask<String, Long, Boolean> {

		Dialog downloadDialog;
		TextView progressUpdateTextView, pleaseWaitTextView;
		boolean running = true;
		private int magazineNo;

		public DownloadPdfAsyncTask(int selectedCoverFlowItem) {
			this.magazineNo = selectedCoverFlowItem;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			downloadDialog = new Dialog(getActivity());
			downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			downloadDialog.setContentView(R.layout.custom_dialog);
			downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			progressUpdateTextView = (TextView) downloadDialog.findViewById(R.id.progressUpdateTextView);
			progressUpdateTextView.setTypeface(SharedMethod.getFuturaTypeFace(getActivity()));
			pleaseWaitTextView = (TextView) downloadDialog.findViewById(R.id.pleaseWaitTextView);
			pleaseWaitTextView.setTypeface(SharedMethod.getFuturaTypeFace(getActivity()));
			
			downloadDialog.setOnCancelListener(new OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					cancelDownload();
				}
			});

			downloadDialog.show();
			/*
			 * Whenever the downloading is in progress, the screen orientation is locked.
			 */
			if(getOrientation(getActivity()) == 0)
			{
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			else
			{
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		/*
		 * Returns 0 for the natural and upside-down display rotations, 1 otherwise.
		 */
		public int getOrientation(Context context) {
		    int rotation = ((WindowManager) context.getSystemService(
		            Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();   
		    switch (rotation) {
		    case Surface.ROTATION_0:
		        return 0;
		    case Surface.ROTATION_90:
		        return 1;
		    case Surface.ROTATION_180:
		        return 0;
		    default:
		        return 1;
		    }
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			running = false;
		}
		protected Boolean doInBackground(String... params) {
			/*
			 * It downloads file only when there is enough free space
			 * in sdcard.
			 */
			if(SharedMethod.checkForFreeSpace() && archivesInfo != null)
			{
				try {
					String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
					
					//Check if folder exists else create the folder
					File folder = new File(extStorageDirectory + "/jfw_magazine/");
					if (!folder.exists()) {
						folder.mkdir();
					}
					String fileSize = archivesInfo.getMagazineList().get(magazineNo).getMagazineSize();
					long lengthOfFile = Integer.parseInt(fileSize);
					//download file from url and store it in sdcard
					String magazineFileName = archivesInfo.getMagazineList().get(magazineNo).getMagazineFileName();
					if (!isInsideMagazineFolder(magazineFileName)) {
						return false;
					}
					File file = new File(folder, magazineFileName);
					file.createNewFile();
					
					URL url = new URL(params[0]);
					HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();				
					urlConn.connect();	
					InputStream is = urlConn.getInputStream();
					BufferedInputStream in = new BufferedInputStream(is); 
					OutputStream output = new FileOutputStream(file.getPath());
					byte data[] = new byte[1024];
					long total = 0;
					int count = 0;

					while((count = in.read(data)) != -1 && running)
					{
						total += count;
						
						publishProgress((100 * total) / lengthOfFile);						

		                output.write(data, 0, count);

					} 
					
					output.flush();
					output.close();
					in.close();
					urlConn.disconnect();
				}
				catch (Exception e) 
				{
					return false;
				}
			}
			else
			{
				// Without room on the card nothing is downloaded.
				return false;
			}
				
			if(!running)
			{
				/*
				 * When the download is cancelled, the partially downloaded file in sdcard is deleted.
				 */
				String fName = "/jfw_magazine/"+ archivesInfo.getMagazineList().get(magazineNo).getMagazineFileName();
				if(isInsideMagazineFolder(archivesInfo.getMagazineList().get(magazineNo).getMagazineFileName()) && SharedMethod.isFileExists(fName))
				{
					new File(Environment.getExternalStorageDirectory()+ "/jfw_magazine/"+ archivesInfo.getMagazineList().get(magazineNo).getMagazineFileName()).delete();
				}
				return false;
			}
			return true;
		}

		protected void cancelDownload() {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());
			alertDialogBuilder.setTitle("Magazine Reader");
			alertDialogBuilder
					.setMessage("Do you want to cancel download?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface d, int id) {
									running = false;
									/*
									 * If the running boolean variable is set as
									 * false, it means the user has confirmed
									 * the cancellation and so we need to cancel
									 * the download.
									 */
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface d, int id) {
									/*
									 * If the user clicks "no" button, the alert
									 * box shrinks and the progress dialog
									 * becomes visible.
									 */
									d.cancel();
									if (downloadDialog != null) {
										downloadDialog.show();
									}
								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();

		}

		protected void onProgressUpdate(Long... values) {
			super.onProgressUpdate(values);
			if (progressUpdateTextView != null) {
				progressUpdateTextView.setText(values[0] + " %");
			}
		}

		protected void onPostExecute(Boolean isDownloadSuccessful) {
			super.onPostExecute(isDownloadSuccessful);
			if (!getActivity().isFinishing()) {
				/*
				 * After downloading file, the screen orientation is unlocked.
				 */
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				if (downloadDialog != null) 
				{
					downloadDialog.dismiss();
					downloadDialog = null;
				}
				if (isDownloadSuccessful) 
				{
					
					String url = "http://magazines.example:8080/pixweb-0.0.1/getmagazinethumb.htm?magazineid="+archivesInfo.getMagazineList()
							.get(magazineNo).getMagazineId();
					downloadImageLoader.downloadClipbagThumb(url);
					
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							getActivity());
					alertDialogBuilder.setTitle("Magazine Reader");
					alertDialogBuilder
							.setMessage("Successfully Downloaded")
							.setCancelable(false)
							.setPositiveButton("View",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											/*
											 * When the user clicks view button,it checks whether the file in sdcard is successfully downloaded,
											 * If it is successfully downloaded, then the file opens in PDFReaderAct.
											 */
											
											String fName = archivesInfo.getMagazineList().get(magazineNo).getMagazineFileName();
											String fPath = "/jfw_magazine/"+fName;
											DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
											if(SharedMethod.isFileExists(fPath) && SharedMethod.getFilesize(fPath) == Long.parseLong(databaseHelper.getMagazineDetails(fName).getMagazineSize()))
												showPdf();
											else
											{
												Toast.makeText(getActivity(), "File Corrupted! Download Again.", Toast.LENGTH_SHORT).show();
											}
										}
									})
							.setNegativeButton("Close",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} 
				else 
				{
					Toast.makeText(getActivity(),"Sorry! Download failed.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
