// Stand-in for AndEngine GLES1 (org.anddev.andengine): RatioResolutionPolicy (no surface to size, so the ratio is not kept).
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
