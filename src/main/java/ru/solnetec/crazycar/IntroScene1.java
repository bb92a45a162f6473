/*
 * Builds a horizontal main menu of seven buttons over a full-screen background. Only the button
 * under an invisible tracker rectangle is active, and the camera chases that tracker. A horizontal
 * scroll makes scrollMenu pick the neighbouring button, dim every button and restart the shared
 * move modifier, which slides the tracker between button centres. The modifier's finish callback
 * highlights the reached button and steps mCurMenu. Buttons are attached in menu-id order, so id n
 * is scene child n - 1; the ids, the attach order and the getChild indices must change together.
 * show must run before the menu is used, since it lays out the buttons and hooks up the camera.
 */
package ru.solnetec.crazycar;

import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseCircularOut;

public class IntroScene1 extends MyScene implements IGameScene,
		ScrollDetector.IScrollDetectorListener {

	BoundCamera mCamera;
	private SurfaceScrollDetector surfaceScrollDetector;

	Sprite mIntroSprite;	
	SpriteBackground mBackSpr;
	
	HUD mHUD;
	/**
	 * True from the start of a tracker move until its finish callback; while it is set, scrolls
	 * start no new move and every button click is ignored.
	 */
	boolean mBeginMove;

	
	// Menu Items	
	ActiveSprite mBtnStart;
	ActiveSprite mBtnGarage;
	ActiveSprite mBtnShop;
	ActiveSprite mBtnOptions;
	ActiveSprite mBtnTutor;
	ActiveSprite mBtnRate;
	ActiveSprite mBtnQuit;
	
	/**
	 * Ids run 1..7 in the same order the buttons are attached, which is why RATE comes before
	 * OPTIONS.
	 */
	public static final int MNU_START  = 1;
	public static final int MNU_GARAGE = 2;
	public static final int MNU_SHOP   = 3;
	public static final int MNU_RATE = 4;
	public static final int MNU_OPTIONS = 5;
	public static final int MNU_TUTOR = 6;
	public static final int MNU_QUIT = 7;
		
	/**
	 * Id of the selected button; it changes only in the modifier's finish callback, never at the
	 * start of a move.
	 */
	public int mCurMenu;

	
	// Menu scrolling stuff
	final    int wh = Textures.mBtnStart_TR.getWidth();	
	/**
	 * Gap in pixels between buttons; with wh it gives a step of wh + 30 between neighbouring left
	 * edges.
	 */
	final int border = 30; 
	
	final float mDuration = 0.5f;
	float startX,endX,startY,endY;
	/**
	 * Single modifier on mTracker, restarted with new endpoints for each step, taking 0.5 seconds
	 * with circular-out easing.
	 */
	final ReuseMoveModifier mMM = new ReuseMoveModifier(mDuration, new IEntityModifier.IEntityModifierListener(){

		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		}

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			// Snaps the tracker onto the target centre, then highlights the reached button.
			// mCurMenu - childOffset is that button's child index: moving right from id 3 gives
			// child 3 (id 4); moving left from id 3 gives child 1 (id 2). Only after that is
			// mCurMenu stepped by Dir.
			mTracker.setPosition(endX, endY);
			getChild(mCurMenu - childOffset).setScale(1.0f);
			getChild(mCurMenu - childOffset).setAlpha(1.0f);
			mCurMenu+=Dir;			
			mBeginMove = false;			
		}
		
	},EaseCircularOut.getInstance() );
	
	/**
	 * Set by scrollMenu before each move and read by the finish callback: 0 and +1 for a rightward
	 * step, 2 and -1 for a leftward one.
	 */
	int childOffset;
	int Dir = 0;
	
	/**
	 * Invisible 1x1 rectangle that the camera chases; its position is the centre of the selected
	 * button.
	 */
	Rectangle mTracker;
	
    

	public IntroScene1(BoundCamera cam) {
		super();
		mCurMenu = MNU_START;

		mCamera = cam;

		surfaceScrollDetector = new SurfaceScrollDetector(this);

		mIntroSprite = new Sprite(0, 0, MainScreen.CAMERA_WIDTH, MainScreen.CAMERA_HEIGHT, Textures.mIntro_TR);
		mBackSpr = new SpriteBackground(mIntroSprite);
		setBackground(mBackSpr);
		
		mHUD = new HUD();
		mBeginMove = false;
		mCamera.setHUD(mHUD);		
		mHUD.setVisible(false);

		// Buttons start off-screen at -200,-200 until show lays them out. Each click handler acts
		// only when no move is running and its own id is selected, so touching a side button does
		// nothing.
		mBtnStart = new ActiveSprite(-200, -200,
				Textures.mBtnStart_TR, new ActiveSprite.IMyTouchListenerClick() {

					@Override
					public void onClick(ClickDetector pClickDetector,
							TouchEvent pTouchEvent) {
						if (mBeginMove || mCurMenu!= MNU_START) return;		
						GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_START_GAME, null);
					}					

				});
		
		mBtnGarage = new ActiveSprite(-200, -200,
				Textures.mBtnGarage_TR, new ActiveSprite.IMyTouchListenerClick() {

					@Override
					public void onClick(ClickDetector pClickDetector,
							TouchEvent pTouchEvent) {
						if (mBeginMove || mCurMenu!= MNU_GARAGE) return;		
						GameManager.mMessager.SendBroadcastMessage(Messager.MSG_GARAGE, null);
					}					

				});
		
		mBtnShop = new ActiveSprite(-200, -200,
				Textures.mBtnShop_TR, new ActiveSprite.IMyTouchListenerClick() {

					@Override
					public void onClick(ClickDetector pClickDetector,
							TouchEvent pTouchEvent) {
						if (mBeginMove || mCurMenu!= MNU_SHOP) return;		
						GameManager.mMessager.SendBroadcastMessage(Messager.MSG_SHOP, null);
					}					

				});
		
		
		mBtnOptions = new ActiveSprite(-200, -200,
				Textures.mBtnOptions_TR, new ActiveSprite.IMyTouchListenerClick() {

					@Override
					public void onClick(ClickDetector pClickDetector,
							TouchEvent pTouchEvent) {
						if (mBeginMove || mCurMenu!= MNU_OPTIONS) return;		
						GameManager.mMessager.SendBroadcastMessage(Messager.MSG_OPTIONS, null);
					}					

				});
		
		

		mBtnTutor = new ActiveSprite(-200, -200,
				Textures.mBtnTutor_TR, new ActiveSprite.IMyTouchListenerClick() {

					@Override
					public void onClick(ClickDetector pClickDetector,
							TouchEvent pTouchEvent) {
						if (mBeginMove || mCurMenu!= MNU_TUTOR) return;		
						GameManager.mMessager.SendBroadcastMessage(Messager.MSG_TUTOR, null);
					}					

				});		

		mBtnRate = new ActiveSprite(-200, -200,
				Textures.mBtnRate_TR, new ActiveSprite.IMyTouchListenerClick() {

					@Override
					public void onClick(ClickDetector pClickDetector,
							TouchEvent pTouchEvent) {
						if (mBeginMove || mCurMenu!= MNU_RATE) return;		
						GameManager.mMessager.SendBroadcastMessage(Messager.MSG_RATE, null);
					}					

				});		
		
		
		mBtnQuit = new ActiveSprite(-200, -200,
				Textures.mBtnQuit_TR, new ActiveSprite.IMyTouchListenerClick() {

					@Override
					public void onClick(ClickDetector pClickDetector,
							TouchEvent pTouchEvent) {
						if (mBeginMove || mCurMenu!= MNU_QUIT) return;		
						GameManager.mMessager.SendBroadcastMessage(Messager.MSG_QUIT, null);
					}					

				});		
		
		// Attach order fixes child indices 0..6 used by allDecScale and scrollMenu; the tracker is
		// attached after them as child 7.
		attachChild(mBtnStart);
		attachChild(mBtnGarage);
		attachChild(mBtnShop);		
		attachChild(mBtnRate);
		attachChild(mBtnOptions);
		attachChild(mBtnTutor);
		attachChild(mBtnQuit);		
		registerTouchArea(mBtnStart);
		registerTouchArea(mBtnGarage);
		registerTouchArea(mBtnShop);
		registerTouchArea(mBtnOptions);
		registerTouchArea(mBtnTutor);
		registerTouchArea(mBtnRate);
		registerTouchArea(mBtnQuit);
		
		
		mTracker = new Rectangle(mBtnStart.getX() + wh/2,
				mBtnStart.getY()+ wh/2, 1, 1);
		// Alpha 0 keeps the tracker invisible while the camera still follows it.
		mTracker.setColor(1, 1, 1, 0);
		// повесим модификатор
		mTracker.registerEntityModifier(mMM);
		// добавим на сцену
		attachChild(mTracker);
	}

    
    /** 
     * Выполняется когда сцена будет показываться, метод для наследников
     */
    @Override
	public void show()
	{					
    	// The scene stays hidden while the buttons are repositioned and the selection is reset,
    	// and is shown again at the end.
    	setVisible(false);
    	
        GameUtils.restoreCamera();
        
		// Start is centred horizontally and 90 pixels below the vertical centre; each next button
		// sits one wh + border step to the right, in attach order.
		mBtnStart.setPosition(MainScreen.CAMERA_WIDTH / 2 - wh/2 ,
				MainScreen.CAMERA_HEIGHT / 2 - wh/2 + 90);
		
		mBtnGarage.setPosition(mBtnStart.getX() + border +wh, mBtnStart
				.getY());
		
		mBtnShop.setPosition(mBtnGarage.getX() + border +wh, mBtnStart
				.getY());
		mBtnRate.setPosition(mBtnShop.getX() + border +wh, mBtnStart
				.getY());
		mBtnOptions.setPosition(mBtnRate.getX() + border +wh, mBtnStart
				.getY());
		mBtnTutor.setPosition(mBtnOptions.getX() + border +wh, mBtnStart
				.getY());
		mBtnQuit.setPosition(mBtnTutor.getX() + border +wh, mBtnStart
				.getY());				 
		
		 
		 // показать HUD			 
		 mHUD.setIgnoreUpdate(false);
		 mHUD.setVisible(true);
		 GameManager.mMessager.SendBroadcastMessage(Messager.MSG_SOUND_VOLUME,0);
		 GameManager.mMessager.SendBroadcastMessage(Messager.MSG_MUSIC_VOLUME,0); 


		 // настройка камеры
	 	 MainScreen.mCamera.setBounds(0, 3000, 0, MainScreen.CAMERA_HEIGHT); // задаем размеры
	 	 // Chasing the tracker inside a 3000-pixel-wide bound is what scrolls the row when the
	 	 // tracker moves.
	 	 MainScreen.mCamera.setChaseEntity(mTracker);
	 	 // повесим HUD на камеру
	 	 mCamera.setHUD(mHUD);
		 		 
		 // Resets the selection to Start: dims all buttons, restores child 0 and puts the tracker
		 // on its centre.
		 allDecScale();
		 this.getChild(0).setScale(1.0f);
		 this.getChild(0).setAlpha(1.0f);
		 mTracker.setPosition(mBtnStart.getX() + wh/2, mBtnStart.getY() + wh/2);
		 mCurMenu = MNU_START;
    	setVisible(true);
	}

	/** Выполняется когда сцена скрывается, метод для наследников
	 * 
	 */
    @Override
	public void hide()
	{
    	// Only the HUD is hidden; the camera chase and bounds set in show are left as they are.
    	mHUD.setVisible(false);
	}
    
    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) 
    {
    	// The scroll detector sees every touch first; the event is then passed on so the button
    	// touch areas still get their clicks.
    	this.surfaceScrollDetector.onTouchEvent(pSceneTouchEvent);
    	return super.onSceneTouchEvent(pSceneTouchEvent);
    }



    
	@Override
    public void onScroll(final ScrollDetector pScollDetector, final TouchEvent pTouchEvent, final float pDistanceX, final float pDistanceY) 
    {
		// Only the horizontal distance matters; vertical movement is ignored.
		scrollMenu(pDistanceX);		
    }

	
	/**
	 * Dims children 0..6, the seven buttons, to alpha 0.7 and scale 0.9; the tracker at child 7 is
	 * left alone.
	 */
	private void allDecScale() {
		this.getChild(0).setAlpha(0.7f);
		this.getChild(1).setAlpha(0.7f);
		this.getChild(2).setAlpha(0.7f);
		this.getChild(3).setAlpha(0.7f);
		this.getChild(4).setAlpha(0.7f);
		this.getChild(5).setAlpha(0.7f);
		this.getChild(6).setAlpha(0.7f);
				
		this.getChild(0).setScale(0.9f);
		this.getChild(1).setScale(0.9f);
		this.getChild(2).setScale(0.9f);
		this.getChild(3).setScale(0.9f);
		this.getChild(4).setScale(0.9f);
		this.getChild(5).setScale(0.9f);
		this.getChild(6).setScale(0.9f);
	}
    
    private void scrollMenu(float pDistanceX){    	
    	
		// Only a single scroll step larger than 40 pixels counts, so slow drags never move the
		// menu. A negative distance, a drag to the left, selects the button to the right. Moves
		// are refused at either end of the row and while another move is running.
		if (Math.abs(pDistanceX)> 40) {
			if (pDistanceX < 0) {
				
				// Двигаем вправо
				if (mCurMenu < MNU_QUIT && !mBeginMove) {
					allDecScale();
					mBeginMove = true;
					
					// Child mCurMenu - 1 is the current button and child mCurMenu is its right
					// neighbour; adding wh/2 turns their corners into centres.
					startX = this.getChild(mCurMenu - 1).getX() + wh/2;
					startY = this.getChild(mCurMenu - 1).getY() + wh/2;
					endX = this.getChild(mCurMenu).getX() + wh/2;
					endY = this.getChild(mCurMenu).getY() + wh/2;
					// двигаем видимую область
					childOffset = 0;
					Dir = 1;
					
					mMM.restart(startX, endX, startY, endY);
					
				}
			} else {
				// двигаем влево
				if (mCurMenu > MNU_START && !mBeginMove) {
					allDecScale();
					mBeginMove = true;
					
					startX = this.getChild(mCurMenu - 1).getX() + wh/2;
					startY = this.getChild(mCurMenu - 1).getY() + wh/2;
					// Child mCurMenu - 2 is the left neighbour; for example, from id 4 (child 3)
					// the tracker goes to child 2.
					endX = this.getChild(mCurMenu -2).getX() + wh/2;
					endY = this.getChild(mCurMenu -2).getY() + wh/2;
					// двигаем видимую область
					childOffset = 2;
					Dir = -1;

					mMM.restart(startX, endX, startY, endY);
					
				}
			}
		}
    	
    }


}
