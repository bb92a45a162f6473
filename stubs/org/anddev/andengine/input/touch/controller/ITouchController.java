// Stand-in for AndEngine GLES1 (org.anddev.andengine): ITouchController, turns a MotionEvent into the engine's touch events.
package org.anddev.andengine.input.touch.controller;

import android.view.MotionEvent;

import org.anddev.andengine.engine.Engine;

public interface ITouchController {
	boolean onHandleMotionEvent(MotionEvent pMotionEvent, Engine pEngine);
}
