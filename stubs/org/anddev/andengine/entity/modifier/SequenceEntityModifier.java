// Stand-in for AndEngine GLES1 (org.anddev.andengine): SequenceEntityModifier, runs its modifiers one after another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

public class SequenceEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		super(null);
		mModifiers = pModifiers;
	}

	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) return 0;
		float remaining = pSecondsElapsed;
		while (remaining > 0 && !mFinished) {
			remaining -= mModifiers[mCurrentIndex].onUpdate(remaining, pItem);
			if (mModifiers[mCurrentIndex].isFinished() && ++mCurrentIndex == mModifiers.length)
				mFinished = true;
		}
		return pSecondsElapsed - remaining;
	}

	public void reset() {
		mFinished = false;
		mCurrentIndex = 0;
		for (final IEntityModifier modifier : mModifiers) modifier.reset();
	}
}
