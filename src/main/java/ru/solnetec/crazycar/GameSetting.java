/*
 * Global mutable settings shared as statics. The is* values are single digits that IOData parses
 * and stores, and TypeControl holds one of the two control constants.
 */
package ru.solnetec.crazycar;

public class GameSetting {
	public final static int JOYSTICK_CONTROL     = 0;
	public final static int ACCELEROMETER_CONTROL   = 1;
	
	public static int  TypeControl;
	public static int isSound;
	public static int isMusic;
	public static int isVibro;
	public static boolean isMultitouch;
	public static int isSlow;

	public static int acc_sensitive  = 7;
	public static int joy_sensitive = 10;
	
	public static float MusicVolume;
	public static float SoundVolume;
}
