// Stand-in for AndEngine GLES1 (org.anddev.andengine): RatioResolutionPolicy, keeps the width:height ratio (no surface to size).
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		mRatio = pWidthRatio / pHeightRatio;
	}
}
