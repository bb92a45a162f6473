/*
 * Shows a "rate this game" screen with two centered lines of text and two buttons in the bottom
 * corners. Pressing a button enlarges it and broadcasts a rate or no-rate message through
 * GameManager's messager, and releasing it restores its size. The constructor builds everything
 * once, and show only restores the camera.
 */
package ru.solnetec.crazycar;

import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;

public class RateMeScene extends MyScene implements IGameScene{

	Text mRateMeText;
	Text mRateMeText1;

	ActiveSprite.IMyTouchListener pNoRateTL;
	ActiveSprite.IMyTouchListener pRateTL;

	ActiveSprite btnRate;
	ActiveSprite btnNoRate;

	
	/**
	 * Margin in pixels kept between each button and the nearest bottom and side edges of the
	 * screen.
	 */
	final int mBorder = 80;
	
	RateMeScene()
	{
		setBackground(Textures.mSpriteBackground);
		
		mRateMeText = new Text(-200.0f, -100.0f, Textures.font_s_50,"I F  Y O U  L I K E D  G A M E,");
		mRateMeText.setColor(0.16f, 0.5f, 1.0f);
		// Centers the line horizontally from its measured width, replacing the coordinates given
		// to the constructor.
		mRateMeText.setPosition(MainScreen.CAMERA_WIDTH/2 - mRateMeText.getWidth()/2,100);

		mRateMeText1 = new Text(-200.0f, -100.0f, Textures.font_s_50,"R A T E  I T  P L E A S E  ?");
		mRateMeText1.setColor(0.16f, 0.5f, 1.0f);
		mRateMeText1.setPosition(MainScreen.CAMERA_WIDTH/2 - mRateMeText1.getWidth()/2,190);
		
		
		attachChild(mRateMeText);
		attachChild(mRateMeText1);
		
		initButtons();
	}
	
	private void initButtons()
	{
		
		// The listeners and sprites are created only if absent, so a repeated initButtons call
		// reuses the existing objects.
		if(pRateTL == null) pRateTL = new ActiveSprite.IMyTouchListener() {
			@Override
			public void onUp(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				btnRate.setScale(1.0f);
				
				}
			@Override
			public void onMove(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {}
			@Override
			public void onDown(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				btnRate.setScale(1.1f);
				// The message is sent on press rather than release, so it fires even if the finger
				// then slides off the button.
				GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_RATEME, null);
			}
		};
		// Bottom-left corner: x is the margin, and y puts the sprite's bottom edge mBorder pixels
		// above the screen bottom.
		if(btnRate == null) btnRate = new ActiveSprite(mBorder, MainScreen.CAMERA_HEIGHT - Textures.getTR("btnRate").getHeight() - mBorder, 
				Textures.getTR("btnRate"), pRateTL);
		// The parent check keeps the same sprite from being attached to the scene twice.
		if(btnRate.getParent() == null) attachChild(btnRate);
		registerTouchArea(btnRate);

		
		if(pNoRateTL == null) pNoRateTL = new ActiveSprite.IMyTouchListener() {
			@Override
			public void onUp(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				btnNoRate.setScale(1.0f);
				}
			@Override
			public void onMove(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {}
			@Override
			public void onDown(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				btnNoRate.setScale(1.1f);
				GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_NORATE, null);
			}
		};
		// Bottom-right corner: the texture width and the margin are subtracted from the camera
		// width.
		if(btnNoRate == null) btnNoRate = new ActiveSprite(MainScreen.CAMERA_WIDTH - Textures.getTR("btnNoRate").getWidth() - mBorder, 
				MainScreen.CAMERA_HEIGHT - Textures.getTR("btnNoRate").getHeight() - mBorder, 
				Textures.getTR("btnNoRate"), pNoRateTL);
		if(btnNoRate.getParent() == null) attachChild(btnNoRate);
		registerTouchArea(btnNoRate);
	}

	@Override
	public void show() {
		GameUtils.restoreCamera();
	}

	@Override
	public void hide() {
	}
}
