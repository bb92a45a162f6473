/*
 * Persists game settings, sound volumes, money, bomb count, car masks, the current truck and level
 * times in one Properties file, gamedata.dat, in the app directory. loadSettings reads the file
 * into the shared gameProperties and fills GameSetting. Init pulls volumes, bucks and bombs into
 * GameSetting and GameManager, writing defaults for missing keys, so it only sees stored values
 * once loadSettings has run. Every save rewrites the whole file from gameProperties.
 */
package ru.solnetec.crazycar;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class IOData {
	static final String appDirPath = MainScreen.appDir.getPath();
	public static final Properties gameProperties = new Properties();
	
	public static void Init(){
		MusicSound();
		bucks();
		bombs();
	}
	
	public static void SaveSettings(){
		// Packs five single-digit values in a fixed order: control 1, music 1, sound 1, vibro 1
		// and slow 0 give "11110". loadSettings reads them back by character position, so each
		// value must stay one digit.
		final String settings = String.valueOf(GameSetting.TypeControl)+
                                String.valueOf(GameSetting.isMusic)   + 
                                String.valueOf(GameSetting.isSound)   +
                                String.valueOf(GameSetting.isVibro)   +
                                String.valueOf(GameSetting.isSlow);
		gameProperties.setProperty( "Settings", settings);        
        try (FileOutputStream out = new FileOutputStream(appDirPath + "/gamedata.dat")) {
			gameProperties.store(out, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private static void MusicSound(){
		// The keys keep their trailing colon. A missing volume defaults to 10 and is saved at
		// once.
		if (gameProperties.getProperty( "MusicVolume:") != null){
		GameSetting.MusicVolume = Float.parseFloat(
	        gameProperties.getProperty( "MusicVolume:")
		);
		}else {
			GameSetting.MusicVolume = 10.0f;
			gameProperties.setProperty( "MusicVolume:" , (Float.valueOf(GameSetting.MusicVolume)).toString());
			SaveSettings();			
		}
		if (gameProperties.getProperty( "SoundVolume:") != null){
		GameSetting.SoundVolume = Float.parseFloat(
			gameProperties.getProperty( "SoundVolume:")
		);
		}else {
			GameSetting.SoundVolume = 10.0f;
			gameProperties.setProperty( "SoundVolume:" , (Float.valueOf(GameSetting.SoundVolume)).toString());
			SaveSettings();
		}
		// The broadcast volume is divided by 10, so the default of 10 is sent as 1.0.
		GameManager.mMessager.SendBroadcastMessage(Messager.MSG_MUSIC_VOLUME, GameSetting.MusicVolume/10.0f);
		
	}
	private static void bucks(){
		if (gameProperties.getProperty( "bucks") != null){
			GameManager.mBucks = Integer.parseInt(
		        gameProperties.getProperty( "bucks")
			);
		}else {
			SaveBucks(50);
			GameManager.mBucks = 50;
		}
	}
	private static void bombs(){
		if (gameProperties.getProperty( "bomb") != null){
			GameManager.mBombCount = Integer.parseInt(
		        gameProperties.getProperty( "bomb")
			);
		}else {
			SaveBombs(5);
			GameManager.mBombCount = 5;
		}
	}
	
	public static String loadCarMask(int nCar){
		// Default used when no mask is stored for this car; it is not written back.
		String mask="0000";
		if (gameProperties.getProperty( "mask"+nCar) != null){
			mask= gameProperties.getProperty( "mask"+nCar);			
		}
		return mask;
	}
	
	public static void saveCarMask(int nCar,String mask){
		gameProperties.setProperty("mask"+nCar, mask);
		SaveSettings();
	}
	
	public static void saveCurTruck(int nCar){
		gameProperties.setProperty("cur_truck",nCar+"");
		SaveSettings();
	}

	/**
	 * Returns 0 on first run and stores that choice so later loads find the key.
	 */
	public static int loadCurTruck(){
		int nCar = 0;
		if (gameProperties.getProperty( "cur_truck") != null){
			nCar = Integer.parseInt(gameProperties.getProperty( "cur_truck"));			
		}else{
			// first 
			saveCurTruck(0);
		}		
		return nCar;
	}
	
	public static void SaveSoundMusic(){
		gameProperties.setProperty( "MusicVolume:" , (Float.valueOf(GameSetting.MusicVolume)).toString());
		gameProperties.setProperty( "SoundVolume:" , (Float.valueOf(GameSetting.SoundVolume)).toString());
		try (FileOutputStream out = new FileOutputStream(appDirPath + "/gamedata.dat")) {
			gameProperties.store(out, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    /**
     * Copies either the slow or the fast physics step and iteration counts into Params, choosing
     * slow only when isSlow is exactly 1.
     */
    private static void FastWorld(){
    	if (GameSetting.isSlow == 1){
    		Params.WORLD_STEP = Params.SLOW_WORLD_STEP;
    		Params.VELO_ITER = Params.SLOW_VELO_ITER;
    		Params.POS_ITER = Params.SLOW_POS_ITER;
    	}else{
    		Params.WORLD_STEP = Params.FAST_WORLD_STEP;
    		Params.VELO_ITER = Params.FAST_VELO_ITER;
    		Params.POS_ITER = Params.FAST_POS_ITER;
    	}
    }
	public static void loadSettings() {
		try (FileInputStream in = new FileInputStream(appDirPath + "/gamedata.dat")) {
			gameProperties.load(in);
		    // An empty file means first run, so defaults are set and written. Otherwise Settings
		    // must hold at least four characters. If the fifth, the slow flag, is absent, charAt
		    // throws, isSlow falls back to 0 and the fast world is chosen.
		    if ( gameProperties.size() == 0){
		    	GameSetting.TypeControl = 1;
		        GameSetting.isMusic = 1;
		        GameSetting.isSound = 1;
		        GameSetting.isVibro = 1;
		        GameSetting.isSlow = 0;
		        SaveSettings(); // save default settings
		    }else{
		    	final String settings = gameProperties.getProperty("Settings");
		    	GameSetting.TypeControl = Character.getNumericValue(settings.charAt(0));
		    	GameSetting.isMusic     = Character.getNumericValue(settings.charAt(1));
		    	GameSetting.isSound     = Character.getNumericValue(settings.charAt(2));
		        GameSetting.isVibro     = Character.getNumericValue(settings.charAt(3));
		       
		        try {
				GameSetting.isSlow      = Character.getNumericValue(settings.charAt(4));
				FastWorld();
		        } catch ( Exception e) {
					e.printStackTrace();
					GameSetting.isSlow = 0;
					FastWorld();
				}
		    }
			MusicSound();
		} catch (FileNotFoundException e) {
			// With no file yet, the current in-memory settings are written to create it.
			// MusicSound is skipped on this path.
			SaveSettings();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	  
	public static void SaveLevelFinished(final int nLevel, final int nCurWorld, final float time){
		// The key combines level and world, so level 3 of world 2 is stored as TimeLevel:3-2.
		gameProperties.setProperty( "TimeLevel:"+nLevel + "-"+nCurWorld, ""+time );
		SaveSettings();
	}
    
	public static void SaveBucks(final int bucks){
		gameProperties.setProperty( "bucks", ""+bucks );
		SaveSettings();
	}
    public static void SaveBombs(final int bomb){
		gameProperties.setProperty( "bomb", ""+bomb );
		SaveSettings();
	}	
}
