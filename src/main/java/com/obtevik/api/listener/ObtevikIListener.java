/*
 * Interstitial ad callbacks: inherited failure and success events, plus a close notification.
 */
package com.obtevik.api.listener;

/***
 * 插屏广告监听
 **/
public interface ObtevikIListener extends ObtevikCL {
	void onClosed();
}
