// Stand-in for AndEngine GLES1 (org.anddev.andengine): BaseDetector, a gesture detector.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public abstract class BaseDetector {
	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		return onManagedTouchEvent(pTouchEvent);
	}

	protected abstract boolean onManagedTouchEvent(TouchEvent pTouchEvent);
}
