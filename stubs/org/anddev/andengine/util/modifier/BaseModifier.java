// Stand-in for AndEngine GLES1 (org.anddev.andengine): BaseModifier, finished flag, remove-when-finished flag and listener.
package org.anddev.andengine.util.modifier;

public abstract class BaseModifier<T> implements IModifier<T> {
	protected boolean mFinished;
	private boolean mRemoveWhenFinished = true;
	/**
	 * This stub holds one fixed listener, unlike AndEngine, which keeps a list of listeners that
	 * can be added later.
	 */
	private final IModifierListener<T> mModifierListener;

	public BaseModifier(final IModifierListener<T> pModifierListener) {
		mModifierListener = pModifierListener;
	}

	public boolean isFinished() { return mFinished; }
	public boolean isRemoveWhenFinished() { return mRemoveWhenFinished; }
	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) { mRemoveWhenFinished = pRemoveWhenFinished; }

	protected void onModifierStarted(final T pItem) {
		if (mModifierListener != null) mModifierListener.onModifierStarted(this, pItem);
	}

	protected void onModifierFinished(final T pItem) {
		if (mModifierListener != null) mModifierListener.onModifierFinished(this, pItem);
	}
}
