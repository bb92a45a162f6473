// Stand-in for AndEngine GLES1 (org.anddev.andengine): LoopEntityModifier, repeats its modifier forever.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

public class LoopEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private final IEntityModifier mModifier;

	public LoopEntityModifier(final IEntityModifier pModifier) {
		super(null);
		mModifier = pModifier;
	}

	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) return 0;
		float remaining = pSecondsElapsed;
		while (remaining > 0 && !mFinished) {
			remaining -= mModifier.onUpdate(remaining, pItem);
			if (mModifier.isFinished()) {
				mModifier.reset();
			}
		}
		return pSecondsElapsed - remaining;
	}

	public void reset() {
		mFinished = false;
		mModifier.reset();
	}
}
