/*
 * Shows a horizontal carousel of four world buttons (wood, desert, geometry, city) that the player
 * flips through by swiping. A swipe starts an eased move of an invisible tracker that the camera
 * chases; when the move ends, the next button is enlarged and mCurMenu steps by one. Tapping the
 * centred button broadcasts that world's message, unless the move is still running or the world is
 * locked. show() re-reads the saved level times to set the locks, lays the buttons out, widens the
 * camera bounds and shows the HUD texts. mCurMenu and the child order of the buttons are the state
 * the handlers share.
 */
package ru.solnetec.crazycar;

import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseCircularOut;

public class MapCategoryScene extends MyScene implements IGameScene,
		ScrollDetector.IScrollDetectorListener {

	/**
	 * World ids are 1-based and match button child index + 1.
	 */
	public static final int MAP_WOOD = 1;
	public static final int MAP_DESERT = 2;
	public static final int MAP_GEOMETRY = 3;
	public static final int MAP_CITY = 4;

	/**
	 * Only the wood button's size is read; spacing and centre points for every button use it.
	 */
	final int w = Textures.mMapWood_TR.getWidth();
	final int h = Textures.mMapWood_TR.getHeight();

	final int border = 30;

	public int mCurMenu;

	boolean bDesertLock, bGeometryLock, bCityLock;

	LevMapScene mLevMap;

	boolean mBeginMove;

	Rectangle mTracker;

	SpriteBackground mBackSpr;
	Sprite mIntroSprite;

	BoundCamera mCamera;
	HUD mHUD;

	Text mTitleText;
	Text mTapText;

	private SurfaceScrollDetector surfaceScrollDetector;

	ActiveSprite mBtnWood, mBtnDesert, mBtnGeometry, mBtnCity;

	final float mDuration = 0.5f;
	/**
	 * A single reusable move modifier on mTracker; restart() gives it new endpoints for each
	 * swipe.
	 */
	final ReuseMoveModifier mMM;

	/**
	 * Dir is the step added to mCurMenu when the move finishes; childOffset picks which child to
	 * highlight then.
	 */
	int childOffset = 0, Dir = 0;
	float pXfrom, pXto, pYfrom, pYto;

	Sprite mDesertLock, mGeometryLock, mCityLock;

	public MapCategoryScene(BoundCamera cam, LevMapScene lms) {
		super();
		mCurMenu = MAP_WOOD;
		mCamera = cam;
		mLevMap = lms;

		surfaceScrollDetector = new SurfaceScrollDetector(this);
		setBackground(Textures.mSpriteBackground);

		mHUD = new HUD();

		mMM = new ReuseMoveModifier(mDuration,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// Snaps the tracker exactly onto the target centre after easing.
						mTracker.setPosition(pXto, pYto);

						// Highlights the new button before mCurMenu changes. Right from wood:
						// offset 0, so child 1 (desert) is highlighted and mCurMenu goes 1→2. Left
						// from geometry: offset 2, so child 3-2=1 (desert) is highlighted and
						// mCurMenu goes 3→2.
						MapCategoryScene.this.getChild(mCurMenu - childOffset)
								.setScale(1.2f);
						MapCategoryScene.this.getChild(mCurMenu - childOffset)
								.setAlpha(1.0f);
						mCurMenu += Dir;
						// Clearing this lets swipes and taps act again.
						mBeginMove = false;
					}
				}, EaseCircularOut.getInstance());

		mBeginMove = false;

		mCamera.setHUD(mHUD);
		mHUD.setVisible(false);

		// Buttons wait off screen at (-200,-200) until show() positions them.
		mBtnWood = new ActiveSprite(-200, -200, Textures.mMapWood_TR,
				new ActiveSprite.IMyTouchListenerClick() {

					@Override
					public void onClick(ClickDetector pClickDetector,
							TouchEvent pTouchEvent) {
						// A tap only counts on the centred button and not during a move; wood is
						// never locked.
						if (!mBeginMove && mCurMenu == MAP_WOOD) {
							GameManager.mMessager.SendBroadcastMessage(Messager.MSG_MAPWOOD, null);
						}
					}
				});

		mBtnDesert = new ActiveSprite(-200, -200, Textures.mMapDesert_TR,
				new ActiveSprite.IMyTouchListenerClick() {

					@Override
					public void onClick(ClickDetector pClickDetector,
							TouchEvent pTouchEvent) {
						if (!mBeginMove && mCurMenu == MAP_DESERT && !bDesertLock) {
							GameManager.mMessager.SendBroadcastMessage(Messager.MSG_MAPDESERT, null);
						}
					}
				});

		mBtnGeometry = new ActiveSprite(-200, -200, Textures.mMapGeometry_TR,
				new ActiveSprite.IMyTouchListenerClick() {

					@Override
					public void onClick(ClickDetector pClickDetector,
							TouchEvent pTouchEvent) {
						if (!mBeginMove && mCurMenu == MAP_GEOMETRY && !bGeometryLock) {
							GameManager.mMessager.SendBroadcastMessage(Messager.MSG_MAPGEOMETRY, null);
						}
					}
				});

		mBtnCity = new ActiveSprite(-200, -200, Textures.mMapCity_TR,
				new ActiveSprite.IMyTouchListenerClick() {

					@Override
					public void onClick(ClickDetector pClickDetector,
							TouchEvent pTouchEvent) {
						if (!mBeginMove && mCurMenu == MAP_CITY && !bCityLock) {
							GameManager.mMessager.SendBroadcastMessage(Messager.MSG_MAPCITY, null);
						}
					}
				});

		// Each lock icon is centred inside its button, in the button's local coordinates.
		mDesertLock = new Sprite(mBtnWood.getWidth() / 2f - Textures.mLock_TR.getWidth() / 2, mBtnWood.getHeight() / 2f - Textures.mLock_TR.getHeight() / 2, Textures.mLock_TR);
		mGeometryLock = new Sprite(mBtnWood.getWidth() / 2f - Textures.mLock_TR.getWidth() / 2, mBtnWood.getHeight() / 2f - Textures.mLock_TR.getHeight() / 2, Textures.mLock_TR);
		mCityLock = new Sprite(mBtnWood.getWidth() / 2f - Textures.mLock_TR.getWidth() / 2, mBtnWood.getHeight() / 2f - Textures.mLock_TR.getHeight() / 2, Textures.mLock_TR);
		mBtnDesert.attachChild(mDesertLock);
		mBtnGeometry.attachChild(mGeometryLock);
		mBtnCity.attachChild(mCityLock);
		
		mTapText = new Text(-200, -200, Textures.font_s_50,
				"Tap the world picture for select");
		mTapText.setVisible(false);

		mTitleText = new Text(-200, -200, Textures.font_s_50,
				"*** LIST OF THE WORLDS ***");
		mTitleText.setVisible(false);

		// Attach order makes wood, desert, geometry and city children 0 to 3; getChild and
		// allDecScale depend on this order.
		attachChild(mBtnWood);
		attachChild(mBtnDesert);
		attachChild(mBtnGeometry);
		attachChild(mBtnCity);
		
		mHUD.attachChild(mTapText);
		mHUD.attachChild(mTitleText);
		
		// Without registration the buttons would get no touches.
		registerTouchArea(mBtnWood);
		registerTouchArea(mBtnDesert);
		registerTouchArea(mBtnGeometry);
		registerTouchArea(mBtnCity);

		// Invisible point the camera follows between the world buttons
		mTracker = new Rectangle(mBtnWood.getX() + w / 2, mBtnWood.getY()
				+ h / 2, 1, 1);
		// Alpha 0 keeps the 1x1 tracker invisible.
		mTracker.setColor(1.0F, 1.0F, 1.0F, 0.0F);

		mTracker.registerEntityModifier(mMM);

		attachChild(mTracker);

	}

	public int getCurWorld() {
		return mCurMenu;
	}

	@Override
	public void show() {
		setVisible(false);

		// World m is unlocked once a time is stored for the last level of world m-1; e.g. m=2 with
		// 10 wood levels checks the key "TimeLevel:10-1".
		for (int m = 2; m < 5; m++) {
			int max_lev = mLevMap.getLevelsCount(m - 1);
			if (IOData.gameProperties.getProperty("TimeLevel:" + max_lev + "-"
					+ (m - 1)) == null) {
				if (m == MAP_DESERT) {
					bDesertLock = true;
				} else if (m == MAP_GEOMETRY) {
					bGeometryLock = true;
				} else if (m == MAP_CITY) {
					bCityLock = true;
				}
			} else {
				if (m == MAP_DESERT) {
					bDesertLock = false;
					mDesertLock.setVisible(false);
				} else if (m == MAP_GEOMETRY) {
					bGeometryLock = false;
					mGeometryLock.setVisible(false);
				} else if (m == MAP_CITY) {
					bCityLock = false;
					mCityLock.setVisible(false);
				}
			}

		}

		// Wood is centred at (512 - w/2, 300 - h/2) and each following button sits w+30 further
		// right on the same row.
		mBtnWood.setPosition(MainScreen.CAMERA_WIDTH / 2 - w / 2,
				MainScreen.CAMERA_HEIGHT / 2 - h / 2);
		mBtnDesert.setPosition(mBtnWood.getX() + border + w, mBtnWood.getY());
		mBtnGeometry.setPosition(mBtnDesert.getX() + border + w,
				mBtnDesert.getY());
		mBtnCity.setPosition(mBtnGeometry.getX() + border + w,
				mBtnGeometry.getY());

		mHUD.setIgnoreUpdate(false);
		mHUD.setVisible(true);

		// Bounds widened to 3000 so the camera can chase the tracker across all four buttons.
		MainScreen.mCamera.setBounds(0, 3000, 0,
				MainScreen.CAMERA_HEIGHT);
		MainScreen.mCamera.setChaseEntity(mTracker);
		mCamera.setHUD(mHUD);

		// Only when wood is current are the highlight and tracker reset; otherwise the last
		// selection is kept.
		if (mCurMenu == MAP_WOOD) {
			allDecScale();
			getChild(0).setScale(1.2f);
			getChild(0).setAlpha(1.0f);
			mTracker.setPosition(mBtnWood.getX() + w / 2, mBtnWood.getY() + h
					/ 2);
		}

		// Centred horizontally, 80 units above the bottom edge.
		mTapText.setPosition(MainScreen.CAMERA_WIDTH / 2
				- mTapText.getWidth() / 2f, MainScreen.CAMERA_HEIGHT - 80);
		mTapText.setColor(0.16f, 0.5f, 1.0f);
		mTapText.setVisible(true);

		mTitleText.setPosition(MainScreen.CAMERA_WIDTH / 2
				- mTitleText.getWidth() / 2f, 30);
		mTitleText.setColor(0.16f, 0.5f, 1.0f);
		mTitleText.setVisible(true);

		// The scene stays hidden while the layout changes and appears only when it is complete.
		setVisible(true);
	}

	@Override
	public void hide() {
		mHUD.setVisible(false);
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {

		// The scroll detector sees each event first; super still gets it, so button taps keep
		// working.
		this.surfaceScrollDetector.onTouchEvent(pSceneTouchEvent);

		return super.onSceneTouchEvent(pSceneTouchEvent);
	}

	@Override
	public void onScroll(final ScrollDetector pScollDetector,
			final TouchEvent pTouchEvent, final float pDistanceX,
			final float pDistanceY) {
		scrollMenu(pDistanceX);
	}

	private void allDecScale() {

		getChild(0).setAlpha(0.7f);
		getChild(1).setAlpha(0.7f);
		getChild(2).setAlpha(0.7f);
		getChild(3).setAlpha(0.7f);

		getChild(0).setScale(0.9f);
		getChild(1).setScale(0.9f);
		getChild(2).setScale(0.9f);
		getChild(3).setScale(0.9f);

	}

	private void scrollMenu(final float pDistanceX) {

		// Drags of 40 units or less in a single scroll callback are ignored.
		if (Math.abs(pDistanceX) > 40) {
			// A negative distance (finger moving left) advances to the next world on the right;
			// this does nothing at the city end or during a move.
			if (pDistanceX < 0) { // right
				if (mCurMenu < MAP_CITY && !mBeginMove) {
					allDecScale();
					mBeginMove = true;

					// getChild(mCurMenu - 1) is the current button; the move goes from its centre
					// to the centre of the next button at getChild(mCurMenu).
					pXfrom = MapCategoryScene.this.getChild(mCurMenu - 1).getX() + w/2; 
					pYfrom = MapCategoryScene.this.getChild(mCurMenu - 1).getY() + h/2; 

					pXto = MapCategoryScene.this.getChild(mCurMenu).getX() + w/2; 
					pYto =  MapCategoryScene.this.getChild(mCurMenu).getY() + h/2;

					childOffset = 0;
					Dir = 1;
					mMM.restart(pXfrom, pXto, pYfrom, pYto);
				}

			} else { // left
				// Moves back from the current button's centre to the previous button at
				// getChild(mCurMenu - 2); this does nothing at wood or during a move.
				if (mCurMenu > MAP_WOOD && !mBeginMove) {
					allDecScale();
					mBeginMove = true;

					pXfrom = MapCategoryScene.this.getChild(mCurMenu - 1).getX() + w/2;
					pYfrom = MapCategoryScene.this.getChild(mCurMenu - 1).getY() + h/2;
					
					pXto = MapCategoryScene.this.getChild(mCurMenu - 2).getX() + w/2;
					pYto = MapCategoryScene.this.getChild(mCurMenu - 2).getY() + h/2;

					childOffset = 2;
					Dir = -1;
					mMM.restart(pXfrom, pXto, pYfrom, pYto);
				}
			}
		}

	}

}
