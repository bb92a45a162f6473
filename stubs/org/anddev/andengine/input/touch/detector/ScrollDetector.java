// Stand-in for AndEngine GLES1 (org.anddev.andengine): ScrollDetector, after a DOWN each MOVE (once past 10 units) reports
// its distance from the last reported position.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class ScrollDetector extends BaseDetector {
	private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT = 10;

	private final IScrollDetectorListener mScrollDetectorListener;
	private boolean mTriggered;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		mScrollDetectorListener = pScrollDetectorListener;
	}

	@Override
	protected boolean onManagedTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float touchX = getX(pSceneTouchEvent);
		final float touchY = getY(pSceneTouchEvent);
		if (pSceneTouchEvent.isActionDown()) {
			mLastX = touchX;
			mLastY = touchY;
			mTriggered = false;
			return true;
		}
		if (pSceneTouchEvent.isActionMove() || pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
			final float distanceX = touchX - mLastX;
			final float distanceY = touchY - mLastY;
			if (mTriggered || Math.abs(distanceX) > TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT || Math.abs(distanceY) > TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT) {
				mScrollDetectorListener.onScroll(this, pSceneTouchEvent, distanceX, distanceY);
				mLastX = touchX;
				mLastY = touchY;
				mTriggered = true;
			}
			return true;
		}
		return false;
	}

	protected float getX(final TouchEvent pTouchEvent) { return pTouchEvent.getX(); }
	protected float getY(final TouchEvent pTouchEvent) { return pTouchEvent.getY(); }

	public interface IScrollDetectorListener {
		void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY);
	}
}
