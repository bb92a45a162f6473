/*
 * Draws a horizontal torque gauge: an icon sprite followed by a red bar for the main battery and a
 * green bar for an extra battery. Press and release calls set flags, and each frame update drains
 * or refills the batteries by one unit and resizes both bars from them. setExtraBattery supplies
 * the extra capacity, ReInit refills the main battery and clears the extra one.
 */
package ru.solnetec.crazycar;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;

public class TorqueProgress extends Entity {
	private float mWidth;
	private float widthPerBattery;
	private float mMaxBattery;
	private float mTorqueBattery;
	private float mExtraTorque, mCurExtraTorque;
	private boolean bTorque = false, bUnTorque = false;
	private float mExtraWidth;
	private float extraWidthPerBattery;
	
	private Sprite mTorqueSprite;
	
	Rectangle mTorqueRect;
	Rectangle mExtraTorqueRect;
	
	public TorqueProgress(float pX, float pY, float maxBattery, float width)
	{
		mMaxBattery = maxBattery;
		mExtraWidth = 30;
		mWidth = width;
		// Pixels per battery unit, e.g. width 200 and maxBattery 100 give 2, so a battery of 40
		// draws an 80-pixel bar.
		widthPerBattery = mWidth / mMaxBattery;
		mTorqueBattery = maxBattery;
		mTorqueSprite = new Sprite(0, 0, 50, 50, Textures.getTR("bon_light"));
		// The bar starts 5 pixels right of the 50-pixel icon and is 10 pixels shorter than it.
		mTorqueRect = new Rectangle(mTorqueSprite.getWidth() + 5, 0, mWidth, mTorqueSprite.getHeight() - 10);  
		mTorqueRect.setColor(0.7f,0,0);
		
		mExtraTorqueRect = new Rectangle(mTorqueRect.getWidth(), 0, 0, mTorqueSprite.getHeight() - 10);
		mExtraTorqueRect.setColor(0,0.7f,0);
        
		this.attachChild(mTorqueSprite);
		this.attachChild(mTorqueRect);
		this.attachChild(mExtraTorqueRect);
		
		setPosition(pX,pY);
	}
	
	public float getTorqueBattery(){ return mTorqueBattery; }
	
	/**
	 * The extra bar spans 30 pixels at full charge, e.g. eb of 10 gives 3 pixels per unit.
	 */
	public void setExtraBattery(float eb){ mExtraTorque = eb; mCurExtraTorque = eb;
		extraWidthPerBattery = mExtraWidth / eb; }
	
	/**
	 * Press and release flags are kept mutually exclusive so update only drains or only refills.
	 */
	public void torquePressed()
	{
		bTorque = true;
		bUnTorque = false;
	}
	
	public void torqueReleased()
	{
		bUnTorque = true;
		bTorque = false;
	}
	
	/**
	 * Zeroes the extra capacity, so setExtraBattery must be called again for any extra torque; the
	 * extra bar moves to the end of the full main bar.
	 */
	public void ReInit()
	{
		bTorque = false;
		bUnTorque = false;
		mTorqueBattery = mMaxBattery;
		mExtraTorque = 0;
		mCurExtraTorque = 0;
		mExtraTorqueRect.setPosition(widthPerBattery * mTorqueBattery + mTorqueSprite.getWidth(), mExtraTorqueRect.getY());
	}
	
	/**
	 * Changes one unit per frame regardless of pSecondsElapsed. Pressing spends extra battery
	 * before main, while releasing refills main before extra, so the extra charge is used first
	 * and restored last.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// inc,dec battery by 1 per update, extra battery first
		
		if(bTorque && mCurExtraTorque>0) mCurExtraTorque-=1;
		else if(bUnTorque && mTorqueBattery < mMaxBattery) mTorqueBattery+=1; 
		else if(bUnTorque && mCurExtraTorque < mExtraTorque) mCurExtraTorque+=1;
		else if(bTorque && mTorqueBattery > 0) mTorqueBattery-=1;
				
		//update pillar
		mTorqueRect.setWidth(widthPerBattery * mTorqueBattery);
		// Width is recomputed each frame from the current extra charge, so the green bar shrinks
		// to zero as it drains.
		mExtraTorqueRect.setWidth(extraWidthPerBattery * mCurExtraTorque);
		
		super.onManagedUpdate(pSecondsElapsed);

	}
	

}
