package com.welbevel.asynctask.listener;

/**
 * Interface to handle service task callbacks.
 */
public interface ServiceUIListener {
	/**
	 * onStart fires first, then either onSuccess or onFailure.
	 */
	public void onStart();

	public void onSuccess(String response);

	public void onFailure();
}
