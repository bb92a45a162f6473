/*
 * One MoveModifier that can be run again on new endpoints. It starts finished, stays on its entity
 * when done, and restart() stores the path and resets it for the same duration. Positions come
 * only from these stored fields, never from the zeros passed to super.
 */
package ru.solnetec.crazycar;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

// MoveModifier that stays idle until restart() gives it a new path
public class ReuseMoveModifier extends MoveModifier {

	float mFromX, mToX, mFromY, mToY;

	public ReuseMoveModifier(float pDuration, IEntityModifier.IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction) {
		super(pDuration, 0, 0, 0, 0, pEntityModifierListener, pEaseFunction);
		setRemoveWhenFinished(false);
		mFinished = true;
	}

	public void restart(float pFromX, float pToX, float pFromY, float pToY) {
		mFromX = pFromX;
		mToX = pToX;
		mFromY = pFromY;
		mToY = pToY;
		reset();
	}

	@Override
	protected void onSetInitialValues(IEntity pEntity, float pX, float pY) {
		pEntity.setPosition(mFromX, mFromY);
	}

	@Override
	protected void onSetValues(IEntity pEntity, float pPercentageDone, float pX, float pY) {
		// Linear blend of the stored ends: from 100 to 300 at 0.25 done gives 100 + 200 * 0.25 =
		// 150.
		pEntity.setPosition(mFromX + (mToX - mFromX) * pPercentageDone, mFromY + (mToY - mFromY) * pPercentageDone);
	}
}
