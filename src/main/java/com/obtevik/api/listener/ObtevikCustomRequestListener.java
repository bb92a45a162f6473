/*
 * Receives the built custom ad entries, plus a flag set when the connection failed.
 */
package com.obtevik.api.listener;

import com.obtevik.core.ObtevikDiyAdInfo;

import java.util.List;

/**
 * 接受广告对象的回调
 */
public interface ObtevikCustomRequestListener {
	void onResponse(List<ObtevikDiyAdInfo> appInfos, boolean isConnectionError);

}
