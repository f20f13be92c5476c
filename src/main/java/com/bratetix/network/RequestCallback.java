/*
 * Receives task outcomes: onResult gets the body, or null on failure, and onCancel is called on
 * cancellation.
 */
package com.bratetix.network;

public interface RequestCallback {

	public void onResult(String result);
	public void onStart();
	public void onCancel();
}
