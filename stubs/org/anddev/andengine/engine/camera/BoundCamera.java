// Stand-in for AndEngine GLES1 (org.anddev.andengine): BoundCamera, keeps its view inside bounds when they are enabled.
package org.anddev.andengine.engine.camera;

public class BoundCamera extends Camera {
	protected boolean mBoundsEnabled;
	private float mBoundsMinX, mBoundsMaxX, mBoundsMinY, mBoundsMaxY;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) { mBoundsEnabled = pBoundsEnabled; }

	public void setBounds(final float pBoundsMinX, final float pBoundsMaxX, final float pBoundsMinY, final float pBoundsMaxY) {
		mBoundsMinX = pBoundsMinX;
		mBoundsMaxX = pBoundsMaxX;
		mBoundsMinY = pBoundsMinY;
		mBoundsMaxY = pBoundsMaxY;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		if (mBoundsEnabled) ensureInBounds();
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (mBoundsEnabled) ensureInBounds();
	}

	protected void ensureInBounds() {
		super.setCenter(bound(getCenterX(), getMinX(), getMaxX(), mBoundsMinX, mBoundsMaxX), bound(getCenterY(), getMinY(), getMaxY(), mBoundsMinY, mBoundsMaxY));
	}

	// a view wider than the bounds is centred on them, otherwise pushed back inside
	private static float bound(final float pCenter, final float pMin, final float pMax, final float pBoundsMin, final float pBoundsMax) {
		if (pBoundsMax - pBoundsMin < pMax - pMin) return (pBoundsMin + pBoundsMax) * 0.5f;
		if (pMin < pBoundsMin) return pCenter + pBoundsMin - pMin;
		if (pMax > pBoundsMax) return pCenter - (pMax - pBoundsMax);
		return pCenter;
	}
}
