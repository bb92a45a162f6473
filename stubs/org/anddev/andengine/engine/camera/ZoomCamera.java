// Stand-in for AndEngine GLES1 (org.anddev.andengine): ZoomCamera, its view shrinks around the centre by the zoom factor.
package org.anddev.andengine.engine.camera;

public class ZoomCamera extends BoundCamera {
	private float mZoomFactor = 1;

	public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public float getZoomFactor() { return mZoomFactor; }

	public void setZoomFactor(final float pZoomFactor) {
		mZoomFactor = pZoomFactor;
		if (mBoundsEnabled) ensureInBounds();
	}

	@Override
	public float getMinX() { return getCenterX() - (getCenterX() - mMinX) / mZoomFactor; }
	@Override
	public float getMaxX() { return getCenterX() + (mMaxX - getCenterX()) / mZoomFactor; }
	@Override
	public float getMinY() { return getCenterY() - (getCenterY() - mMinY) / mZoomFactor; }
	@Override
	public float getMaxY() { return getCenterY() + (mMaxY - getCenterY()) / mZoomFactor; }
	@Override
	public float getWidth() { return super.getWidth() / mZoomFactor; }
	@Override
	public float getHeight() { return super.getHeight() / mZoomFactor; }
}
