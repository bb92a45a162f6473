/*
 * Reports a splash page's progress to the caller, from failed loading to display and dismissal.
 */
package com.obtevik.api.listener;

public interface ObtevikSplashAdListener {
	/***
	 * 推荐页加载失败
	 * 
	 */
	void onSplashLoadFailed();

	/***
	 * 推荐页展示
	 * 
	 */

	void onSplashPresent();

	/***
	 * 推荐页关闭
	 * 
	 */
	void onSplashDismiss();
}
