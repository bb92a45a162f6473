/*
 * Makes the sprite a touch area that takes one of two paths, set by the constructor: the
 * IMyTouchListener constructors split touches into down, up and move callbacks, while the click
 * constructor feeds every touch to a ClickDetector that decides when its listener fires. Each
 * constructor fills only its own field, so the other path stays null and is skipped.
 */
package ru.solnetec.crazycar;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

// Button sprite: touches on its area go to the listener
public class ActiveSprite extends Sprite {

	public interface IMyTouchListener {
		void onDown(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
		void onUp(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
		void onMove(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	/**
	 * Adds no methods to ClickDetector's listener; its own type lets the click constructor be told
	 * apart from the IMyTouchListener ones.
	 */
	public interface IMyTouchListenerClick extends ClickDetector.IClickDetectorListener {
	}

	IMyTouchListener mTouchListener;
	ClickDetector mClickDetector;

	public ActiveSprite(float pX, float pY, TextureRegion pTextureRegion, IMyTouchListener pTouchListener) {
		super(pX, pY, pTextureRegion);
		mTouchListener = pTouchListener;
	}

	public ActiveSprite(float pX, float pY, TextureRegion pTextureRegion, IMyTouchListenerClick pClickListener) {
		super(pX, pY, pTextureRegion);
		mClickDetector = new ClickDetector(pClickListener);
	}

	public ActiveSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, IMyTouchListener pTouchListener) {
		super(pX, pY, pWidth, pHeight, pTextureRegion);
		mTouchListener = pTouchListener;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (mTouchListener != null) {
			// Cancel and any other action match none of the three checks, so they never reach the
			// listener.
			if (pSceneTouchEvent.isActionDown()) mTouchListener.onDown(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			else if (pSceneTouchEvent.isActionUp()) mTouchListener.onUp(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			else if (pSceneTouchEvent.isActionMove()) mTouchListener.onMove(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		if (mClickDetector != null) mClickDetector.onTouchEvent(pSceneTouchEvent);
		// Returns true even with no listener set, so every touch on this sprite counts as handled.
		return true;
	}
}
