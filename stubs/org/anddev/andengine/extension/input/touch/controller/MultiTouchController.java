// Stand-in for AndEngine GLES1 multitouch extension (org.anddev.andengine): MultiTouchController, every pointer of a
// MotionEvent becomes its own touch event (POINTER_DOWN/UP as DOWN/UP of that pointer).
package org.anddev.andengine.extension.input.touch.controller;

import android.view.MotionEvent;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;

public class MultiTouchController implements ITouchController {
	/**
	 * Never throws in this stub; the AndEngine extension throws MultiTouchException where the
	 * Android version lacks multitouch.
	 */
	public MultiTouchController() throws MultiTouchException {
	}

	public boolean onHandleMotionEvent(final MotionEvent pMotionEvent, final Engine pEngine) {
		switch (pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				return onHandleTouchAction(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN, pEngine);
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				return onHandleTouchAction(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP, pEngine);
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
				boolean handled = false;
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) handled |= onHandleTouchAction(pMotionEvent, i, pMotionEvent.getActionMasked(), pEngine);
				return handled;
			default:
				return false;
		}
	}

	private boolean onHandleTouchAction(final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction, final Engine pEngine) {
		return pEngine.onTouchEvent(pMotionEvent.getX(pPointerIndex), pMotionEvent.getY(pPointerIndex), pAction, pMotionEvent.getPointerId(pPointerIndex), pMotionEvent);
	}
}
