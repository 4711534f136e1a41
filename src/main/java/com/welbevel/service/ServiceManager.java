package com.welbevel.service;

import com.welbevel.lazyloading.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes the app's calls to the content server.
 */
public class ServiceManager {

	/**
	 * Returns the body of a successful GET as text, or null on any failure or error status.
	 */
	public static String doGet(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			Utils.CopyStream(is, os);
			is.close();
			return os.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
