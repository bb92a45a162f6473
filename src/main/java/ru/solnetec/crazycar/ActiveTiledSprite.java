/*
 * Makes an animated, tiled sprite a clickable area: each touch on it goes to a ClickDetector built
 * around the listener, which decides when the click fires.
 */
package ru.solnetec.crazycar;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

// Tiled button sprite: clicks on its area go to the listener
public class ActiveTiledSprite extends AnimatedSprite {

	public interface IMyTouchListenerClick extends ClickDetector.IClickDetectorListener {
	}

	ClickDetector mClickDetector;

	public ActiveTiledSprite(float pX, float pY, TiledTextureRegion pTextureRegion, IMyTouchListenerClick pClickListener) {
		super(pX, pY, pTextureRegion);
		setTouchListener(pClickListener);
	}

	public void setTouchListener(IMyTouchListenerClick pClickListener) {
		// A null listener drops the detector and turns clicks off, but onAreaTouched still returns
		// true and takes the touch.
		mClickDetector = pClickListener == null ? null : new ClickDetector(pClickListener);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (mClickDetector != null) mClickDetector.onTouchEvent(pSceneTouchEvent);
		return true;
	}
}
