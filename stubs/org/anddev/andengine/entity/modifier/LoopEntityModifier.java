// Stand-in for AndEngine GLES1 (org.anddev.andengine): LoopEntityModifier, repeats its modifier (LOOP_CONTINUOUS = forever).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

public class LoopEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	public static final int LOOP_CONTINUOUS = -1;

	private final IEntityModifier mModifier;
	private final int mLoopCount;
	private int mLoop;
	private boolean mStarted;

	public LoopEntityModifier(final IEntityModifier pModifier) {
		this(pModifier, LOOP_CONTINUOUS);
	}

	public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount) {
		super(null);
		mModifier = pModifier;
		mLoopCount = pLoopCount;
	}

	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) return 0;
		if (!mStarted) {
			mStarted = true;
			onModifierStarted(pItem);
		}
		float remaining = pSecondsElapsed;
		while (remaining > 0 && !mFinished) {
			remaining -= mModifier.onUpdate(remaining, pItem);
			if (mModifier.isFinished()) {
				if (mLoopCount != LOOP_CONTINUOUS && ++mLoop >= mLoopCount) {
					mFinished = true;
					onModifierFinished(pItem);
				} else {
					mModifier.reset();
				}
			}
		}
		return pSecondsElapsed - remaining;
	}

	public void reset() {
		mFinished = false;
		mStarted = false;
		mLoop = 0;
		mModifier.reset();
	}
}
