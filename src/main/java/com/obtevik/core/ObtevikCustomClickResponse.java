/*
 * Click callback that receives the clicked ad and a holder whose executeNext passes that ad back
 * to the layout.
 */
package com.obtevik.core;

public interface ObtevikCustomClickResponse {
    void clickResponse(ObtevikDiyAdInfo diyAd, ObtevikHolder holder);
}
