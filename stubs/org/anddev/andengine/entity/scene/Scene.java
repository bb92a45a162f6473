// Stand-in for AndEngine GLES1 (org.anddev.andengine): Scene, the root entity with a background, an optional child scene,
// touch areas (hit-tested in scene coordinates, first registered first) and a scene touch listener.
package org.anddev.andengine.entity.scene;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private ColorBackground mBackground = new ColorBackground(0, 0, 0);
	private Scene mChildScene;
	private final CopyOnWriteArrayList<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();
	private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();
	private boolean mTouchAreaBindingEnabled;
	private IOnSceneTouchListener mOnSceneTouchListener;

	public void setBackground(final ColorBackground pBackground) { mBackground = pBackground; }

	public void setChildScene(final Scene pChildScene) { mChildScene = pChildScene; }
	public void clearChildScene() { mChildScene = null; }

	public void registerTouchArea(final ITouchArea pTouchArea) { mTouchAreas.add(pTouchArea); }
	public boolean unregisterTouchArea(final ITouchArea pTouchArea) { return mTouchAreas.remove(pTouchArea); }
	public void clearTouchAreas() { mTouchAreas.clear(); }
	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
		mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
		if (!pTouchAreaBindingEnabled) mTouchAreaBindings.clear();
	}
	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) { mOnSceneTouchListener = pOnSceneTouchListener; }

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		final Scene childScene = mChildScene;
		if (childScene != null) childScene.onUpdate(pSecondsElapsed);
	}

	@Override
	public void reset() {
		super.reset();
		clearChildScene();
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final Integer pointerID = pSceneTouchEvent.getPointerID();
		if (!pSceneTouchEvent.isActionDown() && mTouchAreaBindingEnabled) {
			final ITouchArea bound = mTouchAreaBindings.get(pointerID);
			if (bound != null) {
				if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) mTouchAreaBindings.remove(pointerID);
				if (onAreaTouchEvent(pSceneTouchEvent, x, y, bound)) return true;
			}
		}
		final Scene childScene = mChildScene;
		// A child scene here takes every touch and its result is returned, even when it leaves the
		// touch unhandled; in AndEngine, a child scene set without modal flags that leaves a touch
		// unhandled lets this scene's bound area, touch areas and listener still try it.
		if (childScene != null) return childScene.onSceneTouchEvent(pSceneTouchEvent);
		for (final ITouchArea touchArea : mTouchAreas) {
			if (touchArea.contains(x, y) && onAreaTouchEvent(pSceneTouchEvent, x, y, touchArea)) {
				if (mTouchAreaBindingEnabled && pSceneTouchEvent.isActionDown()) mTouchAreaBindings.put(pointerID, touchArea);
				return true;
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final float pX, final float pY, final ITouchArea pTouchArea) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pX, pY);
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}

	public interface ITouchArea {
		boolean contains(float pX, float pY);
		float[] convertSceneToLocalCoordinates(float pX, float pY);
		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}
}
