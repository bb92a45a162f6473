// Stand-in for AndEngine GLES1 (org.anddev.andengine): Camera, the part of the scene shown on the surface; it can carry a HUD
// and follow a chase entity's centre on each update.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.input.touch.TouchEvent;

public class Camera {
	protected float mMinX, mMaxX, mMinY, mMaxY;
	private float mRotation;
	private HUD mHUD;
	private IEntity mChaseEntity;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mMinX = pX;
		mMaxX = pX + pWidth;
		mMinY = pY;
		mMaxY = pY + pHeight;
	}

	public float getMinX() { return mMinX; }
	public float getMaxX() { return mMaxX; }
	public float getMinY() { return mMinY; }
	public float getMaxY() { return mMaxY; }
	public float getWidth() { return mMaxX - mMinX; }
	public float getHeight() { return mMaxY - mMinY; }
	public float getCenterX() { return (mMinX + mMaxX) * 0.5f; }
	public float getCenterY() { return (mMinY + mMaxY) * 0.5f; }

	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dX = pCenterX - getCenterX();
		final float dY = pCenterY - getCenterY();
		mMinX += dX;
		mMaxX += dX;
		mMinY += dY;
		mMaxY += dY;
	}

	public float getRotation() { return mRotation; }
	public void setRotation(final float pRotation) { mRotation = pRotation; }
	public HUD getHUD() { return mHUD; }
	public void setHUD(final HUD pHUD) { mHUD = pHUD; }
	public void setChaseEntity(final IEntity pChaseEntity) { mChaseEntity = pChaseEntity; }

	public void onUpdate(final float pSecondsElapsed) {
		if (mChaseEntity != null) {
			final float[] center = mChaseEntity.getSceneCenterCoordinates();
			setCenter(center[0], center[1]);
		}
	}

	// surface pixels (a surface without a size yet counts as the camera's own size) -> scene coordinates
	public void convertSurfaceToSceneTouchEvent(final TouchEvent pTouchEvent, final float pSurfaceWidth, final float pSurfaceHeight) {
		// A zero surface size falls back to the camera's size here. AndEngine divides by the
		// surface size as given.
		final float relativeX = pTouchEvent.getX() / (pSurfaceWidth > 0 ? pSurfaceWidth : mMaxX - mMinX);
		final float relativeY = pTouchEvent.getY() / (pSurfaceHeight > 0 ? pSurfaceHeight : mMaxY - mMinY);
		pTouchEvent.set(getMinX() + relativeX * getWidth(), getMinY() + relativeY * getHeight());
	}

	// scene coordinates -> camera (HUD) coordinates: no offset, no zoom
	public void convertSceneToCameraSceneTouchEvent(final TouchEvent pTouchEvent) {
		pTouchEvent.set((pTouchEvent.getX() - getMinX()) * (mMaxX - mMinX) / getWidth(), (pTouchEvent.getY() - getMinY()) * (mMaxY - mMinY) / getHeight());
	}
}
