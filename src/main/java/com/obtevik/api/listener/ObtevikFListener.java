/*
 * Fullscreen ad callbacks: inherited failure and success events, plus a close notification.
 */
package com.obtevik.api.listener;

/***
 * 全屏广告监听
 **/
public interface ObtevikFListener extends ObtevikCL {

	void onClosed();

}
