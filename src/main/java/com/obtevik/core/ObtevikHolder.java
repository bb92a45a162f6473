/*
 * Pairs a layout with one ad, so a click handler can resume the layout later by calling
 * executeNext.
 */
package com.obtevik.core;

public class ObtevikHolder {
    private final ObtevikCustomRelativelayout customRelativelayout;
    private ObtevikDiyAdInfo diyAdInfo;

    /**
     * Package-private, so only core classes create holders.
     */
    ObtevikHolder(ObtevikCustomRelativelayout customRelativelayout, ObtevikDiyAdInfo diyAdInfo) {
        this.customRelativelayout = customRelativelayout;
        this.diyAdInfo = diyAdInfo;
    }

    public void executeNext() {
        customRelativelayout.doNext(diyAdInfo);
    }
}
