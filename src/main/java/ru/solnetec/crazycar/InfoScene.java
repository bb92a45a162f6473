/*
 * Controls help screen showing a tutorial image, a centred title and two buttons, one broadcasting
 * MSG_BTN_START_GAME and the other MSG_INTRO_FROM_SETTING. show and hide only set a request flag,
 * and onManagedUpdate applies it on the scene's next update. Showing registers the touch areas and
 * shows the buttons and HUD; hiding unregisters the touch areas and hides the scene.
 */
package ru.solnetec.crazycar;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;

public class InfoScene extends MyScene implements ClickDetector.IClickDetectorListener, IGameScene {

	AnimatedSprite mVolumeElement;
	
	Text mGCText;
	Sprite mTutorSpr;
	
	ActiveSprite btnMapLevel;
	ActiveSprite btnIntro;
	
	ActiveSprite.IMyTouchListener pBtnMapLevelTL;
	ActiveSprite.IMyTouchListener pBtnIntroTL;
	
	boolean bShow = false, bHide = false;

	
	HUD mHUD = new HUD();
	public InfoScene(){
		setBackground(Textures.mSpriteBackground);
		
		// This must run before the buttons are built, since their constructors receive these
		// listener fields. The listeners look up the buttons only when touched.
		initTouchListeners();
		
		// Both buttons sit along the bottom edge, using the back texture's height for Y.
		// btnMapLevel is right-aligned with a 5 pixel margin, and btnIntro sits 5 pixels from the
		// left.
		btnMapLevel = new ActiveSprite(
				MainScreen.CAMERA_WIDTH - 5 - Textures.getTR("btnGas").getWidth(), 
				MainScreen.CAMERA_HEIGHT - Textures.getTR("btnBackGas").getHeight(), 
				Textures.getTR("btnGas"), pBtnMapLevelTL);
				
		btnIntro = new ActiveSprite(
				5.0f, 
				MainScreen.CAMERA_HEIGHT - Textures.getTR("btnBackGas").getHeight(), 
				Textures.getTR("btnBackGas"), pBtnIntroTL);
		btnMapLevel.setVisible(false);
		btnIntro.setVisible(false);
		mTutorSpr = new Sprite(162, 100, 700, 400, Textures.mTutor_TR);
		
		
		mGCText = new Text(-200, -100, Textures.font_s_50, "G A M E  C O N T R O L S");
		mGCText.setColor(0.160f, 0.5f, 1f);
		// Centres the title horizontally once its width is known from the text, replacing the
		// initial off-screen position.
		mGCText.setPosition(MainScreen.CAMERA_WIDTH/2-mGCText.getWidth()/2, 20);
		
		
		attachChild(mTutorSpr);
		attachChild(btnMapLevel);
		attachChild(btnIntro);
		attachChild(mGCText);
	}
	
	@Override
	public void show() {
		// Setting one flag clears the other, so only the latest request is acted on.
		bHide=false;
		bShow = true;
		
	}
	
	private void _show(){
		// The scene stays invisible while touch areas and buttons are set up, and is made visible
		// only after the HUD is attached.
		setVisible(false);
		
		registerTouchArea(btnMapLevel);
		registerTouchArea(btnIntro);
		btnMapLevel.setVisible(true);
		btnIntro.setVisible(true);
		
		setIgnoreUpdate(false);
		MainScreen.mCamera.setHUD(mHUD);
		System.gc();
		setVisible(true);
	}
	
	 public void hide() {
		 bShow = false;
		 bHide = true;
	 }
	 
	 private void _hide() {		 
		 unregisterTouchArea(btnMapLevel);
		 unregisterTouchArea(btnIntro);
		 
		 // The buttons are not hidden individually; the scene's own visibility covers them.
		 setVisible(false);
		 setIgnoreUpdate(true);
	 }
	 @Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (bShow) {
			bHide = bShow = false;
			_show();
		}
		if (bHide) {
			bHide = bShow = false;
			_hide();
		}	
		super.onManagedUpdate(pSecondsElapsed);
	}

private void initTouchListeners(){
		
		
		pBtnMapLevelTL = new ActiveSprite.IMyTouchListener() {
			
			@Override
			public void onMove(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {


			}
			
			@Override
			public void onDown(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Enlarges the button while pressed; onUp restores scale 1.0 before broadcasting.
				btnMapLevel.setScale(1.2f);
				
			}
			
			@Override
			public void onUp(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				btnMapLevel.setScale(1.0f);
				GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_START_GAME, null);
			}
		};
		pBtnIntroTL = new ActiveSprite.IMyTouchListener() {
			
			@Override
			public void onMove(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {


			}
			
			@Override
			public void onDown(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				btnIntro.setScale(1.2f);
				
			}
			
			@Override
			public void onUp(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				btnIntro.setScale(1.0f);
				GameManager.mMessager.SendBroadcastMessage(Messager.MSG_INTRO_FROM_SETTING, null);
			}
		};
		
	
	
	}
	
	
	@Override
	public void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent) {
		
	}
}
