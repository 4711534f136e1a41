/*
 * Performs an HTTP GET off the main thread through ServiceManager.doGet and reports to a
 * ServiceUIListener. It calls onStart before the request, then onSuccess with the response body,
 * or onFailure when doGet returns null.
 */
package com.welbevel.asynctask;

import android.os.AsyncTask;

import com.welbevel.asynctask.listener.ServiceUIListener;
import com.welbevel.service.ServiceManager;

/*
 * WebService class, will extend AsyncTask to handle AsyncTask calls for GET.
 * 
 */
public class WebService extends AsyncTask<String, Void, String> {

	private ServiceUIListener serviceUIListener;

	public WebService(ServiceUIListener serviceUIListener) {
		this.serviceUIListener = serviceUIListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		serviceUIListener.onStart();
	}

	@Override
	protected String doInBackground(String... params) {
		// Only the first argument is used, as the request URL.
		return ServiceManager.doGet(params[0]);
	}

	@Override
	protected void onPostExecute(String result) {

		if (result != null) {
			serviceUIListener.onSuccess(result);
		} else {
			serviceUIListener.onFailure();
		}
	}
}
