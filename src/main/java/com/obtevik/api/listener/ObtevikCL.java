/*
 * Callback contract reporting failure or success; the fullscreen and interstitial listeners extend
 * it.
 */
package com.obtevik.api.listener;

public interface ObtevikCL {
	void onFailure();

	void onSuccess();
}
