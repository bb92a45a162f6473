/*
 * Level-selection scene with four world maps, each an entity holding a horizontal row of numbered
 * level buttons; only the map chosen by setCurWorld is placed on screen. show() only raises a
 * flag, and the next onManagedUpdate slides the chosen map in, computes the right scroll limit,
 * points the camera at a 1x1 tracker rectangle and broadcasts MSG_BTNLEVEL_NORMALSCALE so each
 * button refreshes its lock state and best time from IOData's properties. Swipes and the two HUD
 * gas buttons both go through scrollMenu, which tweens the tracker by DISTANCE and blocks further
 * moves and level clicks until the tween ends. Level clicks go out as MSG_BTNLEVEL_CLICK on
 * GameManager's messager, carrying the button.
 */
package ru.solnetec.crazycar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBounceOut;
import org.anddev.andengine.util.modifier.ease.EaseCircularOut;

public class LevMapScene extends MyScene implements IMessageHandler,
		ScrollDetector.IScrollDetectorListener, IGameScene {


	/**
	 * Horizontal step in pixels for each tracker move: 512 in the full build, 0 in lite mode, so
	 * moves there leave the view where it is.
	 */
	int DISTANCE;
	/**
	 * World number 1..4 chosen by setCurWorld; any other value leaves every map parked off screen.
	 */
	private int mCurWorld;

	
	/**
	 * Listeners are created lazily so repeated calls to initPoster or initButtons reuse them.
	 */
	ActiveSprite.IMyTouchListener pPosterTL;
	ActiveSprite.IMyTouchListener pGasTL;
	
	ActiveSprite.IMyTouchListener pBackGasTL;
	ActiveSprite btnPoster;
	ActiveSprite btnBackGas;
	ActiveSprite btnGas;
	private Text tNumLevel;
	float mOldX = 500;
	
	//По каждому миру - номер последнего уровня с сохраненным временем
	int mLevelOpen_Wood=0;
	int mLevelOpen_Desert=0;
	int mLevelOpen_Geometry=0;
	int mLevelOpen_City=0;

	
	final int mCountBtn=50;
	public int WOOD_CNT   =0;
	public int DESERT_CNT =0;
	public int GEOMETRY_CNT=0;
	public int CITY_CNT  =0;
	/**
	 * Level count per world, indexed by world number minus one.
	 */
	int[] mLevelsCnt;

	/**
	 * Button size and gap drive the layout: a row of n buttons is n*200 + 20*(n-1) pixels wide.
	 */
	final int pButWidth  = 200;
	final int pButHeight = 200;
	final float mBorder = 20;

	/**
	 * True while the tracker tween runs; blocks new scroll moves and level clicks.
	 */
	boolean mBeginMove=false;
	/**
	 * Set by show() and consumed once by the next onManagedUpdate.
	 */
	boolean mShow=false;

	/**
	 * Slides the wood map in when onManagedUpdate restarts it (x from 1000 to 1 over one second
	 * with a bounce ease); the finish listener snaps it to exactly 0,0. The next three modifiers
	 * do the same for their maps.
	 */
	final ReuseMoveModifier mMM_WOOD     = new ReuseMoveModifier(1, new IEntityModifier.IEntityModifierListener() {
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
		@Override 
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			mapWood.setPosition(0,0);
		}
	}, EaseBounceOut.getInstance());
	
	final ReuseMoveModifier mMM_DESERT = new ReuseMoveModifier(1, new IEntityModifier.IEntityModifierListener() {
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
		@Override 
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			mapDesert.setPosition(0, 0);
		}
	}, EaseBounceOut.getInstance());
	final ReuseMoveModifier mMM_GEOMETRY = new ReuseMoveModifier(1, new IEntityModifier.IEntityModifierListener() {
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
		@Override 
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			mapGeometry.setPosition(0,0);
		}
	}, EaseBounceOut.getInstance());
	final ReuseMoveModifier mMM_CITY   = new ReuseMoveModifier(1, new IEntityModifier.IEntityModifierListener() {
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
		@Override 
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			mapCity.setPosition(0,0);
		}
	}, EaseBounceOut.getInstance());
	
	/**
	 * Tweens the camera target over 0.3 s; on finish it snaps to the stored target and clears
	 * mBeginMove, which re-enables scrolling and level clicks.
	 */
	final ReuseMoveModifier mTrackerModifier   = new ReuseMoveModifier(0.3f, new IEntityModifier.IEntityModifierListener() {
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
		@Override 
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			mTracker.setPosition(pXto,pYto);
			mBeginMove = false;
		}
	}, EaseCircularOut.getInstance());


	Entity mapWood;
	Entity mapDesert;
	Entity mapGeometry;
	Entity mapCity;
	private SurfaceScrollDetector surfaceScrollDetector;
	Camera mCamera;

	final Messager mMyMessager;
	/**
	 * Camera chase target: moving it scrolls the view across the map.
	 */
	Rectangle mTracker;
	/**
	 * Transparent, hidden sprite covering the whole screen in the HUD, registered as a touch area
	 * of the scene.
	 */
	ActiveSprite mFingerDetector;

	/**
	 * Start and end of the current tracker tween; the finish listener reads pXto and pYto.
	 */
	float pXfrom,pYfrom;
	float pXto,pYto;
	/**
	 * Right limit for the tracker, and in the full build also the camera bound, computed in
	 * onManagedUpdate.
	 */
	float pXBound;
	float pXBase;

	HUD mHUD;
	
	/**
	 * World is 1-based (1..4); 0 or above 4 throws ArrayIndexOutOfBoundsException.
	 */
	public int getLevelsCount(int world){
		return mLevelsCnt[world-1];
	}
	private void initCNT() {
		if(bLite){
			WOOD_CNT   =3;
			DESERT_CNT =3;
			GEOMETRY_CNT=3;
			CITY_CNT   =3;
			DISTANCE = 0;
		}else{
			WOOD_CNT   =13;
			DESERT_CNT =13;
			GEOMETRY_CNT=13;
			CITY_CNT   =13;
			DISTANCE = 512;
		}
		
		mLevelsCnt = new int[4];
		mLevelsCnt[0]=WOOD_CNT;
		mLevelsCnt[1]=DESERT_CNT;
		mLevelsCnt[2]=GEOMETRY_CNT;
		mLevelsCnt[3]=CITY_CNT;
	}
	boolean bLite = false;
	/**
	 * initCNT must run first because drawMapLite reads the counts, and the map entities and mHUD
	 * must exist before drawMapLite, initButtons and initPoster attach children to them.
	 */
	public LevMapScene(Camera camera, boolean lite) {
		bLite = lite;
		initCNT();
		mapWood = new Entity();
		mapDesert = new Entity();
		mapGeometry = new Entity();
		mapCity = new Entity();
		this.surfaceScrollDetector = new SurfaceScrollDetector(this);
		mCamera = camera;

		mMyMessager = new Messager();

		// Tracker starts at the camera centre.
		mTracker = new Rectangle(mCamera.getWidth() / 2,
				MainScreen.mCamera.getHeight() / 2, 1, 1);
		mTracker.setColor(0, 0, 0);

		// Registered once; later moves reuse it through restart.
		mTracker.registerEntityModifier(mTrackerModifier);

		mFingerDetector = new ActiveSprite(0, 0, mCamera.getWidth(), mCamera.getHeight(), Textures.mBackSun_TR, null);
		mFingerDetector.setColor( 0, 0, 0,0);
		mFingerDetector.setVisible(false);

		mHUD  = new HUD();
		drawMapLite();
		initButtons();
		initPoster();
		IOData.loadSettings();

		mHUD.attachChild	(mFingerDetector);
		registerTouchArea	(mFingerDetector);

		attachChild(mapWood);
		attachChild(mapDesert);
		attachChild(mapGeometry);
		attachChild(mapCity);

		attachChild(mTracker);
		// Map modifiers are registered once here and only restarted from onManagedUpdate.
		mapWood.registerEntityModifier		(mMM_WOOD);
		mapDesert.registerEntityModifier	(mMM_DESERT);
		mapGeometry.registerEntityModifier	(mMM_GEOMETRY);
		mapCity.registerEntityModifier	 	(mMM_CITY);
	}
	@Override
	public int onMessage(int ID_MESSAGE, Object param) {
		return 0;
	}
	public int getCurWorld() {
		return mCurWorld;
	}
	/**
	 * Parks all maps at -2000,-2000 so only the chosen one sits in view.
	 */
	public void setCurWorld(int mCurWorld) {
		this.mCurWorld = mCurWorld;
		//Скрываем все карты до лучших времен.
		mapWood.		setPosition(-2000, -2000);
		mapDesert.		setPosition(-2000, -2000);
		mapGeometry.	setPosition(-2000, -2000);
		mapCity.		setPosition(-2000, -2000);
		
		//Елси уровень из мира  - показать разметку
		switch (mCurWorld) {
		case 1:
			mapWood.setPosition(0, 0);
			break;
		case 2:
			mapDesert.setPosition(0, 0);
			break;
		case 3:
			mapGeometry.setPosition(0, 0);
			break;
		case 4:
			mapCity.setPosition(0, 0);
			break;
		}
	}
	@Override
	public void show() {
		this.setVisible	(false);
		mShow = true;
	}
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		//Отображаем сцену, запрошенную через show()
		if(mShow){
			mShow = false;
			this.setVisible(false);
			mapWood.setVisible(false);
			mapDesert.setVisible(false);
			mapGeometry.setVisible(false);
			mapCity.setVisible(false);
			this.setBackground(Textures.mSpriteBackground);
			GameUtils.restoreCamera();
			
			//Показываем нужную мапу
			switch (mCurWorld) {
			case 1:
				// restart takes fromX, toX, fromY, toY, as scrollMenu uses it for the tracker.
				mMM_WOOD.restart(1000, 1, 0, 0);
				mapWood.setVisible(true);
				// The last child is the rightmost button, because drawMapLite attaches buttons
				// left to right with increasing x.
				pXBound = mapWood.getChild(mapWood.getChildCount() -1).getX();
				break;
			case 2:
				mMM_DESERT.restart(1000, 1, 0, 0);
				mapDesert.setVisible(true);
				pXBound = mapDesert.getChild(mapDesert.getChildCount() -1).getX();
				break;
			case 3:
				mMM_GEOMETRY.restart(1000, 1, 0, 0);
				mapGeometry.setVisible(true);
				pXBound = mapGeometry.getChild(mapGeometry.getChildCount() -1).getX();
				break;
			case 4:
				mMM_CITY.restart(1000, 1, 0, 0);
				mapCity.setVisible(true);
				pXBound = mapCity.getChild(mapCity.getChildCount() -1).getX();
				break;
			}
			// Example for 13 buttons: the first sits at x0 = cameraWidth/2 - 1420 and the last at
			// x0 + 2640, so the bound becomes x0 + 2640 + 512 + 200.
			pXBound += DISTANCE + pButWidth;
			// Camera bounds are set only in the full build.
			if(!bLite)
				MainScreen.mCamera.setBounds(0,pXBound,0,MainScreen.CAMERA_HEIGHT);
			// Each show starts the view back at the left end of the row.
			mTracker.setPosition(512, 300);
			mCamera.setHUD(mHUD);

			MainScreen.mCamera.setChaseEntity(mTracker);
			// Settings are reloaded before the broadcast so buttons read the current saved times.
			IOData.loadSettings();
			mMyMessager.SendBroadcastMessage(Messager.MSG_BTNLEVEL_NORMALSCALE, null);
			if(btnBackGas!=null)
				btnBackGas.setVisible(true);
			if(btnGas!=null)
				btnGas.setVisible(true);
			
			// The scene becomes visible only after buttons have refreshed their state.
			this.setVisible(true);
			mHUD.setVisible(true);
		}
		
		super.onManagedUpdate(pSecondsElapsed);
	}
	@Override
	public void hide() {
		this.setVisible		(false);
		mapWood.setVisible	(false);
		mapDesert.setVisible(false);
		mapGeometry.setVisible(false);
		mapCity.setVisible	(false);
	}

	
	/**
	 * Builds every world's row, centred horizontally. For 3 buttons: width 600 + 40 = 640, the
	 * first x is cameraWidth/2 - 320 and each next one is 220 further right. Button names are
	 * "level-world", e.g. "2-3".
	 */
	private void drawMapLite() {
		//ЛЕСТНИЦА
		float WW,pX,pY;
		WW = (WOOD_CNT * pButWidth) + (mBorder*(WOOD_CNT-1));
		pX = 0 + mCamera.getWidth()  / 2 - (WW /2);
		pY = 0 + mCamera.getHeight() / 2 - (pButHeight/2);
		int i;
		for (i=1;i<=WOOD_CNT;i++){
			// Each button gets its own clone of the region, since the tiled region holds the
			// current tile set by stopAnimation.
			CLevButton btn = new CLevButton(pX,pY,Textures.getTRTiled("lev_but").clone(),i,i+"-"+1);
			pX += pButWidth;
			pX += mBorder;
			
			btn.stopAnimation(0);
			btn.initMe();
			
			tNumLevel    = new Text(0,0,Textures.font_s_80, String.valueOf(i));
			tNumLevel.setColor	(0,0,0.5f);
			tNumLevel.setIgnoreUpdate(true);
			// Places the number in the lower-right corner, 10 px from the right edge and 5 px from
			// the bottom.
			tNumLevel.setPosition(btn.getWidth() - tNumLevel.getWidth() - 10, btn.getHeight() - tNumLevel.getHeight() - 5);
			btn.attachChild		(tNumLevel);
			mapWood.attachChild	(btn);
			// Buttons are touch areas of the scene, not the HUD, so they scroll with the map.
			registerTouchArea	(btn);
		}

		WW = (DESERT_CNT * pButWidth) + (mBorder*(DESERT_CNT-1));
		pX = 0 + mCamera.getWidth()  / 2 - (WW /2);
		pY = 0 + mCamera.getHeight() / 2 - (pButHeight/2);
		for (i=1;i<=DESERT_CNT;i++){
			CLevButton btn = new CLevButton(pX,pY,Textures.getTRTiled("lev_but").clone(),i,i+"-"+2);
			pX += pButWidth;
			pX += mBorder;
			
			btn.stopAnimation(0);
			btn.initMe();
			
			
			
			tNumLevel    = new Text(0,0,Textures.font_s_80, String.valueOf(i));
			tNumLevel.setColor	(0,0,0.5f);
			tNumLevel.setIgnoreUpdate(true);
			tNumLevel.setPosition(btn.getWidth() - tNumLevel.getWidth() - 10, btn.getHeight() - tNumLevel.getHeight() - 5);
			btn.attachChild		(tNumLevel);
			mapDesert.attachChild	(btn);
			registerTouchArea	(btn);
		}

		WW = (GEOMETRY_CNT * pButWidth) + (mBorder*(GEOMETRY_CNT-1));
		pX = 0 + mCamera.getWidth()  / 2 - (WW /2);
		pY = 0 + mCamera.getHeight() / 2 - (pButHeight/2);
		for (i=1;i<=GEOMETRY_CNT;i++){
			CLevButton btn = new CLevButton(pX,pY,Textures.getTRTiled("lev_but").clone(),i,i+"-"+3);
			pX += pButWidth;
			pX += mBorder;			
			
			btn.stopAnimation(0);
			btn.initMe();
			
			tNumLevel    = new Text(0,0,Textures.font_s_80, String.valueOf(i));
			tNumLevel.setColor	(0,0,0.5f);
			tNumLevel.setIgnoreUpdate(true);
			tNumLevel.setPosition(btn.getWidth() - tNumLevel.getWidth() - 10, btn.getHeight() - tNumLevel.getHeight() - 5);
			btn.attachChild		(tNumLevel);
			mapGeometry.attachChild	(btn);
			registerTouchArea	(btn);
		}

		WW = (CITY_CNT * pButWidth) + (mBorder*(CITY_CNT-1));
		pX = 0 + mCamera.getWidth()  / 2 - (WW /2);
		pY = 0 + mCamera.getHeight() / 2 - (pButHeight/2);
		for (i=1;i<=CITY_CNT;i++){
			CLevButton btn = new CLevButton(pX,pY,Textures.getTRTiled("lev_but").clone(),i,i+"-"+4);
			pX += pButWidth;
			pX += mBorder;
			
			btn.stopAnimation(0);
			btn.initMe();
			
			tNumLevel    = new Text(0,0,Textures.font_s_80, String.valueOf(i));
			tNumLevel.setColor	(0,0,0.5f);
			tNumLevel.setIgnoreUpdate(true);
			tNumLevel.setPosition(btn.getWidth() - tNumLevel.getWidth() - 10, btn.getHeight() - tNumLevel.getHeight() - 5);
			btn.attachChild		(tNumLevel);
			mapCity.attachChild	(btn);
			registerTouchArea	(btn);			
		}
	}

	

		@Override
		public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
			// The scroll detector sees every touch before normal dispatch, so a swipe that starts
			// on a button still scrolls.
			this.surfaceScrollDetector.onTouchEvent(pSceneTouchEvent);
			return super.onSceneTouchEvent(pSceneTouchEvent);
		}
		@Override
		public void onScroll(final ScrollDetector pScollDetector,
				final TouchEvent pTouchEvent, final float pDistanceX,
				final float pDistanceY) {
			// pDistanceX is the movement since the previous touch event, so a single event must
			// move more than 20 px to count.
			scrollMenu(pDistanceX);
		}
		/**
		 * The poster sits bottom-centre, 5 px above the screen edge; releasing it broadcasts
		 * MSG_POSTER_FULL_GAME. The null and parent checks stop repeated calls from creating or
		 * attaching a second copy.
		 */
		private void initPoster(){
			if(pPosterTL==null)
				pPosterTL= new ActiveSprite.IMyTouchListener() {
				@Override public void onDown  (TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {   btnPoster.setScale(1.1f);}	
				@Override public void onUp    (TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {   btnPoster.setScale(1);	  GameManager.mMessager.SendBroadcastMessage(Messager.MSG_POSTER_FULL_GAME, null);}
				@Override public void onMove  (TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {}
			};
			if(btnPoster==null)
				btnPoster = new ActiveSprite(	MainScreen.CAMERA_WIDTH/2 - (Textures.mPosterR_TR.getWidth()/2),
						MainScreen.CAMERA_HEIGHT-Textures.mPosterR_TR.getHeight()-5,
						Textures.mPosterR_TR, pPosterTL);
			
			btnPoster.setVisible(true);
			if(btnPoster.getParent()==null)
				mHUD.attachChild(btnPoster);
			mHUD.registerTouchArea		(btnPoster);
		}
		/**
		 * Gas goes bottom-right and back-gas bottom-left; both start hidden and are shown by
		 * onManagedUpdate. onDown passes -21 or 21, just above scrollMenu's threshold of 20, so
		 * gas acts like a leftward swipe and moves the view right.
		 */
		private void initButtons() {
				if(pGasTL==null)
					pGasTL= new ActiveSprite.IMyTouchListener() {
					@Override public void onDown  (TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) { btnGas.setScale(1.1f); scrollMenu(-21f);}	
					@Override public void onUp    (TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) { btnGas.setScale(1);	}
					@Override public void onMove  (TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {}
				};
				if(btnGas==null)
					btnGas = new ActiveSprite(	MainScreen.CAMERA_WIDTH-Textures.getTR("btnGas").getWidth()-5,
							MainScreen.CAMERA_HEIGHT-Textures.getTR("btnGas").getHeight()-5,
							Textures.getTR("btnGas"), pGasTL);
				btnGas.setVisible(false);
				if(btnGas.getParent()==null)
					mHUD.attachChild(btnGas);
				mHUD.registerTouchArea		(btnGas);

				if(pBackGasTL==null)
					pBackGasTL= new ActiveSprite.IMyTouchListener() {
					@Override public void onDown  (TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {  btnBackGas.setScale(1.1f); scrollMenu(21f);}	
					@Override public void onUp    (TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {  btnBackGas.setScale(1);	}
					@Override public void onMove  (TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {}
				};
				if(btnBackGas==null)
					btnBackGas = new ActiveSprite(	5,
							MainScreen.CAMERA_HEIGHT-Textures.getTR("btnBackGas").getHeight()-5,
							Textures.getTR("btnBackGas"), pBackGasTL);
				btnBackGas.setVisible(false);
				if(btnBackGas.getParent()==null)
					mHUD.attachChild(btnBackGas);
				mHUD.registerTouchArea		(btnBackGas);
		}
		/**
		 * Negative distance moves the tracker right, positive moves it left, and only when no
		 * tween runs and the target stays inside (0, pXBound). Example: tracker at 512 and
		 * DISTANCE 512, so a right move needs 1024 < pXBound, while a left move needs 0 > 0 and is
		 * refused.
		 */
		private void scrollMenu(float pDistanceX) {
			//перемещение
			float dlen = Math.abs(pDistanceX);
			pXfrom = mTracker.getX();
			pYfrom = mTracker.getY();
			if(dlen>20){
				if(pDistanceX<0){
						if(!mBeginMove && pXfrom + DISTANCE < pXBound){
							mBeginMove = true;
							pXto=pXfrom + DISTANCE;
							pYto=pYfrom;
							mTrackerModifier.restart(pXfrom, pXto, pYfrom, pYto);
						}
				}else if(!mBeginMove && pXfrom - DISTANCE >0){
					mBeginMove = true;
					pXto=pXfrom - DISTANCE;
					pYto=pYfrom;
					mTrackerModifier.restart(pXfrom, pXto, pYfrom, pYto);				
				}
			}
		}
		/**
		 * Level button that listens on the scene's mMyMessager and uses tile 0 (open), 1 (saved
		 * time) or 2 (locked).
		 */
		public class CLevButton extends ActiveTiledSprite implements IMessageHandler{
			boolean mIsLock = true;
			ActiveTiledSprite.IMyTouchListenerClick clickListener = new ActiveTiledSprite.IMyTouchListenerClick() {
				@Override
				public void onClick(ClickDetector pClickDetector,
						TouchEvent pTouchEvent) {

					// Clicks during a tracker tween are ignored, so a swipe does not also start a
					// level.
					if(!mBeginMove)
						GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTNLEVEL_CLICK, instance);
					}
				};	
			/**
			 * clickListener reads instance only when a click arrives, after the constructor has
			 * assigned it.
			 */
			final CLevButton instance = this;
			final String mName;
			int mLevelNum=0;

			public int getLevelNum() {
				return mLevelNum;
			}
			
			public boolean getLock() {
				return mIsLock;
				
			}
			private ChangeableText mLevelTimeText;
			/**
			 * Must be called after construction for clicks to be reported; drawMapLite does this
			 * for each button.
			 */
			void initMe(){
				super.		setTouchListener	(clickListener);
			}
			public CLevButton(	final float pX, final float pY,
					final TiledTextureRegion pTextureRegion,final int lNum,final String name)
			{
				super(pX, pY, pTextureRegion, null);
				mName = name;
				mLevelNum = lNum;	
				//Добавляем текст времени (по умолчанию не виден)
				mLevelTimeText = new ChangeableText(0, 0, Textures.font_s_40, "000.00","XXX.XX".length());
				float pW = mLevelTimeText.getWidth();
				this.attachChild(mLevelTimeText);
				mLevelTimeText.setPosition(this.getWidth()/2-pW/2, 20);
				mLevelTimeText.setColor(0.5f,0.1f,0.0f);
				mLevelTimeText.setVisible(false);
				mLevelTimeText.setIgnoreUpdate(true);
				// Registration here means every constructed button receives the scene's
				// broadcasts.
				LevMapScene.this.mMyMessager.RegisterMessageListener(this);
				
				formatSymbols = new DecimalFormatSymbols();
				formatSymbols.setDecimalSeparator('.');			
				// At least three integer digits and two decimals with '.' whatever the locale: 7.5
				// becomes "007.50".
				timeFormat  = new DecimalFormat("###,##000.00", formatSymbols);
				
			}
			final DecimalFormatSymbols 	formatSymbols ;
			final DecimalFormat  		timeFormat;
			@Override
			public int onMessage(int ID_MESSAGE, Object param) {
				// Every button resets its scale, but only buttons of the current world, whose name
				// matches "level-world", update their lock state.
				if(ID_MESSAGE == Messager.MSG_BTNLEVEL_NORMALSCALE){
					if(this.mName.equals(mLevelNum+"-"+mCurWorld)){
						// A saved time under "TimeLevel:level-world" unlocks the button, shows the
						// time and records it as the last timed level of the world.
						if(IOData.gameProperties.getProperty("TimeLevel:"+ mLevelNum+"-"+mCurWorld)!=null){
							if((mLevelNum+"-"+mCurWorld).equalsIgnoreCase(mName)){
								float time = Float.parseFloat(IOData.gameProperties.getProperty("TimeLevel:"+ mLevelNum+"-"+mCurWorld));
								this.stopAnimation(1);
								mLevelTimeText.setText(this.timeFormat.format(time) ,true);
								mLevelTimeText.setVisible(true);
								mIsLock = false;	
								switch (mCurWorld){
								case 1: 	mLevelOpen_Wood = mLevelNum;break;
								case 2: 	mLevelOpen_Desert = mLevelNum;break;
								case 3:		mLevelOpen_Geometry = mLevelNum;break;
								case 4:		mLevelOpen_City = mLevelNum;break;
								}
							}
						}else{
							// Without a saved time, the level is open only if it is level 1 or
							// directly follows the last timed level already seen, so the result
							// depends on buttons getting the message in ascending order. Example:
							// levels 1-3 timed gives levelOpen 3, so 4 opens and 5 stays locked.
							int levelOpen = 0;
							switch (mCurWorld){
							case 1: 	levelOpen = mLevelOpen_Wood;break;
							case 2: 	levelOpen = mLevelOpen_Desert;break;
							case 3:		levelOpen = mLevelOpen_Geometry;break;
							case 4:		levelOpen = mLevelOpen_City;break;
							}
							if(mLevelNum != levelOpen+1 && mLevelNum!=1){
								stopAnimation(2);//ramka 
								mIsLock = true;
							}else{
								mIsLock =false;
								//Теперь уровень открыт. Если кнопка правее центра экрана - переводим камеру на нее
								if(	this.getX()>512)
									mTracker.setPosition(this.getX(), MainScreen.mCamera.getHeight()/2);
								this.stopAnimation(0);
							}					
						}
					}
					this.setScale(1f);
				}
				return 0;
			}
		}

}
