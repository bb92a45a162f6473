/*
 * Builds and runs the in-game heads-up display: the time, bucks, bomb and level counters, a torque
 * gauge, the stage banner, the finish and fail screens, a car-damage warning and the on-screen
 * control buttons. Public methods called from outside the update loop only raise boolean flags. On
 * the next engine update, onManagedUpdate runs the matching underscore method, which clears its
 * flags. Controls and overlays are hidden by parking rather than detaching: parkMe hides them and
 * moves them off-screen, and unparkMe puts them back at the position saved on their first park.
 * The nested GameButtons builds the controls and wires their touches to GameManager state and
 * Messager broadcasts, turning presses on an invisible joystick strip into forward or reverse gas.
 */
package ru.solnetec.crazycar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;

import ru.solnetec.crazycar.ActiveSprite.IMyTouchListener;

/**
 * The constructor builds GameButtons before attaching anything else, so the buttons and joystick
 * strip are children added ahead of the counters and banners.
 */
public class MainHUD extends HUD {

	/**
	 * Off-screen spot where parkMe puts hidden entities; a parked button keeps its registered
	 * touch area, and this position keeps it away from on-screen touches.
	 */
	final float mXPark = -1000;
	final float mYPark = -1000;
	
	final static float OFF_CARUP_PERIOD = 4.0f;
	final static float ON_CARUP_PERIOD = 3.0f;
	
	/**
	 * Assigned before the constructor body runs, so GameButtons, created inside the constructor,
	 * and its anonymous listeners can attach children and register touch areas on this HUD.
	 */
	final HUD instance = this;
	TimerHandler btnCarUpTimer;
	
	/**
	 * Position an entity had when parkMe first saw it, kept in the entity's user data so unparkMe
	 * can restore it.
	 */
	private class XYObj{
		float X; 	
		float Y;
	}
	
	/**
	 * Button passed from GameButtons.onButton/offButton to the update thread; a later call
	 * overwrites it, so only the most recent request is applied.
	 */
	Object mParam;
	
	// public sync flags
	boolean mFlagShowCarDmg = false;
	/**
	 * Each show/hide pair is raised by a public method and consumed in onManagedUpdate; the
	 * consuming method clears both flags of its pair, so if both are pending in one update only
	 * the one checked first runs.
	 */
	boolean mFlagHideCarDmg = false;
	
	boolean mFlagShowStage = false;
	boolean mFlagHideStage = false;
	
	boolean mFlagShowFinish = false;
	boolean mFlagHideFinish = false;
	
	boolean mFlagShowFail = false;
	boolean mFlagHideFail = false;
	
	boolean mFlagOffCarButtons= false;
	boolean mFlagOnCarButtons= false;
	boolean mFlagOffButtons= false;	
	boolean mFlagOnButtons = false;
	
	boolean mFlagCarUp= false;
	
	boolean mFlagOnButton = false;
	boolean mFlagOffButton = false;
	
	boolean mFlagShowBucks = false;
	
	/**
	 * Raised by startGame; the next update clears it and calls hideFinish and hideFail, whose own
	 * flags are then handled one update later.
	 */
	boolean mFlagGameStarted = false;
	
	DecimalFormatSymbols mSymbols;
	/**
	 * At least three integer digits and exactly two decimals with a '.' separator; the grouping
	 * separator comes from the default locale and is placed every five integer digits. Example:
	 * 5.5 prints as 005.50.
	 */
	DecimalFormat mTimeFormat;
	
	/**
	 * Car-in-danger warning; once shown it stays up for a countdown of updates held in
	 * mCarDmgCount.
	 */
	Sprite mCarDmg;
	final GameButtons mGameButtons;
	ChangeableText mStageText;
	
	Sprite mTimeSprite;
	Sprite mBombSprite;
	Sprite mBonBucksSprite;

	ChangeableText mLevelTimeText;
	ChangeableText mLevelBucksText;
	ChangeableText mBombText;	
	ChangeableText mLevelText;
	
	Text mFinishText;
	Text mFailText;
	ChangeableText mLevelTimeTextFinish;
	ChangeableText mLevelBucksTextFinish;
	Sprite mTimeSpriteFinish;
	Sprite mBonBucksSpriteFinish;
	
	/**
	 * Width of each joystick drive zone in the strip's local pixels: 0 to 120 is reverse, 125 to
	 * 250 is forward, and touches in the 5-pixel gap or past 250 change nothing.
	 */
	final int butWidth = 120;
	
	/**
	 * One blink cycle lasts two seconds: alpha goes from 1 to 0 over one second, then from 0 to 1
	 * over one second, and the loop repeats it. The same instance is registered on the stage,
	 * finish and fail texts.
	 */
	LoopEntityModifier BlinkModifier = new LoopEntityModifier(new SequenceEntityModifier( 
			new AlphaModifier(1.0f, 1.0f, 0.0f) ,
            new AlphaModifier(1.0f, 0.0f, 1.0f)));
	
	/**
	 * Torque battery gauge; the torque button engages only while getTorqueBattery is above zero,
	 * and _showStage re-initialises the gauge for each stage.
	 */
	TorqueProgress mTorqueProgress;
	
	public MainHUD() {
		mSymbols = new DecimalFormatSymbols();
		// Forces '.' as the decimal separator whatever the device locale, so times read the same
		// everywhere.
		mSymbols.setDecimalSeparator('.');
		mTimeFormat = new DecimalFormat("###,##000.00", mSymbols);
		
		// Starts off-screen; _showCarDmg centres it horizontally at y 60 when the warning is
		// raised.
		mCarDmg = new Sprite(-1000, -1000, Textures.getTR("cardmg"));	
		// Created before the other children are attached; GameButtons attaches its sprites and
		// registers their touch areas on this HUD through instance.
		mGameButtons = new GameButtons();
		
		// Off-screen until _showStage centres it; the placeholder string and the 50-character
		// limit size the changeable text.
		mStageText = new ChangeableText(-100, -100, Textures.font_s_80, "S T A G E  XX", 50);
		
		mTimeSprite = new Sprite(130, 5, 50, 50, Textures.getTR("time"));
		mBombSprite = new Sprite(130, 60, 50, 30, Textures.CarAtlasManager.getTRCar("bomb"));
		mBonBucksSprite = new Sprite(340, 5, 50, 50, Textures.getTR("bon_bucks"));
		
		// Top bar layout: time at x 190 beside its icon, bucks at 400, the bomb count under the
		// time and the level label at 530; onManagedUpdate rewrites time and bucks on each update.
		mLevelTimeText = new ChangeableText(190, 8, Textures.font_s_40, "0000000", 50);		
		mLevelTimeText.setColor(0.0f, 0.0f, 1.0f);
		
		mLevelBucksText = new ChangeableText(400, 8, Textures.font_s_40, "00000", 50); 
		mLevelBucksText.setColor(0.0f, 0.0f, 1.0f);
		
		mBombText = new ChangeableText(190, 60, Textures.font_s_40, "0" , 50); 
		mBombText.setColor(1.0f, 0.0f, 0.0f);
				
		mLevelText = new ChangeableText(530, 8, Textures.font_s_40, "L:00", 50);
		mLevelText.setColor(0.0f, 0.0f, 1.0f);
		
		// Both start off-screen; _showFinish and _showFail centre them horizontally when needed.
		mFinishText = new Text(-200, -100, Textures.font_s_80, "STAGE COMPLETE!");
		mFailText = new Text(-200, -100, Textures.font_s_80, "STAGE FAILED...");
		
		// Time and bucks totals for the finish screen, drawn next to the 80-pixel icons created
		// below.
		mLevelTimeTextFinish = new ChangeableText(390, 240, Textures.font_s_80, "000X000", 50);
		mLevelBucksTextFinish = new ChangeableText(390, 350, Textures.font_s_80, "0000", 50);
		
		mLevelTimeTextFinish.setColor(0.0f, 1.0f, 0.0f);
		mLevelBucksTextFinish.setColor(0.0f, 1.0f, 0.0f);
		
		mTimeSpriteFinish = new Sprite(300, 240, Textures.getTR("time"));
		mBonBucksSpriteFinish = new Sprite(300, 350, Textures.getTR("bon_bucks"));		
		
		mTimeSpriteFinish.setWidth(80);
		mTimeSpriteFinish.setHeight(80);
		mBonBucksSpriteFinish.setWidth(80);
		mBonBucksSpriteFinish.setHeight(80);
		
		// Kept hidden and not updated until _showFinish reveals them.
		mTimeSpriteFinish.setVisible(false);
		mTimeSpriteFinish.setIgnoreUpdate(true);
		mBonBucksSpriteFinish.setVisible(false);
		mBonBucksSpriteFinish.setIgnoreUpdate(true);
		
		// Torque gauge in the top-right area, 150 by 70.
		mTorqueProgress = new TorqueProgress(610, 5, 150, 70);
		
		attachChild(mStageText);
		attachChild(mFinishText);
		attachChild(mFailText);
		
		attachChild(mLevelTimeText);
		attachChild(mLevelBucksText);
		attachChild(mBombText);
		attachChild(mLevelText);
		
		attachChild(mTimeSprite);
		attachChild(mBombSprite);
		attachChild(mBonBucksSprite);
		
		attachChild(mTimeSpriteFinish);
		attachChild(mBonBucksSpriteFinish);
		attachChild(mLevelTimeTextFinish);
		attachChild(mLevelBucksTextFinish);
		
		attachChild(mTorqueProgress);
		
		// Attached last, so the warning is drawn after the counters, banners and buttons attached
		// before it.
		attachChild(mCarDmg);

		// Keeps a touch bound to the area where it started, so move and up events still reach that
		// button or the joystick strip after the finger slides off it.
		setTouchAreaBindingEnabled(true);
	}
	
	/*
	 * Вместо удаления (removeChild) паркуем элемент в координаты -1000, -1000,
	 * заодно сохраним его исходные координаты
	 */
	
	private void parkMe(Entity obj){
		// The position is saved only on the first park. A position set later while the entity is
		// visible, such as the fail screen's replay spot, is not recorded, and the next unpark
		// returns the entity to the first saved spot.
		if (obj.getUserData() == null){
			XYObj pSrcCrd = new XYObj();
			pSrcCrd.X = obj.getX();
			pSrcCrd.Y = obj.getY();
			obj.setUserData(pSrcCrd);
		}
		
		// Hiding and stopping updates keeps a parked element from drawing or animating; the
		// off-screen move keeps its still-registered touch area out of reach.
		obj.setVisible(false);
		obj.setIgnoreUpdate(true);
		obj.setPosition(mXPark, mYPark);
	}
	
	private void unparkMe(Entity obj){
		// An entity that was never parked has no saved data; it keeps its current position and is
		// only shown and resumed.
		if (obj.getUserData() != null){
			XYObj pSrcCrd = (XYObj) obj.getUserData();
			obj.setPosition(pSrcCrd.X, pSrcCrd.Y);		
		}
		obj.setVisible(true);
		obj.setIgnoreUpdate(false);
	}
	
	public void allFlagsOff(){
	}
	
	/**
	 * Gate for the dispatch chain in onManagedUpdate: returns true when any listed flag is raised,
	 * so a quiet update skips straight to the per-update counter refresh.
	 */
	private boolean getOnFlag(){
		if(
			mFlagShowCarDmg || 
			mFlagHideCarDmg || 
			mFlagShowStage || 
			mFlagHideStage ||
			mFlagShowFinish ||
			mFlagHideFinish ||
			mFlagShowFail || 
			mFlagHideFail || 
			mFlagOffCarButtons || 
			mFlagOnCarButtons || 
			mFlagOffButtons || 
			mFlagOnButtons ||
			mFlagCarUp ||
			mFlagOnButton ||
			mFlagOffButton || 
			mFlagShowBucks ||
			mFlagGameStarted
		){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The car controls are unparked at once, but the offCarButtons request parks them again on the
	 * next update. That same update handles mFlagGameStarted, and the hideFinish it requests
	 * brings them back one update later through _onCarButtons. btnReplayLevelFull and btnMapLevel
	 * are not car controls, so they stay shown throughout.
	 */
	public void startGame(){
		offCarButtons();
		
		setTouchAreaBindingEnabled(true);
		
		unparkMe(mGameButtons.btnCar);
		unparkMe(mGameButtons.btnGas);
		unparkMe(mGameButtons.btnBackGas);
		unparkMe(mGameButtons.btnTorque);
		unparkMe(mGameButtons.btnCarUp);
		unparkMe(mGameButtons.btnCarDown);
		unparkMe(mGameButtons.btnReplayLevelFull);
		unparkMe(mGameButtons.btnMapLevel);
		
		mFlagGameStarted = true;
		// Shows or parks the bomb button and writes the bomb count right away, on the caller's
		// thread.
		bombSystem();
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Any exception from the handlers or the counter refresh is dropped, and
		// super.onManagedUpdate still runs. Handlers clear their flag before doing their work, so
		// a request that fails partway is not retried.
		try{
			if (getOnFlag()){
				// Show is checked before hide in each pair. Because _showX also clears the hide
				// flag, a show and hide requested in the same update resolve to show.
				if (mFlagShowCarDmg) { _showCarDmg(); }
				if (mFlagHideCarDmg) { _hideCarDmg(); }
			
				if (mFlagShowStage) { _showStage(); }
				if (mFlagHideStage) { _hideStage(); }
				
				if (mFlagShowFinish) { _showFinish(); }
				if (mFlagHideFinish) { _hideFinish(); }
				
				if (mFlagShowFail) { _showFail(); }
				if (mFlagHideFail) { _hideFail(); }
	
				// Car-button requests run before the all-buttons ones, and _onButtons clears
				// mFlagOffButtons, so an on and an off request pending together end with the
				// buttons on.
				if (mFlagOffCarButtons) { _offCarButtons(); }
				if (mFlagOnCarButtons) { _onCarButtons(); }
				if (mFlagOnButtons) { _onButtons(); }
				if (mFlagOffButtons) { _offButtons(); }
				
				// mParam holds the button from the latest onButton/offButton call.
				if (mFlagOnButton) { mFlagOnButton = false; unparkMe((ActiveSprite)mParam); }
				if (mFlagOffButton) { mFlagOffButton = false; parkMe((ActiveSprite)mParam); }
				
				// Cleared here so the finish and fail screens are hidden only once per startGame;
				// their flags are handled on the next update.
				if (mFlagGameStarted){
					mFlagGameStarted = false;
					hideFinish();
					hideFail();
				}
			
			}
			// Runs on every update, not only on request: it counts mCarDmgCount down and hides the
			// warning once the count is zero. Example: showCarDmg sets the count to 10, this same
			// update drops it to 9, the next nine updates take it to 0, and the eleventh update
			// hides the sprite.
			_hideCarDmg();
			// Refreshed on each update from GameManager's level time and bucks through
			// mTimeFormat.
			mLevelTimeText.setText(mTimeFormat.format(GameManager.mLevelTime), false);
			mLevelBucksText.setText("" + GameManager.mBucks, false);
		}catch(Exception e){}
		
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	boolean mIsCanShowCarUp = true;
	boolean mIsCanDontShowCarUp = true;
	
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {		
		boolean bReturn = false;
		try{
			// While a demo is being tracked, any touch on the visible HUD broadcasts a demo-stop
			// message before the touch reaches the buttons.
			if (GameManager.mInDemoTracking && isVisible()) {
				GameManager.mMessager.SendBroadcastMessage(Messager.MSG_DEMOTRACK_STOP, null);
			}
			// Exceptions from dispatch are dropped, and the method then reports the touch as
			// unhandled.
			bReturn = super.onSceneTouchEvent(pSceneTouchEvent);
		}catch(Exception e){
			
		}
		
		return bReturn;
	}
	
	/* ПРИМИТИВНЫЙ СИНХРОНИЗАТОР АПДЭЙТА*/
	
	/**
	 * показать машина в опасности
	 */
	
	int mCarDmgCount = 0;
	
	/**
	 * Only raises the flag; the sprite changes on the next update. Calling again while the warning
	 * is up does not restart the countdown, because _showCarDmg resets it only after it has
	 * reached zero.
	 */
	public void showCarDmg(){
		allFlagsOff();		
		mFlagShowCarDmg = true;
	}

	private void _showCarDmg(){
		mFlagShowCarDmg = false;
		mFlagHideCarDmg = false;
			
		// A warning that is already running keeps its remaining count; a fresh one gets 10
		// updates.
		if (mCarDmgCount <= 0){
			mCarDmgCount = 10;
		}
		
		// Centred horizontally with the texture's width, 60 pixels below the top of the camera.
		mCarDmg.setPosition(MainScreen.mCamera.getWidth() / 2 - Textures.getTR("cardmg").getWidth() / 2, 60);
		mCarDmg.setIgnoreUpdate(false);
		mCarDmg.setVisible(true);
	}
	
	/**
	 * скрыть машина в опасности
	 */
	
	
	public void hideCarDmg(){
		allFlagsOff();		
		mFlagHideCarDmg = true;
	}
	
	private void _hideCarDmg(){
		mFlagHideCarDmg = false;
		mFlagShowCarDmg = false;
		
		if (mCarDmgCount > 0){
			mCarDmgCount--;
		} else{		
			mCarDmg.setIgnoreUpdate(true);
			mCarDmg.setVisible(false);
		}
	}	
	
	/**
	 * показать Stage XX
	 */
	public void showStage(){
		allFlagsOff();
		
		mFlagShowStage = true;		
	}
	
	private void _showStage(){
		mFlagShowStage = false;
		mFlagHideStage = false;			
		
		// Clears any finish or fail screen first; _hideFinish also brings back the car controls
		// and refreshes the bomb button.
		_hideFinish();
		_hideFail();
		
		// The whole HUD is hidden while the banner is set up and is shown again further down in
		// this method.
		setVisible(false);
		
		mStageText.setPosition(MainScreen.mCamera.getWidth() / 2 - mStageText.getWidth() / 2, 
				MainScreen.mCamera.getHeight() / 2 - mStageText.getHeight() / 2);
		// Shows the current level from GameManager, e.g. "S T A G E  3" for level 3.
		mStageText.setText("S T A G E  " + GameManager.mCurLevel);		
		
		// Starts the shared two-second blink on the banner; _hideStage removes it again with
		// clearEntityModifiers.
		mStageText.registerEntityModifier(BlinkModifier);
		mStageText.setColor(0.0f, 0.0f, 1.0f); 
		
		
		mStageText.setIgnoreUpdate(false);
		setVisible(true);
		mStageText.setVisible(true);
		
		// Refills the torque gauge for the new stage, and the top-bar label is set to match, e.g.
		// "L:3".
		mTorqueProgress.ReInit();
		
		mLevelText.setText("L:" + GameManager.mCurLevel, false);
	}
	
	/**
	 * скрыть Stage XX
	 */
	
	public void hideStage(){
		allFlagsOff();
		mFlagHideStage = true;		
	}
	
	private void _hideStage(){
		mFlagHideStage = false;
		mFlagShowStage = false;
		
		// Stops the blink before hiding, so the modifier no longer runs on the hidden text.
		mStageText.clearEntityModifiers();            		
		mStageText.setVisible(false);
		mStageText.setIgnoreUpdate(true);
	}
	
	/**
	 * показать Finish
	 */
	
	public void showFinish(){
		allFlagsOff();
		
		mFlagShowFinish = true;
	}
	
	/**
	 * Freezes the level time and bucks onto the finish screen, shows the replay and next buttons,
	 * and asks for the car controls to be parked. The HUD is hidden during these changes and shown
	 * again at the end.
	 */
	private void _showFinish(){
		mFlagShowFinish = false;
		mFlagHideFinish = false;		
		
		setVisible(false);
		
		// Centred horizontally, 150 pixels from the top.
		mFinishText.setPosition(MainScreen.mCamera.getWidth() / 2 - mFinishText.getWidth() / 2, 150);
		
		mFinishText.registerEntityModifier(BlinkModifier);
		mFinishText.setColor(0.0f, 1.0f, 0.0f);
		
		mFinishText.setVisible(true);
		mFinishText.setIgnoreUpdate(false);
		
		mLevelTimeTextFinish.setText(mTimeFormat.format(GameManager.mLevelTime), true);
		mLevelBucksTextFinish.setText("" + GameManager.mBucks, true);
		
		// Unparking restores their saved positions; the setVisible calls below repeat what
		// unparkMe already does.
		unparkMe(mGameButtons.btnReplayLevel);
		unparkMe(mGameButtons.btnNextLevel);
		
		// Deferred: this only raises mFlagOffCarButtons, so the car controls are parked on the
		// next update.
		offCarButtons();
		
		mLevelTimeTextFinish.setVisible(true);
		mLevelBucksTextFinish.setVisible(true);
		
		mGameButtons.btnReplayLevel.setVisible(true);
		mGameButtons.btnNextLevel.setVisible(true);
		
		mTimeSpriteFinish.setVisible(true);
		mBonBucksSpriteFinish.setVisible(true);
		
		setVisible(true);
	}
	
	/**
	 * скрыть Finish
	 */
	
	public void hideFinish(){
		allFlagsOff();		
		mFlagHideFinish = true;		
	}
	
	/**
	 * Hides every finish-screen element, stops its blink and parks the replay and next buttons.
	 */
	private void _hideFinish(){
		mFlagHideFinish = false;
		mFlagShowFinish = false;
		
		mFinishText.setVisible(false);
		mFinishText.setIgnoreUpdate(true);
		
		mLevelTimeTextFinish.setVisible(false);
		mLevelBucksTextFinish.setVisible(false);
		
		mTimeSpriteFinish.setVisible(false);
		mBonBucksSpriteFinish.setVisible(false);	
		
		mGameButtons.btnReplayLevel.setVisible(false);
		mGameButtons.btnNextLevel.setVisible(false);
		
		mFinishText.clearEntityModifiers();
		
		parkMe(mGameButtons.btnNextLevel);
		parkMe(mGameButtons.btnReplayLevel);
		
		// Called directly rather than through the flag, so hiding the finish screen restores the
		// car controls and refreshes the bomb button in this same update.
		_onCarButtons();
	}	
	
	/**
	 * показать Fail Failed
	 */
	
	public void showFail(){
		allFlagsOff();
		
		mFlagShowFail = true;
		
	}
	
	/**
	 * Shows the red blinking fail text and the replay button; unlike _showFinish it leaves the car
	 * controls as they are.
	 */
	private void _showFail(){
		mFlagShowFail = false;
		mFlagHideFail = false;		
		
		setVisible(false);
		
		// Centred horizontally, 200 pixels from the top.
		mFailText.setPosition(MainScreen.mCamera.getWidth() / 2 - mFailText.getWidth() / 2, 200);
		
		mFailText.registerEntityModifier(BlinkModifier);
		mFailText.setColor(1.0f, 0.0f, 0.0f);
		
		mFailText.setVisible(true);
		mFailText.setIgnoreUpdate(false);
		
		// Order matters: unparkMe moves the button back to its saved spot, so the fail-screen
		// position must be set after it.
		unparkMe(mGameButtons.btnReplayLevel);		
		mGameButtons.btnReplayLevel.setPosition(450, 290);
		
		setVisible(true);
	}
	
	/**
	 * скрыть Fail Failed
	 */
	
	public void hideFail(){
		allFlagsOff();		
		mFlagHideFail = true;
	}
	
	private void _hideFail(){
		mFlagHideFail = false;
		mFlagShowFail = false;
		
		mFailText.clearEntityModifiers();
		mFailText.setVisible(false);
		mFailText.setIgnoreUpdate(true);
		
		mGameButtons.btnReplayLevel.setVisible(false);
		mGameButtons.btnReplayLevel.setIgnoreUpdate(true);
		
		// Parking after the explicit hide also moves the button off-screen and saves its position
		// if this is its first park.
		parkMe(mGameButtons.btnReplayLevel);
	}	
	
	/**
	 * выключить кнопки управления машиной
	 */
	private void offCarButtons(){
		allFlagsOff();
		
		mFlagOffCarButtons = true;
	}
	
	private void _offCarButtons(){
		
		mFlagOffCarButtons = false;
		mFlagOnCarButtons = false;		
		
		// Parks the seven car controls, the bomb button included; the level-map and full-replay
		// buttons stay where they are.
		parkMe(mGameButtons.btnCar);
		parkMe(mGameButtons.btnCarUp);		
		parkMe(mGameButtons.btnGas);
		parkMe(mGameButtons.btnBackGas);
		parkMe(mGameButtons.btnTorque);		
		parkMe(mGameButtons.btnCarDown);		
		parkMe(mGameButtons.btnBomb);		
	}
	
	/**
	 * включить кнопки управления машиной
	 */	
	
	private void _onCarButtons(){
		// Unparks six car controls; the bomb button is handled separately below.
		mFlagOnCarButtons = false;
		mFlagOffCarButtons = false;
		
		unparkMe(mGameButtons.btnCar);
		unparkMe(mGameButtons.btnCarUp);		
		unparkMe(mGameButtons.btnGas);
		unparkMe(mGameButtons.btnBackGas);
		unparkMe(mGameButtons.btnTorque);
		unparkMe(mGameButtons.btnCarDown);
		
		// bombSystem shows the bomb button only when bombs remain, so an empty stock stays hidden.
		bombSystem();
	}
	
	/**
	 * выключить все кнопки
	 */
	
	public void offButtons(){
		allFlagsOff();
		
		mFlagOffButtons = true;
		
	}
	
	/**
	 * Parks all eleven GameButtons sprites; the invisible joystick strip is not touched and keeps
	 * its touch area.
	 */
	private void _offButtons(){		
		mFlagOffButtons = false;
		mFlagOnButtons = false;
		
		
		parkMe(mGameButtons.btnGas);
		parkMe(mGameButtons.btnBackGas);
		parkMe(mGameButtons.btnMapLevel);
		parkMe(mGameButtons.btnReplayLevelFull);
		parkMe(mGameButtons.btnTorque);
		parkMe(mGameButtons.btnNextLevel);
		parkMe(mGameButtons.btnReplayLevel);
		
		parkMe(mGameButtons.btnCar);
		parkMe(mGameButtons.btnCarUp);
		parkMe(mGameButtons.btnCarDown);
		parkMe(mGameButtons.btnBomb);
	}
	
	/**
	 * включить все кнопки
	 */
	
	public void onButtons(){
		allFlagsOff();
		mFlagOnButtons = true;	
	}
	
	/**
	 * Unparks ten of the eleven controls, the finish-screen replay and next buttons included; the
	 * bomb button again depends on bombSystem.
	 */
	private void _onButtons(){
		mFlagOnButtons = false;
		mFlagOffButtons = false;
		
		unparkMe(mGameButtons.btnGas);
		unparkMe(mGameButtons.btnBackGas);
		unparkMe(mGameButtons.btnMapLevel);		
		unparkMe(mGameButtons.btnReplayLevelFull);
		unparkMe(mGameButtons.btnTorque);
		unparkMe(mGameButtons.btnNextLevel);
		unparkMe(mGameButtons.btnReplayLevel);
		
		unparkMe(mGameButtons.btnCar);
		unparkMe(mGameButtons.btnCarUp);
		unparkMe(mGameButtons.btnCarDown);		
		
		bombSystem();
	}
	
	/**
	 * Writes the bomb count and shows or parks the bomb button to match. Example: a count of 0
	 * shows "0" and parks the button, and a count of 2 shows "2" and unparks it.
	 */
	public void bombSystem(){
		mBombText.setText(GameManager.mBombCount + "");
		
		if (GameManager.mBombCount > 0){
			unparkMe(mGameButtons.btnBomb);
		} else{ 
			parkMe(mGameButtons.btnBomb);
		}
	}
	
	/* /ПРИМИТИВНЫЙ СИНХРОНИЗАТОР АПДЭЙТА */

	
	public class GameButtons{	
		
		/**
		 * The eleven control sprites, created by initButtons and later shown and hidden by
		 * parking.
		 */
		ActiveSprite btnCar;
		ActiveSprite btnCarUp;
		ActiveSprite btnCarDown;
		
		ActiveSprite btnGas;
		ActiveSprite btnBackGas;
		ActiveSprite btnTorque;		
		ActiveSprite btnBomb;
		
		ActiveSprite btnMapLevel;
		ActiveSprite btnReplayLevelFull;
		ActiveSprite btnReplayLevel;
		ActiveSprite btnNextLevel;
		
		final float mAlpha = 0.7f; // прозрачность кнопок
		
		/**
		 * Releases every held drive control: it resets the button scales, clears forward and
		 * reverse gas and torque in GameManager, empties the torque press on the gauge and
		 * broadcasts the three matching up messages.
		 */
		public void upAll(){
			btnCar.setScale(1.0f);
			btnCarUp.setScale(1.0f);
			btnCarDown.setScale(1.0f);			
			
			// btnGas and msg			
			btnGas.setScale(1.0f);
			GameManager.gasDown(false);
			GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_GAS_UP, null);
			
			// btnBackGas and msg
			btnBackGas.setScale(1.0f);
			GameManager.gasBackDown(false);
			GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_BACKGAS_UP, null);
			
			// btnTorque and msg
			btnTorque.setScale(1.0f);
			mTorqueProgress.torqueReleased();
			GameManager.mIsTorque = false;
			GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_TORQUE_UP, null);
		}
		
		/**
		 * Picks the drive direction from the touch's x on the joystick strip. Example: x 60 gives
		 * reverse and LAST_CAR_DIR MOTOR_LEFT; x 200 gives forward and MOTOR_RIGHT; x 122 or 300
		 * leaves the previous state in place.
		 */
		private void joyMove(float pX, float pY){
			if ((pX >= 0.0f) && (pX <= butWidth)){
				btnBackGas.setScale(1.1f);
				btnGas.setScale(1.0f);
				
				GameManager.gasDown(false);
				GameManager.gasBackDown(true);
				GameManager.LAST_CAR_DIR = TheCar.MOTOR_LEFT;
			}else if ((pX >= (butWidth + 5)) && (pX <= (butWidth*2 + 10))) {
				btnBackGas.setScale(1.0f);
				btnGas.setScale(1.1f);
				
				GameManager.gasBackDown(false);
				GameManager.gasDown(true);
				GameManager.LAST_CAR_DIR = TheCar.MOTOR_RIGHT;
			}
		}
		
		/**
		 * Broadcasts the press for the zone that was hit, but only while that zone's button is
		 * visible, so parked controls send nothing.
		 */
		private void joyDown(float pX, float pY){
			if ((pX >= 0.0f) && (pX <= butWidth)){				
				
				if (btnBackGas.isVisible()){						
					GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_BACKGAS_DOWN, null);			
				}
					
			}else if ((pX >= (butWidth + 5)) && (pX <= (butWidth*2 + 10))) {								
				if (btnGas.isVisible()){
					GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_GAS_DOWN, null);
				}
			}
			
			// Sent after the zone check on every press, so a press in the reverse zone broadcasts
			// MSG_BTN_BACKGAS_DOWN followed by MSG_BTN_GAS_DOWN.
			GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_GAS_DOWN, null);
		}
		
		/**
		 * Any release clears both directions, whatever the zone, and resets both scales.
		 */
		private void joyUp(float pX, float pY){			
			GameManager.gasBackDown(false);
			GameManager.gasDown(false);	
			btnGas.setScale(1.0f);
			btnBackGas.setScale(1.0f);
			GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_GAS_UP, null);				
		}
		
		/**
		 * Invisible touch strip that drives the car; its listener maps local x into the zones used
		 * by joyMove and joyDown.
		 */
		ActiveSprite mJoyArrows;
		
		private void initJoystick(){
			// Uses the same x as btnBackGas and spans two btnUp widths plus 10, so the strip
			// covers the back-gas and gas sprites, whose own listeners do nothing.
			mJoyArrows = new ActiveSprite(MainScreen.CAMERA_WIDTH - (Textures.getTR("btnUp").getWidth() *2) - 20, 
										 MainScreen.CAMERA_HEIGHT - Textures.getTR("btnUp").getHeight() - 5, 
										 Textures.getTR("btnUp").getWidth() * 2 + 10, 
										 Textures.getTR("btnUp").getHeight(), 
										 Textures.getTR("pp"),
										 new IMyTouchListener(){
			
											@Override
											public void onDown( TouchEvent pSceneTouchEvent, 
																float pTouchAreaLocalX, 
																float pTouchAreaLocalY) {						
												// The zone's gas state is applied on the first
												// contact as well, so a press that never moves still
												// drives.
												joyDown(pTouchAreaLocalX, pTouchAreaLocalY);
												joyMove(pTouchAreaLocalX, pTouchAreaLocalY);
												
											}
					          
											@Override
											public void onUp(	TouchEvent pSceneTouchEvent, 
																float pTouchAreaLocalX, 
																float pTouchAreaLocalY) {				
												joyUp(pTouchAreaLocalX, pTouchAreaLocalY);
											}
					
											@Override
											public void onMove(	TouchEvent pSceneTouchEvent, 
																float pTouchAreaLocalX, 
																float pTouchAreaLocalY) {						
												joyMove(pTouchAreaLocalX, pTouchAreaLocalY);
							          
											}
				    	
										});		
											// Kept invisible: only its touch area is used. The
											// parent check stops a second attach if the joystick
											// is set up again.
											mJoyArrows.setVisible(false);
							
								    		  if (mJoyArrows.getParent() == null) {
								    			  instance.attachChild(mJoyArrows);
								    		  }
							
								    		  instance.registerTouchArea(mJoyArrows);
		}
		
		/**
		 * Kept as fields and created only when null, so a repeated initButtons reuses the same
		 * listener objects and sprites.
		 */
		IMyTouchListener 
			pBombTL, 
			pCarTL, pCarUpTL, pCarDownTL, 
			pGasTL, pBackGasTL, pTorqueTL,
			pMapLevelTL,
			pReplayLevelFullTL,	
			pReplayLevelTL,
			pNextLevelTL;
		
		/**
		 * Creates each control with its listener, sets the shared transparency, attaches it once
		 * and registers it as a touch area. Each button scales up on press and back on release,
		 * and its action message is sent only while it is visible.
		 */
		private void initButtons() {
			
			if (pBombTL == null){
				pBombTL = new IMyTouchListener(){
				
					@Override
					public void onDown( TouchEvent pSceneTouchEvent, 
							float pTouchAreaLocalX, 
							float pTouchAreaLocalY) {
								btnBomb.setScale(1.1f);
					}
					
					@Override
						public void onUp(	TouchEvent pSceneTouchEvent, 
											float pTouchAreaLocalX, 
											float pTouchAreaLocalY) {
							btnBomb.setScale(1.0f);
							
							// Throws through the game manager and parks the button right away, on
							// the touch thread, once the stock reaches zero.
							MainScreen.mGameManager.throwBomb();		
							
							if (GameManager.mBombCount <= 0){
								parkMe(mGameButtons.btnBomb);
							}
					}
				    			
				    @Override
				    	public void onMove(	TouchEvent pSceneTouchEvent, 
				    						float pTouchAreaLocalX, 
				    						float pTouchAreaLocalY) {			    		
				    	}
				}; // end of listener
			}
			
			if (btnBomb == null){
				btnBomb = new ActiveSprite(
						(MainScreen.CAMERA_WIDTH/2 - Textures.getTR("btnBomb").getWidth()/2),						
						(MainScreen.CAMERA_HEIGHT - 
								(Textures.getTR("btnBomb").getHeight())-5), 										   
						Textures.getTR("btnBomb"),										   
						pBombTL
				);
			}
			
			btnBomb.setAlpha(mAlpha);	//прозрачнось		    		  
	    		  if (btnBomb.getParent() == null) {
	    			  instance.attachChild(btnBomb);
	    		  }
	    		  
	    		  instance.registerTouchArea(btnBomb);			
			if (pCarTL == null){
				pCarTL = new IMyTouchListener(){
				
					@Override
					public void onDown( TouchEvent pSceneTouchEvent, 
							float pTouchAreaLocalX, 
							float pTouchAreaLocalY) {
								btnCar.setScale(1.1f);
					}
					
					@Override
						public void onUp(	TouchEvent pSceneTouchEvent, 
											float pTouchAreaLocalX, 
											float pTouchAreaLocalY) {
							btnCar.setScale(1.0f);
							
							if (btnCar.isVisible()) {						
								// The release, not the press, triggers the garage message, with 1
								// as its parameter.
								GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTNGARAGE_DOWN, 1);					
							}
					}
				    			
				    @Override
				    	public void onMove(	TouchEvent pSceneTouchEvent, 
				    						float pTouchAreaLocalX, 
				    						float pTouchAreaLocalY) {			    		
				    	}
				}; // end of listener
			}
			
			if (btnCar == null){
				btnCar = new ActiveSprite(
							5, 						
						(MainScreen.CAMERA_HEIGHT/2 - Textures.getTR("btnCar").getHeight()/2), 										   
						Textures.getTR("btnCar"),										   
						pCarTL
				);
			}
			
			btnCar.setAlpha(mAlpha);	//прозрачнось		    		  
	    		  if (btnCar.getParent() == null) {
	    			  instance.attachChild(btnCar);
	    		  }
	    		  
	    		  instance.registerTouchArea(btnCar);
			
			if (pCarUpTL == null){
				pCarUpTL = new IMyTouchListener(){
				
					@Override
					public void onDown( TouchEvent pSceneTouchEvent, 
							float pTouchAreaLocalX, 
							float pTouchAreaLocalY) {
								btnCarUp.setScale(1.1f);		
								
								// One-shot gate: the press clears bCanUp, so further presses send
								// nothing until GameManager sets it again. The gate is cleared
								// even when the button is hidden and no message goes out.
								if (MainScreen.mGameManager.bCanUp){					
									MainScreen.mGameManager.bCanUp = false;
									
									if (btnCarUp.isVisible()) {												
										GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTNCARUP_DOWN, null);					
									}
								}
					}
					
					@Override
						public void onUp(	TouchEvent pSceneTouchEvent, 
											float pTouchAreaLocalX, 
											float pTouchAreaLocalY) {
							btnCarUp.setScale(1.0f);									
					}
				    			
				    @Override
				    	public void onMove(	TouchEvent pSceneTouchEvent, 
				    						float pTouchAreaLocalX, 
				    						float pTouchAreaLocalY) {			    		
				    	}
				}; // end of listener
			}
			
			if (btnCarUp == null){
				btnCarUp = new ActiveSprite(
							5, 						
						(MainScreen.CAMERA_HEIGHT - Textures.getTR("btnBackGas").getHeight()-5), 										   
						Textures.getTR("btnUp"),										   
						pCarUpTL
				);				
			}
			
			
			
			btnCarUp.setAlpha(mAlpha);	//прозрачнось		    		  
	    		  if (btnCarUp.getParent() == null) {
	    			  btnCarUp.setVisible(true);
	    			  instance.attachChild(btnCarUp);
	    		  }
	    		  
	    		  instance.registerTouchArea(btnCarUp);
	    		  
	    		  if (pCarDownTL == null){
					pCarDownTL = new IMyTouchListener(){
					
						@Override
						public void onDown( TouchEvent pSceneTouchEvent, 
								float pTouchAreaLocalX, 
								float pTouchAreaLocalY) {
									btnCarDown.setScale(1.1f);								
									
									if (btnCarDown.isVisible()) {						
										GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTNCARDOWN_DOWN, null);					
									}
						}
						
						@Override
							public void onUp(	TouchEvent pSceneTouchEvent, 
												float pTouchAreaLocalX, 
												float pTouchAreaLocalY) {
								btnCarDown.setScale(1.0f);	
								// Sent on every release, whether or not the button is visible.
								GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTNCARDOWN_UP, null);
					}
					    			
					    @Override
					    	public void onMove(	TouchEvent pSceneTouchEvent, 
					    						float pTouchAreaLocalX, 
					    						float pTouchAreaLocalY) {			    		
					    	}
					}; // end of listener
				}
					if (btnCarDown == null){
						btnCarDown = new ActiveSprite(
									Textures.getTR("btnDown").getWidth() + 20, 						
								(MainScreen.CAMERA_HEIGHT - Textures.getTR("btnDown").getHeight()-5), 										   
								Textures.getTR("btnDown"),										   
								pCarDownTL
						);
					}
					
					btnCarDown.setAlpha(mAlpha);	//прозрачнось		    		  
			    		  if (btnCarDown.getParent() == null) {
			    			  btnCarDown.setVisible(true);
			    			  instance.attachChild(btnCarDown);
			    		  }
	    		  
			    		  instance.registerTouchArea(btnCarDown);

			if (pGasTL == null){
			// Empty: forward and reverse input come from the joystick strip laid over this button
			// and btnBackGas.
			pGasTL = new IMyTouchListener(){
			
				@Override
				public void onDown( TouchEvent pSceneTouchEvent, 
										float pTouchAreaLocalX, 
										float pTouchAreaLocalY) {			    		
				}
			
				@Override
				public void onUp(	TouchEvent pSceneTouchEvent, 
									float pTouchAreaLocalX,
									float pTouchAreaLocalY) {
					}
							    			
			    @Override
			    	public void onMove(	TouchEvent pSceneTouchEvent, 
			    						float pTouchAreaLocalX, 
			    						float pTouchAreaLocalY) {			    		
			    	}
			}; // end of listener
			}
			if (btnGas == null){
				btnGas = new ActiveSprite(
						(MainScreen.CAMERA_WIDTH - Textures.getTR("btnGas").getWidth()-5), 
						(MainScreen.CAMERA_HEIGHT - Textures.getTR("btnGas").getHeight()-5), 										   
						Textures.getTR("btnGas"),										   
						pGasTL
				);
			}
			
			btnGas.setAlpha(mAlpha);	//прозрачнось
	    		  
	    		  if (btnGas.getParent() == null) {
	    			  instance.attachChild(btnGas);
	    		  }
	    
	    		  instance.registerTouchArea(btnGas);				
			if (pBackGasTL == null){
			pBackGasTL = new IMyTouchListener(){
			
				@Override
				public void onDown( TouchEvent pSceneTouchEvent, 
										float pTouchAreaLocalX, 
										float pTouchAreaLocalY) {			    		
				}
			
				@Override
				public void onUp(	TouchEvent pSceneTouchEvent, 
									float pTouchAreaLocalX,
									float pTouchAreaLocalY) {
					}
							    			
			    @Override
			    	public void onMove(	TouchEvent pSceneTouchEvent, 
			    						float pTouchAreaLocalX, 
			    						float pTouchAreaLocalY) {			
			    	}
			}; // end of listener
		}
			if (btnBackGas == null){
				// Same x and y formula as mJoyArrows, so the strip starts at this button's left
				// edge.
				btnBackGas = new ActiveSprite(
						(MainScreen.CAMERA_WIDTH - (Textures.getTR("btnUp").getWidth() *2) - 20),  
						(MainScreen.CAMERA_HEIGHT - Textures.getTR("btnUp").getHeight() -5), 										   
						Textures.getTR("btnBackGas"),										   
						pBackGasTL
				);
			}
			
			btnBackGas.setAlpha(mAlpha);	//прозрачнось
	    		  
	    		  if (btnBackGas.getParent() == null) {
	    			  instance.attachChild(btnBackGas);
	    		  }
	    
	    		  instance.registerTouchArea(btnBackGas);
	    
		if (pMapLevelTL == null){
					pMapLevelTL = new IMyTouchListener(){
					
						@Override
						public void onDown( TouchEvent pSceneTouchEvent, 
												float pTouchAreaLocalX, 
												float pTouchAreaLocalY) {			    		
							btnMapLevel.setScale(1.1f);
						}
					
						@Override
						public void onUp(	TouchEvent pSceneTouchEvent, 
											float pTouchAreaLocalX, 
											float pTouchAreaLocalY) {
							btnMapLevel.setScale(1);
							if (btnMapLevel.isVisible()) {		
								
								// Asks for the level map; the sprite sits in the top-right corner.
								GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_LEVELMAP, null);					
							}	
							}
									    			
					    @Override
					    	public void onMove(	TouchEvent pSceneTouchEvent, 
					    						float pTouchAreaLocalX, 
					    						float pTouchAreaLocalY) {			    		
					    	}
					}; // end of listener
			}			
		if (btnMapLevel == null){
			btnMapLevel = new ActiveSprite(
					(MainScreen.CAMERA_WIDTH - Textures.getTR("btnLevMap").getWidth()-5), 
					5,															  
					Textures.getTR("btnLevMap"),										   
					pMapLevelTL
			);
		}
		
		btnMapLevel.setAlpha(mAlpha);	//прозрачнось
		  
		  if (btnMapLevel.getParent() == null) {
			  instance.attachChild(btnMapLevel);
		  }

		  instance.registerTouchArea(btnMapLevel);		     
			
		  
		  if (pReplayLevelFullTL == null){
						pReplayLevelFullTL = new IMyTouchListener(){
						
							@Override
							public void onDown( TouchEvent pSceneTouchEvent, 
													float pTouchAreaLocalX, 
													float pTouchAreaLocalY) {			    		
								btnReplayLevelFull.setScale(1.2f);							
							}
						
							@Override
							public void onUp(	TouchEvent pSceneTouchEvent, 
												float pTouchAreaLocalX,
												float pTouchAreaLocalY) {
								btnReplayLevelFull.setScale(1);
								if (btnReplayLevelFull.isVisible()){
									// The full-replay button sits left of the level-map button,
									// two replay-texture widths in from the right edge.
									GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_REPLAYLEVEL_FULL, null);
								}
												
								  
								} 
								    			
						    @Override
						    	public void onMove(	TouchEvent pSceneTouchEvent, 
						    						float pTouchAreaLocalX, 
						    						float pTouchAreaLocalY) {			    		
						    	}
						}; // end of listener
				}	
		  
		  if (btnReplayLevelFull == null){
				btnReplayLevelFull = new ActiveSprite(
						(MainScreen.CAMERA_WIDTH - (Textures.getTR("btnReplayLev").getWidth() *2) - 10), 
						5, 
						Textures.getTR("btnReplayLev"),										   
						pReplayLevelFullTL
				);
			}
			
			btnReplayLevelFull.setAlpha(mAlpha);	//прозрачнось
	    		  
	    		  if (btnReplayLevelFull.getParent() == null) {
	    			  instance.attachChild(btnReplayLevelFull);	    			  
	    		  }
	    		  
	    		  instance.registerTouchArea(btnReplayLevelFull);
		  
			if (pTorqueTL == null){
						pTorqueTL = new IMyTouchListener(){
						
							@Override
							public void onDown( TouchEvent pSceneTouchEvent, 
													float pTouchAreaLocalX, 
													float pTouchAreaLocalY) {			    		
								// With an empty battery the press does nothing: no scale change,
								// no torque flag and no message.
								if (mTorqueProgress.getTorqueBattery() > 0.0f) {
									mTorqueProgress.torquePressed();
									btnTorque.setScale(1.2f);
								
									GameManager.mIsTorque = true;
									
									if (btnTorque.isVisible()){
										GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_TORQUE_DOWN, null);
									}
								}
							}
						
							@Override
							public void onUp(	TouchEvent pSceneTouchEvent, 
												float pTouchAreaLocalX,
												float pTouchAreaLocalY) {
								btnTorque.setScale(1);							
								
									// Release always runs, even when the press was ignored for an
									// empty battery.
									mTorqueProgress.torqueReleased();
									GameManager.mIsTorque = false;
									GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_TORQUE_UP, null);
							}
									    			
					    @Override
					    	public void onMove(	TouchEvent pSceneTouchEvent, 
					    						float pTouchAreaLocalX, 
					    						float pTouchAreaLocalY) {			    		
					    	}
					}; // end of listener
			}		
			
			if (btnTorque == null){
				btnTorque = new ActiveSprite(
						5, 
						5,
						Textures.getTR("btnTorque"),										   
						pTorqueTL
				);
			}
			
			
			btnTorque.setAlpha(mAlpha);	//прозрачнось
			
			// Without multitouch the torque button is created but neither attached nor registered,
			// so parking or unparking it changes nothing on screen.
			if (GameSetting.isMultitouch){
		    		  if (btnTorque.getParent() == null) {
		    			  instance.attachChild(btnTorque);
		    		  }
	    
		    		  instance.registerTouchArea(btnTorque);
			}
	    	 
					if (pReplayLevelTL == null){
								pReplayLevelTL = new IMyTouchListener(){
								
									@Override
									public void onDown( TouchEvent pSceneTouchEvent, 
															float pTouchAreaLocalX, 
															float pTouchAreaLocalY) {			    		
										btnReplayLevel.setScale(1.2f);							
									}
								
									@Override
									public void onUp(	TouchEvent pSceneTouchEvent, 
														float pTouchAreaLocalX,
														float pTouchAreaLocalY) {
										btnReplayLevel.setScale(1);
										if (btnReplayLevel.isVisible()){
											GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_REPLAYLEVEL, null);
										}
														
										  
										} 
											    			
								    @Override
								    	public void onMove(	TouchEvent pSceneTouchEvent, 
								    						float pTouchAreaLocalX, 
								    						float pTouchAreaLocalY) {			    		
								    	}
								}; // end of listener
				}	
		  
				  if (btnReplayLevel == null){
						// Starts hidden at (420, 450); parking remembers whichever position it has
						// at its first park.
						btnReplayLevel = new ActiveSprite(
								420, 
								450, 
								Textures.getTR("btnReplayLev"),										   
								pReplayLevelTL
						);
					}
					
					btnReplayLevel.setVisible(false);
					btnReplayLevel.setAlpha(mAlpha);	//прозрачнось
			    		  if (btnReplayLevel.getParent() == null) {
			    			  instance.attachChild(btnReplayLevel);
			    		  }
			    
			    		  instance.registerTouchArea(btnReplayLevel);		    
			  
					if (pNextLevelTL == null){
								pNextLevelTL = new IMyTouchListener(){
								
									@Override
									public void onDown( TouchEvent pSceneTouchEvent, 
															float pTouchAreaLocalX, 
															float pTouchAreaLocalY) {			    		
										btnNextLevel.setScale(1.2f);							
									}
								
									@Override
									public void onUp(	TouchEvent pSceneTouchEvent, 
														float pTouchAreaLocalX,
														float pTouchAreaLocalY) {
										btnNextLevel.setScale(1);
										
										if (btnNextLevel.isVisible()){
											GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_NEXTLEVEL, null);						
										}
										  
										} 
											    			
								    @Override
								    	public void onMove(	TouchEvent pSceneTouchEvent, 
								    						float pTouchAreaLocalX, 
								    						float pTouchAreaLocalY) {			    		
								    	}
								}; // end of listener
				}	
		  
				  if (btnNextLevel == null){
						// Sits to the right of the finish-screen replay button and also starts
						// hidden.
						btnNextLevel = new ActiveSprite(
								580, 
								450, 
								Textures.getTR("btnNextLev"),										   
								pNextLevelTL
						);
					}
					
					btnNextLevel.setVisible(false);
					btnNextLevel.setAlpha(mAlpha);	//прозрачнось
			    		  if (btnNextLevel.getParent() == null) {
			    			  instance.attachChild(btnNextLevel);
			    		  }
			    
			    		  instance.registerTouchArea(btnNextLevel);		    
			  
		} // /initButtons()
	
		/**
		 * The joystick strip is attached and registered before any of the buttons.
		 */
		public GameButtons() {
			initJoystick();
			initButtons();
		}
		

		/**
		 * Queues a single button to be unparked on the next update. Example: onButton(a) followed
		 * by offButton(b) before that update leaves only b's park request, because mParam now
		 * holds b and the on flag has been cleared.
		 */
		public void onButton(ActiveSprite btn){
			mFlagOnButton = false;
			mFlagOffButton = false;
			
			allFlagsOff();
			
			mParam = btn;
			mFlagOnButton = true;
		}
		
		/**
		 * Queues a single button to be parked on the next update; the same one-pending-request
		 * rule as onButton applies.
		 */
		public void offButton(ActiveSprite btn){
			mFlagOffButton = false;
			mFlagOnButton = false;
			
			allFlagsOff();
			
			mParam = btn;
			mFlagOffButton = true;
		}
		
	} // /class GameButtons	
	
}
