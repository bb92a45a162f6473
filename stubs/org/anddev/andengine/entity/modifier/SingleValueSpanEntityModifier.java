// Stand-in for AndEngine GLES1 (org.anddev.andengine): a modifier taking one value from a start to an end over a duration, eased.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class SingleValueSpanEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	protected final float mDuration;
	private float mSecondsElapsed;
	private final float mFromValue;
	private final float mValueSpan;
	private final IEaseFunction mEaseFunction;

	public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pEntityModifierListener);
		mDuration = pDuration;
		mFromValue = pFromValue;
		mValueSpan = pToValue - pFromValue;
		mEaseFunction = pEaseFunction;
	}

	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) return 0;
		if (mSecondsElapsed == 0) {
			onSetInitialValue(pItem, mFromValue);
			onModifierStarted(pItem);
		}
		final float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		final float percentageDone = mEaseFunction.getPercentage(mSecondsElapsed, mDuration);
		onSetValue(pItem, percentageDone, mFromValue + percentageDone * mValueSpan);
		if (mSecondsElapsed >= mDuration) {
			mFinished = true;
			onModifierFinished(pItem);
		}
		return used;
	}

	public void reset() {
		mFinished = false;
		mSecondsElapsed = 0;
	}

	protected abstract void onSetInitialValue(IEntity pItem, float pValue);
	protected abstract void onSetValue(IEntity pItem, float pPercentageDone, float pValue);
}
