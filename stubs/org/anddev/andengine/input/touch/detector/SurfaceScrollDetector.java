// Stand-in for AndEngine GLES1 (org.anddev.andengine): SurfaceScrollDetector, a ScrollDetector measuring in surface pixels.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		super(pScrollDetectorListener);
	}

	@Override
	protected float getX(final TouchEvent pTouchEvent) { return pTouchEvent.getMotionEvent().getX(); }

	@Override
	protected float getY(final TouchEvent pTouchEvent) { return pTouchEvent.getMotionEvent().getY(); }
}
