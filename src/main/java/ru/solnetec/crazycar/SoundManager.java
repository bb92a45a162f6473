/*
 * Plays the game's sound effects and background music in response to numbered messages delivered
 * through onMessage. The constructor loads every clip and both looping music tracks from assets
 * into static fields, so it must run before any message arrives. Messages mostly gate effects on
 * whether GameManager's car is destroyed, switch between intro and game music, or reapply volumes
 * from GameSetting. mCurMusic records which track pause and resume act on; it is set on intro,
 * demo-track finish, replay, car destruction and finish.
 */
package ru.solnetec.crazycar;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;

public class SoundManager implements IMessageHandler{

	/**
	 * Every clip is static and shared by all instances, so each constructor call reloads and
	 * replaces them.
	 */
	private static Sound Crash1;
	private static Sound Crash2;
	private static Sound Crash3;
	private static Sound pruzh;
	private static Sound dzin;
	private static Sound dzin1;
	private static Sound explosion;
	private static Sound boom;
	private static Sound MotorGasTruck1;
	private static Sound MotorAccelTruck1;
	
	private static Music GameMusic;
	private static Music IntroMusic;
	/**
	 * Stays null until a message picks a track, which is why pause and resume check it for null.
	 */
	private static Music mCurMusic;
	
	public SoundManager(BaseGameActivity activity, Engine engine)
	{		
		// The base path must be set before the create calls, since the file names below are
		// relative to it.
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		
		try{
			Crash1 = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "crash1.ogg");
			Crash2 = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "crash2.ogg");
			Crash3 = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "crash3.ogg");
			dzin = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "dzin.ogg");
			pruzh = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "pruzh.ogg");
			dzin1 = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "dzin1.ogg");
			explosion = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "explosion.ogg");
			boom = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boom.ogg");
			MotorGasTruck1 = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "mot_gastr1.ogg");
			MotorAccelTruck1 = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "mot_acctr1.ogg");
			
			GameMusic = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "music.ogg");
			IntroMusic = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "intro1.ogg");
			GameMusic.setLooping(true);
			IntroMusic.setLooping(true);
			
		} catch (final IOException e){
			Debug.e(e);
		}
		
		
	}

	public void Explosion(){
		explosion.play();
	}

	public void Boom(){
		boom.play();
	}

	@Override
	public int onMessage(int ID_MESSAGE, Object param){
		try{
			int crashSound;
			switch(ID_MESSAGE){
			// Pauses game music without touching mCurMusic, then plays the two engine clips three
			// times each in alternation.
			case Messager.MSG_UNLOAD_LEVEL:
				if(GameMusic.isPlaying()) GameMusic.pause();
				MotorAccelTruck1.play();
				MotorGasTruck1.play();
				MotorAccelTruck1.play();
				MotorGasTruck1.play();
				MotorAccelTruck1.play();
				MotorGasTruck1.play();
				break;
				
			case Messager.MSG_BTN_GAS_DOWN:
				
				// Engine and effect sounds in this and the following car cases are skipped once
				// the car is destroyed.
				if(!GameManager.mTheCar.mIsDestroyed)
					MotorGasTruck1.play();
				break;
				
			case Messager.MSG_BTN_BACKGAS_DOWN:
				if(!GameManager.mTheCar.mIsDestroyed)
					MotorGasTruck1.play();
				break;
				
			case Messager.MSG_REGAS_CAR:
				if(!GameManager.mTheCar.mIsDestroyed)
					MotorGasTruck1.play();
				break;
				
			case Messager.MSG_BTN_TORQUE_DOWN:
				if(!GameManager.mTheCar.mIsDestroyed)
					MotorAccelTruck1.play();
				break;
				
			case Messager.MSG_MUSIC_VOLUME:
				// The setting is divided by 10, so a setting of 7 gives a volume of 0.7f; both
				// tracks get the same value.
				IntroMusic.setVolume(GameSetting.MusicVolume/10.0f);
				GameMusic.setVolume(GameSetting.MusicVolume/10.0f);
				break;
				
			case Messager.MSG_SOUND_VOLUME:
				// Applies one volume to all ten effects, then plays the engine clips in the same
				// alternating pattern as level unload.
				pruzh.setVolume(GameSetting.SoundVolume/10.0f);
				MotorGasTruck1.setVolume(GameSetting.SoundVolume/10.0f);
				MotorAccelTruck1.setVolume(GameSetting.SoundVolume/10.0f);
				Crash1.setVolume(GameSetting.SoundVolume/10.0f);
				Crash2.setVolume(GameSetting.SoundVolume/10.0f);
				Crash3.setVolume(GameSetting.SoundVolume/10.0f);
				dzin.setVolume(GameSetting.SoundVolume/10.0f);
				dzin1.setVolume(GameSetting.SoundVolume/10.0f);
				explosion.setVolume(GameSetting.SoundVolume/10.0f);
				boom.setVolume(GameSetting.SoundVolume/10.0f);
				MotorAccelTruck1.play();
				MotorGasTruck1.play();
				MotorAccelTruck1.play();
				MotorGasTruck1.play();
				MotorAccelTruck1.play();
				MotorGasTruck1.play();
				break;
				
			case Messager.MSG_BTNLEVEL_CLICK:
			case Messager.MSG_BTN_START_GAME:
			case Messager.MSG_OPTIONS:
			case Messager.MSG_INTRO_FROM_SETTING:
			case Messager.MSG_QUIT:
				dzin.play();
				break;
			case Messager.MSG_BONUS_CONTACT:
				dzin1.play();
				break;
				
			case Messager.MSG_CHECKPOINT:
				if(!GameManager.mTheCar.mIsDestroyed){
					dzin.play();
					dzin.play();
				}
				break;
				
			case Messager.MSG_BTNCARUP_DOWN:
				if(!GameManager.mTheCar.mIsDestroyed)
					pruzh.play();
				break;
				
			case Messager.MSG_GAME_PAUSE:
				// Pauses whichever track was last chosen, leaving mCurMusic unchanged so resume
				// restarts the same one.
				if(mCurMusic!=null&&mCurMusic.isPlaying())
					mCurMusic.pause();
				break;
				
			case Messager.MSG_GAME_RESUME:
				if(mCurMusic!=null)
					mCurMusic.play();
				break;
				
			// Swaps from intro to game music rewound to the start, but only while the car is
			// intact; a destroyed car leaves the music as it was.
			case Messager.MSG_DEMOTRACK_FINISH:
				if(!GameManager.mTheCar.mIsDestroyed){
				if(IntroMusic.isPlaying()) IntroMusic.pause();
				GameMusic.seekTo(0);
				GameMusic.play();
				
				mCurMusic = GameMusic;
				
				MotorGasTruck1.play();
				
				}
				break;
				
			case Messager.MSG_BEGINREPLAY:
				if(!GameManager.mTheCar.mIsDestroyed){
					if(IntroMusic.isPlaying()) IntroMusic.pause();
					GameMusic.seekTo(0);
					GameMusic.play();
					mCurMusic = GameMusic;
					MotorGasTruck1.play();
				}
				break;
				
			case Messager.MSG_INTRO_SCREEN:
				IntroMusic.seekTo(0);
				IntroMusic.play();
				mCurMusic = IntroMusic;
				MotorAccelTruck1.play();
				MotorAccelTruck1.play();
				MotorAccelTruck1.play();
				break;
				
			case Messager.MSG_CAR_DESTROYED:
				if(GameMusic.isPlaying()) GameMusic.pause();
				// Picks crash sound 1, 2 or 3; any other value from getRnd falls to the default
				// branch and plays no crash.
				crashSound = GameUtils.getRnd(1,3);
				switch(crashSound)
				{
				case 1: Crash1.play(); break;
				case 2: Crash2.play(); break;
				case 3: Crash3.play(); break;
				default: break;
				}
				// Intro music resumes from its paused position here, since it is not rewound as on
				// the intro screen.
				IntroMusic.play();
				mCurMusic = IntroMusic;
				break;
				
			case Messager.MSG_FINISH:
				MotorAccelTruck1.play();
				MotorGasTruck1.play();
				MotorAccelTruck1.play();
				MotorGasTruck1.play();
				MotorAccelTruck1.play();
				MotorGasTruck1.play();
				// Intro music becomes current only if it was not already playing; otherwise
				// mCurMusic keeps its previous value.
				if(!IntroMusic.isPlaying())
				{
					IntroMusic.play();
					mCurMusic = IntroMusic;
				}
				if(GameMusic.isPlaying()) GameMusic.pause();
				break;
			}
			
		} catch (final Exception e)
		     {
			 Debug.d(e.toString());
		     }
		
		return 0;
	}

}
