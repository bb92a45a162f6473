// Stand-in for AndEngine GLES1 (org.anddev.andengine): a modifier taking two values from a start to an end over a duration, eased.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class DoubleValueSpanEntityModifier extends SingleValueSpanEntityModifier {
	private final float mFromValueB;
	private final float mValueSpanB;

	public DoubleValueSpanEntityModifier(final float pDuration, final float pFromValueA, final float pToValueA, final float pFromValueB, final float pToValueB, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pFromValueA, pToValueA, pEntityModifierListener, pEaseFunction);
		mFromValueB = pFromValueB;
		mValueSpanB = pToValueB - pFromValueB;
	}

	@Override
	protected void onSetInitialValue(final IEntity pItem, final float pValueA) {
		onSetInitialValues(pItem, pValueA, mFromValueB);
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentageDone, final float pValueA) {
		onSetValues(pItem, pPercentageDone, pValueA, mFromValueB + pPercentageDone * mValueSpanB);
	}

	protected abstract void onSetInitialValues(IEntity pItem, float pValueA, float pValueB);
	protected abstract void onSetValues(IEntity pItem, float pPercentageDone, float pValueA, float pValueB);
}
