/*
 * Shows a poster that slides in from off-screen left to the screen centre; when tapped, it hides
 * itself and broadcasts a message. show and hide only set flags, and the real work happens on the
 * next onManagedUpdate through _show and _hide. A reusable move modifier is registered once in the
 * constructor and restarted on every show.
 */
package ru.solnetec.crazycar;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseCircularOut;

public class PosterScene extends MyScene implements IGameScene {

	HUD mHUD;

	ActiveSprite btnPoster;

	ActiveSprite.IMyTouchListenerClick pPosterTL;

	boolean mShow = false;
	boolean mHide = false;

	final int W = 576;
	final int H = 550;

	/**
	 * A 2.5-second ease-out slide; when it finishes, the poster is snapped to the centre computed
	 * from W and H, that is CAMERA_WIDTH/2 - 288 and CAMERA_HEIGHT/2 - 275.
	 */
	final ReuseMoveModifier mMM = new ReuseMoveModifier(2.5F,
			new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(
						IModifier<IEntity> pModifier,
						IEntity pItem) {
				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier,
						IEntity pItem) {
					btnPoster.setPosition(
							MainScreen.CAMERA_WIDTH / 2 - W / 2,
							MainScreen.CAMERA_HEIGHT / 2 - H / 2);
					System.gc();
				}
			}, EaseCircularOut.getInstance());

	public PosterScene() {
		super();

		mHUD = new HUD();

		initTouchListeners();

		this.setBackground(Textures.mSpriteBackground);

		// Starts at x = -750, left of the visible area, centred vertically, with its size forced
		// to W by H.
		btnPoster = new ActiveSprite(-750,
				MainScreen.CAMERA_HEIGHT / 2 - H / 2, Textures.mPosterNV_TR,
				pPosterTL);
		btnPoster.setWidth(W);
		btnPoster.setHeight(H);
		btnPoster.setVisible(false);
		this.attachChild(btnPoster);

		btnPoster.registerEntityModifier(mMM);
	}

	// Показ и скрытие выполняются в onManagedUpdate
	@Override
	public void show() {
		// Each call clears the opposite flag, so only the latest request is carried out.
		mHide = false;
		mShow = true;
	}

	@Override
	public void hide() {
		mShow = false;
		mHide = true;
	}

	private void _show() {
		setIgnoreUpdate(false);
		MainScreen.mCamera.setHUD(mHUD);

		System.gc();

		btnPoster.setVisible(true);
		this.setVisible(true);

		registerTouchArea(btnPoster);

		this.setVisible(true);
		setIgnoreUpdate(false);

		// The slide is horizontal only: the start and end y are both the current y.
		mMM.restart(-750,
				MainScreen.CAMERA_WIDTH / 2 - Textures.mPosterNV_TR.getWidth() / 2,
				btnPoster.getY(), btnPoster.getY());
	}

	private void _hide() {
		btnPoster.setVisible(false);

		unregisterTouchArea(btnPoster);
		this.setVisible(false);
		setIgnoreUpdate(true);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Both flags are cleared before acting, so each request is handled once.
		if (mShow) {
			mShow = false;
			mHide = false;
			
			_show();
		} else if(mHide){
			mHide = false;
			mShow = false;
			_hide();
		}
		
		super.onManagedUpdate(pSecondsElapsed);
	}

	private void initTouchListeners() {
		pPosterTL = new ActiveSprite.IMyTouchListenerClick() {
			@Override
			public void onClick(ClickDetector pClickDetector,
					TouchEvent pTouchEvent) {
				btnPoster.setScale(1.2f);
				
				// The sleep blocks the calling thread for 100 ms between the two scale calls.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				btnPoster.setScale(1.0f);
				
				// Убрать картинку
				hide();
				GameManager.mMessager.SendBroadcastMessage(Messager.MSG_POSTER_FULL_GAME, null);
			}
		};
	}
}
