package com.welbevel.lazyloading;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.welbevel.R;
import com.welbevel.util.SharedMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fills ImageViews from a memory cache, then a file cache, then the network. It loads on a pool of
 * worker threads and draws on the UI thread of the view's Activity.
 */
public class ImageLoader
{
	MemoryCache memoryCache;
	FileCache fileCache;
	/**
	 * Holds the URL each view asked for last. A newer request for the same view replaces the
	 * entry, which is how finished loads for recycled views are recognised and dropped. Weak keys
	 * let released views be collected.
	 */
	private Map<ImageView, String> imageViews=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	ExecutorService executorService;

	Activity context = null;

	/**
	 * These fields hold the settings of the latest loader call. Each queued load copies them when
	 * it is queued, so its result is sized and styled as its own request asked.
	 */
	int desWidth;
	int desHeight;
	int drawable;
	ImageView mImageView;

	private boolean isShowOriginalBitmap;
	private boolean isCreateScaledBitmap;
	private boolean isCoverFlow;
	private boolean isPreviewImage;
	private boolean isClipBag;

	public ImageLoader(Activity context,String cacheFolderName)
	{
		this.context=context;
		fileCache=new FileCache(context, cacheFolderName);
		memoryCache=new MemoryCache();
		// At most five loads run at once; further requests wait in the executor's queue.
		executorService =Executors.newFixedThreadPool(5);
	}

	public ImageLoader(Activity context,FileCache fileCache) {
		this.context = context;
		this.fileCache= fileCache;
		memoryCache=new MemoryCache();
		executorService =Executors.newFixedThreadPool(5);
		Log.d("j13", "ImageLoader::ImageLoader - fileCache(arg) : " + fileCache);
		Log.d("j13", "ImageLoader::ImageLoader - fileCache(this) : " + this.fileCache);
	}

	/**
	 * With isShowOriginalBitmap false, the image is shrunk and combined with the small_thumbg
	 * frame. With it true, the image is shown as is, optionally scale-filled, and the overlays
	 * become visible.
	 */
	public void smallThumbImageLoader(String url, ImageView imageView, int width, int height,
			boolean isShowOriginalBitmap, View overlay,
			View descriptionOverlay, boolean isCreateScaledBitmap)
	{

		this.drawable=R.drawable.small_thumbg;
		this.desWidth=width;
		this.desHeight=height;
		this.mImageView = imageView;
		this.isCreateScaledBitmap=isCreateScaledBitmap;
		this.isShowOriginalBitmap=isShowOriginalBitmap;
		this.isCoverFlow=false;
		this.isClipBag=false;
		this.isPreviewImage=false;
		imageViews.put(imageView, url);
		Bitmap bitmap=memoryCache.get(url);

		// Overlays stay hidden until an image is actually drawn, and only the original-bitmap mode
		// reveals them.
		if(overlay!=null)
			overlay.setVisibility(View.GONE);

		if(descriptionOverlay!=null)
			descriptionOverlay.setVisibility(View.GONE);
		Log.d("j13", "smallThumbImageLoader - url : " + url);
		Log.d("j13", "smallThumbImageLoader - bitmap : " + bitmap);

		if(bitmap!=null){
			if(!isShowOriginalBitmap) {
				Bitmap bmpOverThumb = BitmapFactory.decodeResource(context.getResources(),drawable);
				// Shrinks to about 83% of the target, e.g. 120x90 becomes 100x75; the int cast
				// truncates.
				Bitmap	scaledThumbBitmap = Bitmap.createScaledBitmap(bitmap, (int) (desWidth/1.2), (int) (desHeight/1.2), false);
				imageView.setImageBitmap(SharedMethod.combineImages(bmpOverThumb, scaledThumbBitmap));
			}
			else {

				if(!(overlay==null))
					overlay.setVisibility(View.VISIBLE);

				if(!(descriptionOverlay==null))
					descriptionOverlay.setVisibility(View.VISIBLE);
				if(isCreateScaledBitmap) {
					bitmap = SharedMethod.scaleToFill(bitmap, (int) (desWidth/1.2), (int) (desHeight/1.2));
				}

				if(bitmap != null)
					imageView.setImageBitmap(bitmap);

			}
		}
		else
		{
			if(!isShowOriginalBitmap) {
				// The frame placeholder shows while the download runs. Overlays are not passed, so
				// they stay hidden in this mode.
				queuePhoto(url, imageView,null,null);
				imageView.setImageResource(R.drawable.small_thumbg);
			} else
				queuePhoto(url, imageView,overlay,descriptionOverlay);
		}
	}

	/* Displays large thumbnails. */
	public void largeThumbImageLoader(String url, ImageView imageview, int width, int height, boolean isPreviewImageFullScreen)
	{
		this.drawable=R.drawable.large_thumbg;
		this.desWidth=width;
		this.desHeight=height;
		this.mImageView = imageview;
		this.isPreviewImage=isPreviewImageFullScreen;
		this.isShowOriginalBitmap=false;
		this.isCoverFlow=false;
		this.isClipBag=false;
		imageViews.put(imageview, url);
		Bitmap bitmap=memoryCache.get(url);
		if(bitmap!=null){
			imageview.setImageBitmap(bitmap);
		}
		else{
			queuePhoto(url, imageview,null,null);
		}
	}

	public void downloadClipbagThumb(String url) {
		PhotoDownloader p = new PhotoDownloader(url);
		executorService.submit(p);
	}

	public void coverflowImageLoader(String url, ImageView imageView, int width, int height,
			boolean isCoverFlow, boolean isClipBag) {
		this.isCoverFlow = isCoverFlow;
		this.isClipBag = isClipBag;
		this.desWidth=width;
		this.desHeight=height;
		this.mImageView = imageView;
		imageViews.put(imageView, url);
		Bitmap bitmap=memoryCache.get(url);
		// A cache hit is drawn only while the activity is alive. Otherwise the request is queued,
		// and the displayer then drops it.
		if(bitmap!=null && context!=null && !context.isFinishing()) {
			if(isCoverFlow) {
				bitmap = createReflectedImage(context, bitmap);
				BitmapDrawable ob = new BitmapDrawable(bitmap);
				ob.setAntiAlias(true);
				imageView.setImageDrawable(ob);
			}
			else {
				imageView.setImageBitmap(bitmap);
			}
		}
		else{
			queuePhoto(url, imageView,null,null);
		}
	}

	/**
	 * This downloading the file to local cache from remote URL. If file already
	 * exist in local cache it does not fetch.
	 * @param url
	 * @param imgView
	 * @param overlayView
	 */
	private void queuePhoto(String url, ImageView imgView, View overlayView, View descriptionView)
	{
		// // THIS IS ASYNCHRONOUS CALL.
		PhotoToLoad p=new PhotoToLoad(url, imgView, overlayView,descriptionView);
		executorService.submit(new PhotosLoader(p));
	}

	/**
	 * Checks the file cache, then downloads into that same file and decodes it at the given size.
	 * Any failure deletes the file and yields the clip_def resource instead of null. The memory
	 * cache is not touched here.
	 */
	private Bitmap getBitmap(String url, int width, int height)
	{
		File f=fileCache.getFile(url);

		//from SD cache
		Bitmap b=SharedMethod.loadBitmap(f.getAbsolutePath(),width,height);
		if(b!=null)
			return b;

		//from web
		try {
			URL imageUrl = new URL(url);
			HttpURLConnection conn= (HttpURLConnection)imageUrl.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is=conn.getInputStream();
			OutputStream os = new FileOutputStream(f);
			try {
				Utils.CopyStream(is, os);
			} finally {
				os.close();
				is.close();
				conn.disconnect();
			}
			return SharedMethod.loadBitmap(f.getAbsolutePath(), width, height);
		} catch (Exception ex){	
			// A partly written file is removed, and PhotosLoader does not keep this placeholder,
			// so a later call downloads again.
			f.delete();
			b=BitmapFactory.decodeResource(context.getResources(), R.drawable.clip_def);
		}
		return b;
	}

	/* Loads a bitmap from the given file path. */
	public Bitmap getBitmapFromPath(String filePath) throws IOException{
		try{
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inPurgeable = true;
			Bitmap bitmap = BitmapFactory.decodeFile(filePath,op);
			if (bitmap == null) 
				throw new IOException("File cannot be opened: It's value is null");
			else 
				return bitmap;
		}
		catch(IOException ex){
			throw new IOException("File cannot be opened: "+ex.getMessage());
		}
	}

	//Task for the queue
	private class PhotoToLoad
	{
		public String url;
		public ImageView imageView;
		public View overlayView;
		public View descriptionView;
		// The settings of the call that queued this load.
		int width=desWidth, height=desHeight, frame=drawable;
		boolean showOriginalBitmap=isShowOriginalBitmap, createScaledBitmap=isCreateScaledBitmap,
				coverFlow=isCoverFlow, previewImage=isPreviewImage, clipBag=isClipBag;

		public PhotoToLoad(String u, ImageView i,View v, View t){
			url=u; 
			imageView=i;
			this.overlayView=v;
			descriptionView=t;
		}
	}

	class PhotosLoader implements Runnable {
		PhotoToLoad photoToLoad;
		PhotosLoader(PhotoToLoad photoToLoad){
			this.photoToLoad=photoToLoad;
		}

		@Override
		public void run() {
			// Checked before the slow fetch and again after it, because the view may be bound to
			// another URL in between.
			if(imageViewReused(photoToLoad))
				return;
			Bitmap bmp=getBitmap(photoToLoad.url, photoToLoad.width, photoToLoad.height);
			// Only a downloaded image is kept; after a failure the file is gone.
			if(fileCache.getFile(photoToLoad.url).exists())
				memoryCache.put(photoToLoad.url, bmp);
			if(imageViewReused(photoToLoad))
				return;
			BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad);
			// The view's context must be an Activity, or this cast throws.
			Activity a=(Activity)photoToLoad.imageView.getContext();
			a.runOnUiThread(bd);
		}
	}

	/**
	 * Compares the tagged URL and passed URL for the ImageView
	 * @param photoToLoad
	 * @return
	 */
	boolean imageViewReused(PhotoToLoad photoToLoad)
	{
		// True when the view now wants a different URL, or has no entry at all.
		String tag=imageViews.get(photoToLoad.imageView);
		if(tag==null || !tag.equals(photoToLoad.url))
			return true;
		return false;
	}

	//Used to display bitmap in the UI thread
	class BitmapDisplayer implements Runnable
	{
		Bitmap bitmap;
		PhotoToLoad photoToLoad;
		public BitmapDisplayer(Bitmap b, PhotoToLoad p){bitmap=b;photoToLoad=p;}

		public void run(){
			// Checked again on the UI thread, since the view may have been rebound after the
			// worker's last check.
			if(imageViewReused(photoToLoad) || bitmap == null || context==null || context.isFinishing())
				return;

			// Cover flow takes precedence over clip bag, which takes precedence over the thumbnail
			// modes.
			if(photoToLoad.coverFlow) {
				bitmap = createReflectedImage(context, bitmap);
				BitmapDrawable ob = new BitmapDrawable(bitmap);
				ob.setAntiAlias(true);
				photoToLoad.imageView.setImageDrawable(ob);
			}
			else if(photoToLoad.clipBag){
				Bitmap 	scaledBitmap = SharedMethod.scaleToFill(bitmap, photoToLoad.width, photoToLoad.height);
				photoToLoad.imageView.setImageBitmap(scaledBitmap);
			}
			else {
				if(!photoToLoad.showOriginalBitmap) {
					//isShowOriginalBitmap is false so show small thumbnail here;
					if(!photoToLoad.previewImage) {
						Bitmap bmpOverThumb=BitmapFactory.decodeResource(context.getResources(),photoToLoad.frame);
						Bitmap scaledThumbBitmap=Bitmap.createScaledBitmap(bitmap, (int) (photoToLoad.width/1.2), (int) (photoToLoad.height/1.2), false);
						photoToLoad.imageView.setImageBitmap(SharedMethod.combineImages(bmpOverThumb, scaledThumbBitmap));
					} else {
						photoToLoad.imageView.setImageBitmap(bitmap);
					}
				} else {
					//isShowOriginalBitmap is true so show large thumbnail here;
					if(!(photoToLoad.overlayView==null))
						photoToLoad.overlayView.setVisibility(View.VISIBLE);

					if(!(photoToLoad.descriptionView==null))
						photoToLoad.descriptionView.setVisibility(View.VISIBLE);

					if(photoToLoad.createScaledBitmap) {
						bitmap=SharedMethod.scaleToFill(bitmap, (int)(photoToLoad.width/1.2), (int)(photoToLoad.height/1.2));
					}

					if(bitmap != null)
						photoToLoad.imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * Only fills the file cache. It decodes nothing, leaves the memory cache alone, and reports no
	 * failure; a failed download leaves no file.
	 */
	private class PhotoDownloader implements Runnable {
		public String url;
		public PhotoDownloader(String url) {
			this.url = url;
		}
		@Override
		public void run() {
			try {
				File f = fileCache.getFile(url);
				URL imageUrl = new URL(url);
				HttpURLConnection conn= (HttpURLConnection)imageUrl.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				InputStream is=conn.getInputStream();
				OutputStream os = new FileOutputStream(f);
				try {
					Utils.CopyStream(is, os);
				} finally {
					os.close();
					is.close();
					conn.disconnect();
				}
			} catch(Exception ex) {
				// A partly written file would later be served as the image.
				fileCache.removeFile(url);
			}
		}
	}

	/**
	 * Empties both levels, so the next load of any URL goes to the network.
	 */
	public void clearCache() {
		memoryCache.clear();
		fileCache.clear();
	}

	/**
	 * For a 200x100 image the result is 200x150. The original fills the top, a 1px line sits at
	 * y=100, and the flipped lower half starts at y=101. The DST_IN gradient fades the reflection
	 * from alpha 0x70 to 0. Returns null if anything throws.
	 */
	public Bitmap createReflectedImage(Context context, Bitmap originalImage) {
		Bitmap reflectionImage=null;
		try {
			final int reflectionGap = 1;
			int width = originalImage.getWidth();
			int height = originalImage.getHeight();
			Matrix matrix = new Matrix();
			matrix.preScale(1, -1);
			Bitmap flippedImage = Bitmap.createBitmap(originalImage, 0,
					height/2, width,height/2,
					matrix, false);
			// Create a Bitmap tall enough to hold the image and its reflection.
			reflectionImage = Bitmap.createBitmap (width, (height+height/2),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(reflectionImage);
			canvas.drawBitmap(originalImage, 0, 0, null);
			Paint defaultPaint = new Paint();
			canvas.drawRect(0, height, width, height+reflectionGap, defaultPaint);
			canvas.drawBitmap(flippedImage, 0, height+reflectionGap, null);
			Paint paint = new Paint();
			LinearGradient shader = new LinearGradient(0,originalImage.getHeight(), 0, reflectionImage.getHeight()+reflectionGap,												
					0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
			paint.setShader(shader);
			// Set the Transfer mode to be porter duff and destination in
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			// Draw a rectangle using the paint with our linear gradient
			canvas.drawRect(0, height, width, reflectionImage.getHeight()+reflectionGap, paint);
		}catch(Exception e) {
			reflectionImage = null;
		}
		return reflectionImage;
	}
}
