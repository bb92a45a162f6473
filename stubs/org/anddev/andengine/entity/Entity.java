// Stand-in for AndEngine GLES1 (org.anddev.andengine): Entity, position/rotation/scale/colour/visibility, children,
// entity modifiers and update handlers. Lists are copy-on-write, so changes during an update or from another thread are safe.
package org.anddev.andengine.entity;

import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
	protected boolean mVisible = true;
	protected boolean mIgnoreUpdate;
	private IEntity mParent;
	private final CopyOnWriteArrayList<IEntity> mChildren = new CopyOnWriteArrayList<IEntity>();
	private final CopyOnWriteArrayList<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<IEntityModifier>();
	private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	protected float mX, mY;
	private final float mInitialX, mInitialY;
	protected float mRotation, mRotationCenterX, mRotationCenterY;
	protected float mScaleX = 1, mScaleY = 1, mScaleCenterX, mScaleCenterY;
	private Object mUserData;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		mX = mInitialX = pX;
		mY = mInitialY = pY;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public void setPosition(final float pX, final float pY) { mX = pX; mY = pY; }
	public float getRotation() { return mRotation; }
	public void setRotation(final float pRotation) { mRotation = pRotation; }
	public void setScale(final float pScale) { mScaleX = mScaleY = pScale; }
	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) { mScaleCenterX = pScaleCenterX; mScaleCenterY = pScaleCenterY; }
	public void setAlpha(final float pAlpha) { mAlpha = pAlpha; }
	public void setColor(final float pRed, final float pGreen, final float pBlue) { mRed = pRed; mGreen = pGreen; mBlue = pBlue; }
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) { setColor(pRed, pGreen, pBlue); mAlpha = pAlpha; }
	public boolean isVisible() { return mVisible; }
	public void setVisible(final boolean pVisible) { mVisible = pVisible; }
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) { mIgnoreUpdate = pIgnoreUpdate; }
	public Object getUserData() { return mUserData; }
	public void setUserData(final Object pUserData) { mUserData = pUserData; }

	public boolean hasParent() { return mParent != null; }
	public IEntity getParent() { return mParent; }
	public void setParent(final IEntity pEntity) { mParent = pEntity; }
	public int getChildCount() { return mChildren.size(); }
	public IEntity getChild(final int pIndex) { return mChildren.get(pIndex); }
	public int getChildIndex(final IEntity pEntity) { return mChildren.indexOf(pEntity); }

	public void attachChild(final IEntity pEntity) throws IllegalStateException {
		if (pEntity.hasParent()) throw new IllegalStateException("pEntity already has a parent!");
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	public boolean detachChild(final IEntity pEntity) {
		final boolean removed = mChildren.remove(pEntity);
		if (removed) pEntity.setParent(null);
		return removed;
	}

	public boolean detachSelf() {
		final IEntity parent = mParent;
		return parent != null && parent.detachChild(this);
	}

	public void detachChildren() {
		for (final IEntity child : mChildren) detachChild(child);
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) { mEntityModifiers.add(pEntityModifier); }
	public void clearEntityModifiers() { mEntityModifiers.clear(); }
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) { return mUpdateHandlers.remove(pUpdateHandler); }
	public void clearUpdateHandlers() { mUpdateHandlers.clear(); }

	public void onUpdate(final float pSecondsElapsed) {
		if (!mIgnoreUpdate) onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IEntityModifier modifier : mEntityModifiers) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished() && modifier.isRemoveWhenFinished()) mEntityModifiers.remove(modifier);
		}
		for (final IUpdateHandler handler : mUpdateHandlers) handler.onUpdate(pSecondsElapsed);
		for (final IEntity child : mChildren) child.onUpdate(pSecondsElapsed);
	}

	public void reset() {
		mVisible = true;
		mIgnoreUpdate = false;
		mX = mInitialX;
		mY = mInitialY;
		mRotation = 0;
		mScaleX = mScaleY = 1;
		mRed = mGreen = mBlue = mAlpha = 1;
		for (final IEntityModifier modifier : mEntityModifiers) modifier.reset();
		for (final IEntity child : mChildren) child.reset();
	}

	public float[] getSceneCenterCoordinates() {
		return convertLocalToSceneCoordinates(0, 0);
	}

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float[] p = { pX, pY };
		for (Entity e = this; e != null; e = (Entity) e.mParent) {
			float x = e.mScaleCenterX + (p[0] - e.mScaleCenterX) * e.mScaleX;
			float y = e.mScaleCenterY + (p[1] - e.mScaleCenterY) * e.mScaleY;
			if (e.mRotation != 0) {
				final double a = Math.toRadians(e.mRotation);
				final float dx = x - e.mRotationCenterX, dy = y - e.mRotationCenterY;
				x = e.mRotationCenterX + (float) (dx * Math.cos(a) - dy * Math.sin(a));
				y = e.mRotationCenterY + (float) (dx * Math.sin(a) + dy * Math.cos(a));
			}
			p[0] = x + e.mX;
			p[1] = y + e.mY;
		}
		return p;
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] p = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		float x = p[0] - mX, y = p[1] - mY;
		if (mRotation != 0) {
			final double a = Math.toRadians(-mRotation);
			final float dx = x - mRotationCenterX, dy = y - mRotationCenterY;
			x = mRotationCenterX + (float) (dx * Math.cos(a) - dy * Math.sin(a));
			y = mRotationCenterY + (float) (dx * Math.sin(a) + dy * Math.cos(a));
		}
		p[0] = mScaleCenterX + (x - mScaleCenterX) / mScaleX;
		p[1] = mScaleCenterY + (y - mScaleCenterY) / mScaleY;
		return p;
	}
}
