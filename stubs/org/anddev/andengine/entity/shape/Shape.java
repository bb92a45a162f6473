// Stand-in for AndEngine GLES1 (org.anddev.andengine): Shape (nothing is drawn).
package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements IShape {
	public Shape(final float pX, final float pY) {
		super(pX, pY);
	}

	/**
	 * Sets no GL state, unlike AndEngine's colour and blend setup.
	 */
	protected void onInitDraw(final GL10 pGL) {
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
