// Stand-in for AndEngine GLES1 (org.anddev.andengine): ClickDetector, a DOWN followed by an UP within 200 ms is a click.
package org.anddev.andengine.input.touch.detector;

import android.os.SystemClock;

import org.anddev.andengine.input.touch.TouchEvent;

public class ClickDetector extends BaseDetector {
	public static final long TRIGGER_CLICK_MAXIMUM_MILLISECONDS_DEFAULT = 200;

	private final IClickDetectorListener mClickDetectorListener;
	private long mDownTimeMilliseconds = Long.MIN_VALUE;

	public ClickDetector(final IClickDetectorListener pClickDetectorListener) {
		mClickDetectorListener = pClickDetectorListener;
	}

	@Override
	protected boolean onManagedTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionDown()) {
			mDownTimeMilliseconds = SystemClock.uptimeMillis();
			return true;
		}
		if (pSceneTouchEvent.isActionUp()) {
			if (mDownTimeMilliseconds >= SystemClock.uptimeMillis() - TRIGGER_CLICK_MAXIMUM_MILLISECONDS_DEFAULT) {
				mDownTimeMilliseconds = Long.MIN_VALUE;
				mClickDetectorListener.onClick(this, pSceneTouchEvent);
			}
			return true;
		}
		return false;
	}

	public interface IClickDetectorListener {
		void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent);
	}
}
