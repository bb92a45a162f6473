// Stand-in for AndEngine GLES1 (org.anddev.andengine): ColorBackground (its colour is kept, nothing is drawn).
package org.anddev.andengine.entity.scene.background;

public class ColorBackground {
	protected float mRed, mGreen, mBlue;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}
}
