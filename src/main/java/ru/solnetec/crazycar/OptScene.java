/*
 * Builds the options screen: toggles for slow device, music, sound and vibration, minus/plus
 * buttons with five-segment bars for music and sound volume, and two navigation buttons. The
 * constructor loads settings, creates the click listeners, then the widgets that take them, and
 * finally paints every widget from the static GameSetting values. Each listener changes
 * GameSetting, saves through IOData and repaints with setStateButtons; audio changes also
 * broadcast a message so other code can react. show and hide register and unregister the same
 * touch areas and switch visibility and updates, so they must stay paired.
 */
package ru.solnetec.crazycar;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;

public class OptScene extends MyScene implements ClickDetector.IClickDetectorListener {

	/**
	 * Spacing in pixels used for the gaps between checkbox, label, frame, buttons and volume
	 * segments.
	 */
	final float szB = 8;
	final float szVolElemW = Textures.mVolume_TR.getWidth();
	final float szVolElemH = Textures.mVolume_TR.getHeight();

	final float szFrameW = Textures.mFrameVol_TR.getWidth();
	final float szFrameH = Textures.mFrameVol_TR.getHeight();

	final float szMinMaxBtnW = Textures.mMinusBtn_TR.getWidth();
	final float szMinMaxBtnH = Textures.mMinusBtn_TR.getHeight();

	final float szChBoxW = Textures.mCheckBox_TR.getWidth();
	final float szChBoxH = Textures.mCheckBox_TR.getHeight();

	final float szTextMusW = 400;
	final float szTextMusH = 80;

	final float szTextSndW = 400;
	final float szTextSndH = 80;

	/**
	 * Empty HUD put on the camera by show, in place of whatever HUD the previous scene set.
	 */
	HUD mHUD = new HUD();

	/**
	 * Five segments per bar; segment i is lit when the volume is at least 2*(i+1), as painted by
	 * setStateButtons.
	 */
	AnimatedSprite mMusicVolume[];
	AnimatedSprite mSoundVolume[];

	AnimatedSprite mVolumeElement;

	ActiveSprite btnMapLevel;
	ActiveSprite btnIntro;

	ActiveSprite btnMinusMusic;
	ActiveSprite btnPlusMusic;

	ActiveTiledSprite checkBoxMusic;

	Sprite frameMusic;

	Text musicText;

	ActiveSprite btnMinusSound;
	ActiveSprite btnPlusSound;

	ActiveTiledSprite checkBoxSound;

	Sprite frameSound;

	Text soundText;

	ActiveTiledSprite checkBoxVibro;

	Text vibroText;

	ActiveTiledSprite checkBoxSlowDevice;

	Text slowText;

	ActiveSprite.IMyTouchListenerClick pMinusMusicTL;
	ActiveSprite.IMyTouchListenerClick pPlusMusicTL;

	ActiveTiledSprite.IMyTouchListenerClick pCheckBoxMusicTL;

	ActiveSprite.IMyTouchListenerClick pMinusSoundTL;
	ActiveSprite.IMyTouchListenerClick pPlusSoundTL;

	ActiveTiledSprite.IMyTouchListenerClick pCheckBoxSoundTL;

	ActiveTiledSprite.IMyTouchListenerClick pCheckBoxVibroTL;

	ActiveTiledSprite.IMyTouchListenerClick pCheckBoxSlowTL;

	ActiveSprite.IMyTouchListener pBtnMapLevelTL;
	ActiveSprite.IMyTouchListener pBtnIntroTL;

	public OptScene() {
		super();

		setBackground(Textures.mSpriteBackground);

		// Settings must be loaded before setStateButtons, at the end of the constructor, reads
		// GameSetting.
		IOData.loadSettings();

		mMusicVolume = new AnimatedSprite[5];
		mSoundVolume = new AnimatedSprite[5];

		// Listeners must exist before the sprites below are built, because each sprite receives
		// its listener in its constructor; created later, the fields passed would still be null.
		initTouchListeners();

		// Bottom-right button; its y uses the btnBackGas height, so both navigation buttons share
		// the same baseline.
		btnMapLevel = new ActiveSprite(MainScreen.CAMERA_WIDTH
				- (float) Textures.getTR("btnGas").getWidth() - 5f,
				MainScreen.CAMERA_HEIGHT - (float) Textures.getTR("btnBackGas").getHeight(),
				Textures.getTR("btnGas"), pBtnMapLevelTL);
		btnIntro = new ActiveSprite(5,
				MainScreen.CAMERA_HEIGHT - (float) Textures.getTR("btnBackGas").getHeight(),
				Textures.getTR("btnBackGas"), pBtnIntroTL);

		// Kept hidden until show, which also registers their touch areas.
		btnMapLevel.setVisible(false);
		btnIntro.setVisible(false);

		attachChild(btnMapLevel);
		attachChild(btnIntro);

		// Rows are stacked by y: slow device at 10, music at 120, sound at 310, vibro at 500; in
		// each music or sound block the bar row sits 80 pixels below the label row.
		initSlowDevice(270, 10);
		initMusic(270, 120);
		initSound(270, 310);
		initVibro(300, 500);

		// Runs last because it touches every checkbox and volume segment created above.
		setStateButtons();
	}

	@Override
	public void show() {

		// The scene stays hidden while touch areas and the HUD are set up, and is shown only at
		// the end.
		setVisible(false);

		// TouchAreas
		registerTouchArea(this.btnMinusMusic);
		registerTouchArea(this.btnPlusMusic);

		registerTouchArea(this.btnMinusSound);
		registerTouchArea(this.btnPlusSound);

		registerTouchArea(this.checkBoxMusic);
		registerTouchArea(this.checkBoxSound);
		registerTouchArea(this.checkBoxVibro);
		registerTouchArea(this.checkBoxSlowDevice);

		registerTouchArea(btnMapLevel);
		registerTouchArea(btnIntro);

		btnMapLevel.setVisible(true);
		btnIntro.setVisible(true);
		// Resumes the updates that hide switched off.
		setIgnoreUpdate(false);

		// устанавливат HUD
		MainScreen.mCamera.setHUD(mHUD);

		System.gc();

		setVisible(true);
	}

	@Override
	public void hide() {
		// TouchAreas
		unregisterTouchArea(this.btnMinusMusic);
		unregisterTouchArea(this.btnPlusMusic);

		unregisterTouchArea(this.btnMinusSound);
		unregisterTouchArea(this.btnPlusSound);

		unregisterTouchArea(this.checkBoxMusic);
		unregisterTouchArea(this.checkBoxSound);
		unregisterTouchArea(this.checkBoxVibro);
		unregisterTouchArea(this.checkBoxSlowDevice);

		unregisterTouchArea(btnMapLevel);
		unregisterTouchArea(btnIntro);

		setVisible(false);
		setIgnoreUpdate(true);
	}

	private void initSlowDevice(float pX, float pY) {
		// The checkbox is shifted right by a quarter of its width, and the label starts szB pixels
		// after the checkbox's right edge.
		checkBoxSlowDevice = new ActiveTiledSprite(pX + (szChBoxW / 4f), pY,
				Textures.mCheckBox_TR.clone(), pCheckBoxSlowTL);
		slowText = new Text(checkBoxSlowDevice.getX() + checkBoxSlowDevice.getWidth() + szB, pY,
				Textures.font_s_80, "SLOW DEV");
		slowText.setColor(0.16f, 0.5f, 1f);
		this.attachChild(checkBoxSlowDevice);
		this.attachChild(slowText);
	}

	private void initMusic(float pX, float pY) {

		// Each checkbox gets its own clone of the tiled region, because in AndEngine the tiled
		// region holds the current tile index; a shared region would make all checkboxes show the
		// same state.
		checkBoxMusic = new ActiveTiledSprite(pX + (szChBoxW / 4f), pY,
				Textures.mCheckBox_TR.clone(), pCheckBoxMusicTL);

		// Created off-screen and then moved to pX plus half a checkbox width plus 40, on the
		// checkbox row.
		musicText = new Text(-200, -100, Textures.font_s_80, "MUSIC");
		musicText.setColor(0.16f, 0.5f, 1f);
		musicText.setPosition(pX + szChBoxW / 2f + 40, pY);

		// The frame sits 80 pixels below the label row and starts szB left of the checkbox's
		// centre line.
		frameMusic = new Sprite(pX + szChBoxW / 2f - szB, pY + 80, Textures.mFrameVol_TR);

		btnMinusMusic = new ActiveSprite(pX, pY + 80 + szB, Textures.mMinusBtn_TR,
				pMinusMusicTL);
		// The plus button comes after the minus button and the frame: pX + button width + frame
		// width + szB/2.
		btnPlusMusic = new ActiveSprite(pX + szMinMaxBtnW + szFrameW + szB / 2,
				pY + 80 + szB, Textures.mPlusBtn_TR, pPlusMusicTL);

		this.attachChild(checkBoxMusic);
		this.attachChild(frameMusic);
		this.attachChild(btnMinusMusic);
		this.attachChild(btnPlusMusic);
		this.attachChild(musicText);

		// The first segment starts two gaps after the minus button, and each next one advances by
		// the minus button's width plus szB; for example, a 40-pixel button puts segments 48
		// pixels apart, starting at pX + 56.
		float bX = pX + szMinMaxBtnW + 2 * szB;

		for (int i = 0; i < 5; i++) {
			// Each segment clones the volume region, so its lit or unlit tile is independent of
			// the others.
			mMusicVolume[i] = new AnimatedSprite(bX, pY + 80 + 1.5f * szB,
					Textures.mVolume_TR.clone());
			this.attachChild(mMusicVolume[i]);
			bX += szMinMaxBtnW + szB;
		}
	}

	/**
	 * Same layout as initMusic, built from the sound fields and listeners.
	 */
	private void initSound(float pX, float pY) {

		checkBoxSound = new ActiveTiledSprite(pX + (szChBoxW / 4f), pY,
				Textures.mCheckBox_TR.clone(), pCheckBoxSoundTL);

		soundText = new Text(pX + szChBoxW / 2f + 40, pY, Textures.font_s_80, "SOUND");
		soundText.setColor(0.16f, 0.5f, 1f);

		frameSound = new Sprite(pX + szChBoxW / 2f - szB, pY + 80, Textures.mFrameVol_TR);

		btnMinusSound = new ActiveSprite(pX, pY + 80 + szB, Textures.mMinusBtn_TR,
				pMinusSoundTL);
		btnPlusSound = new ActiveSprite(pX + szMinMaxBtnW + szFrameW + szB / 2,
				pY + 80 + szB, Textures.mPlusBtn_TR,
				pPlusSoundTL);

		this.attachChild(checkBoxSound);
		this.attachChild(frameSound);
		this.attachChild(btnMinusSound);
		this.attachChild(btnPlusSound);
		this.attachChild(soundText);

		float bX = pX + szMinMaxBtnW + 2 * szB;

		for (int i = 0; i < 5; i++) {
			mSoundVolume[i] = new AnimatedSprite(bX, pY + 80 + 1.5f * szB,
					Textures.mVolume_TR.clone());
			this.attachChild(mSoundVolume[i]);
			bX += szMinMaxBtnW + szB;
		}
	}

	private void initVibro(float pX, float pY) {

		// Unlike the other rows, the checkbox sits at pX unshifted, and the label starts half a
		// checkbox width plus szB from pX.
		vibroText = new Text(pX + szChBoxW / 2f + szB, pY, Textures.font_s_80, "VIBRO");
		vibroText.setColor(0.16f, 0.5f, 1f);

		checkBoxVibro = new ActiveTiledSprite(pX, pY, Textures.mCheckBox_TR.clone(),
				pCheckBoxVibroTL);

		this.attachChild(checkBoxVibro);
		this.attachChild(vibroText);
	}

	/**
	 * Left empty; clicks are handled by the per-widget listeners built in initTouchListeners.
	 */
	@Override
	public void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent) {
	}

	/**
	 * Repaints every widget from GameSetting; tile 0 shows the on or lit state and tile 1 the off
	 * state.
	 */
	private void setStateButtons() {
		int tile = 0;

		// SOUND VOLUME
		int sv = 2;
		for (int index = 0; index < 5; index++) {

			tile = (GameSetting.SoundVolume >= sv) ? 0 : 1;
			mSoundVolume[index].stopAnimation(tile);

			sv = sv + 2;
		}

		// MUSIC VOLUME
		int mv = 2;
		for (int index = 0; index < 5; index++) {

			tile = (GameSetting.MusicVolume >= mv) ? 0 : 1;
			mMusicVolume[index].stopAnimation(tile);

			mv = mv + 2;
		}

		// MUSIC ONOFF
		checkBoxMusic.stopAnimation((GameSetting.isMusic > 0) ? 0 : 1);

		// SOUND ONOFF
		checkBoxSound.stopAnimation((GameSetting.isSound > 0) ? 0 : 1);
		checkBoxVibro.stopAnimation((GameSetting.isVibro > 0) ? 0 : 1);
		checkBoxSlowDevice.stopAnimation((GameSetting.isSlow > 0) ? 0 : 1);
	}

	private void initTouchListeners() {

		pMinusMusicTL = new ActiveSprite.IMyTouchListenerClick() {
			@Override
			public void onClick(ClickDetector pClickDetector,
					TouchEvent pTouchEvent) {
				// Volume moves in steps of 2 within 0..10, and reaching 0 also switches music off
				// so the checkbox matches the empty bar; from 2, one press gives volume 0 and
				// isMusic 0.
				if (GameSetting.MusicVolume > 0)
					GameSetting.MusicVolume = GameSetting.MusicVolume - 2;

				if (GameSetting.MusicVolume == 0)
					GameSetting.isMusic = 0;

				// Save, then repaint, then broadcast; the payload is 0, so the new level is
				// carried only in GameSetting.
				IOData.SaveSoundMusic();
				setStateButtons();

				// Рассылка об изменении настройки музыки
				GameManager.mMessager.SendBroadcastMessage(Messager.MSG_MUSIC_VOLUME, 0);
			}
		};
		pPlusMusicTL = new ActiveSprite.IMyTouchListenerClick() {
			@Override
			public void onClick(ClickDetector pClickDetector,
					TouchEvent pTouchEvent) {
				// Capped at 10; any press, even at the cap, switches music on.
				if (GameSetting.MusicVolume < 10)
					GameSetting.MusicVolume = GameSetting.MusicVolume + 2;

				GameSetting.isMusic = 1;

				IOData.SaveSoundMusic();
				setStateButtons();
				GameManager.mMessager.SendBroadcastMessage(Messager.MSG_MUSIC_VOLUME, 0);
			}
		};
		pCheckBoxMusicTL = new ActiveTiledSprite.IMyTouchListenerClick() {
			@Override
			public void onClick(ClickDetector pClickDetector,
					TouchEvent pTouchEvent) {
				// Toggles between fully off (volume 0) and fully on (volume 10), so an earlier
				// partial level is not kept.
				if (GameSetting.isMusic == 1) {
					GameSetting.isMusic = 0;
					GameSetting.MusicVolume = 0;
				} else {
					GameSetting.isMusic = 1;
					GameSetting.MusicVolume = 10;
				}

				// Сохранить музыкальные настройки
				setStateButtons();
				GameManager.mMessager.SendBroadcastMessage(Messager.MSG_MUSIC_VOLUME, 0);
				// Unlike the minus and plus handlers, the checkbox saves through SaveSettings as
				// well as SaveSoundMusic.
				IOData.SaveSettings();
				IOData.SaveSoundMusic();
			}
		};

		pMinusSoundTL = new ActiveSprite.IMyTouchListenerClick() {
			@Override
			public void onClick(ClickDetector pClickDetector,
					TouchEvent pTouchEvent) {
				// Same 0..10, step-2 rule as the music minus button, applied to sound.
				if (GameSetting.SoundVolume > 0)
					GameSetting.SoundVolume = GameSetting.SoundVolume - 2;
				if (GameSetting.SoundVolume == 0)
					GameSetting.isSound = 0;
				IOData.SaveSoundMusic();
				setStateButtons();
				// Рассылка об изменении настройки звука
				GameManager.mMessager.SendBroadcastMessage(Messager.MSG_SOUND_VOLUME, 0);
			}
		};
		pPlusSoundTL = new ActiveSprite.IMyTouchListenerClick() {
			@Override
			public void onClick(ClickDetector pClickDetector,
					TouchEvent pTouchEvent) {
				// Capped at 10; any press switches sound on.
				if (GameSetting.SoundVolume < 10)
					GameSetting.SoundVolume = GameSetting.SoundVolume + 2;
				GameSetting.isSound = 1;

				// Сохранить звуковые настройки
				IOData.SaveSoundMusic();
				setStateButtons();
				// Рассылка об изменении настройки звука
				GameManager.mMessager.SendBroadcastMessage(Messager.MSG_SOUND_VOLUME, 0);
			}
		};
		pCheckBoxSoundTL = new ActiveTiledSprite.IMyTouchListenerClick() {
			@Override
			public void onClick(ClickDetector pClickDetector,
					TouchEvent pTouchEvent) {
				// Same all-or-nothing toggle as the music checkbox: off with volume 0, or on with
				// volume 10.
				if (GameSetting.isSound == 1) {
					GameSetting.isSound = 0;
					GameSetting.SoundVolume = 0;
				} else {
					GameSetting.isSound = 1;
					GameSetting.SoundVolume = 10;
				}
				setStateButtons();
				GameManager.mMessager.SendBroadcastMessage(Messager.MSG_SOUND_VOLUME, 0);

				// Сохранить звуковые настройки
				IOData.SaveSettings();
				IOData.SaveSoundMusic();
			}
		};

		pCheckBoxVibroTL = new ActiveTiledSprite.IMyTouchListenerClick() {
			@Override
			public void onClick(ClickDetector pClickDetector,
					TouchEvent pTouchEvent) {
				// Only flips the flag, saves and repaints; nothing is broadcast.
				if (GameSetting.isVibro == 1)
					GameSetting.isVibro = 0;
				else
					GameSetting.isVibro = 1;

				IOData.SaveSettings();
				setStateButtons();
			}
		};

		pCheckBoxSlowTL = new ActiveTiledSprite.IMyTouchListenerClick() {
			@Override
			public void onClick(ClickDetector pClickDetector,
					TouchEvent pTouchEvent) {
				// Besides the flag, this switches Params.WORLD_STEP at once between the slow and
				// fast step constants.
				if (GameSetting.isSlow == 1) {
					GameSetting.isSlow = 0;
					Params.WORLD_STEP = Params.FAST_WORLD_STEP;
				} else {
					GameSetting.isSlow = 1;
					Params.WORLD_STEP = Params.SLOW_WORLD_STEP;
				}

				IOData.SaveSettings();
				setStateButtons();
			}
		};

		// НАЗАД в КАРТУ
		pBtnMapLevelTL = new ActiveSprite.IMyTouchListener() {
			@Override
			public void onDown(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				// Enlarged while pressed as touch feedback; onUp restores scale 1 before
				// broadcasting.
				btnMapLevel.setScale(1.2f);
			}
			
			@Override
			public void onUp(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				btnMapLevel.setScale(1.0f);
				// Leaves settings through the start-game broadcast, which has a null payload.
				GameManager.mMessager.SendBroadcastMessage(Messager.MSG_BTN_START_GAME, null);
			}
			
			@Override
			public void onMove(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {}
		};
		
		// НАЗАД в ИНТРО
		pBtnIntroTL = new ActiveSprite.IMyTouchListener() {
			@Override
			public void onDown(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				btnIntro.setScale(1.2f);
			}
			
			@Override
			public void onUp(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				btnIntro.setScale(1.0f);
				// Returns to the intro through a broadcast with a null payload.
				GameManager.mMessager.SendBroadcastMessage(Messager.MSG_INTRO_FROM_SETTING, null);
			}
			
			@Override
			public void onMove(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			}
		};
	}
}
