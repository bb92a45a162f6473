/*
 * Drives the options screen with input lines, checks each volume step and checkbox against the
 * GameSetting fields and the intro music, then checks what gamedata.dat holds and that
 * IOData.loadSettings restores it. Each assertion depends on the state that the taps before it
 * left.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.anddev.andengine.audio.music.Music;
import org.junit.Test;

public class OptionsTest extends GameTest {

	@Test
	public void changesVolumesAndCheckboxesSavesAndReadsThemBack() throws Exception {
		for (int i = 1; i < 5; i++)
			input("swipe 800 570 200 570");
		input("tap 512 390");
		run(1);
		assertSame(GameManager.mOptionScene, scene());
		Music music = (Music) field(SoundManager.class, "IntroMusic");
		assertEquals(10f, GameSetting.MusicVolume, 0);
		// The left music button lowers MusicVolume by 2, and the music plays at MusicVolume / 10,
		// so 10 gives 8 and 0.8.
		input("tap 300 238");
		assertEquals(8f, GameSetting.MusicVolume, 0);
		assertEquals(0.8f, music.getVolume(), 1e-6);
		// Five more taps give 6, 4, 2 and 0, and the fifth stays at 0 and turns music off.
		for (int i = 0; i < 5; i++)
			input("tap 300 238");
		assertEquals(0f, GameSetting.MusicVolume, 0);
		assertEquals(0, GameSetting.isMusic);
		input("tap 734 238");
		assertEquals(2f, GameSetting.MusicVolume, 0);
		assertEquals(1, GameSetting.isMusic);
		assertEquals(0.2f, music.getVolume(), 1e-6);
		input("tap 734 428");
		input("tap 300 428");
		assertEquals(8f, GameSetting.SoundVolume, 0);
		int sound = GameSetting.isSound, vibro = GameSetting.isVibro, slow = GameSetting.isSlow;
		input("tap 340 340");
		input("tap 335 530");
		input("tap 340 40");
		assertEquals(1 - sound, GameSetting.isSound);
		assertEquals(GameSetting.isSound * 10f, GameSetting.SoundVolume, 0);
		assertEquals(1 - vibro, GameSetting.isVibro);
		assertEquals(1 - slow, GameSetting.isSlow);
		input("tap 340 150");
		assertEquals(0, GameSetting.isMusic);
		assertEquals(0f, music.getVolume(), 0);
		input("tap 340 150");
		assertEquals(1f, music.getVolume(), 0);

		// The digits run in order: control type, music on, then the three flipped boxes; for
		// example, control 1 with sound on and vibro and slow off gives "11011".
		String settings = "" + GameSetting.TypeControl + 1 + (1 - sound) + (1 - vibro) + (1 - slow);
		Properties saved = new Properties();
		saved.load(new FileInputStream(new File(MainScreen.appDir, "gamedata.dat")));
		assertEquals(settings, saved.getProperty("Settings"));
		assertEquals("10.0", saved.getProperty("MusicVolume:"));
		assertEquals(GameSetting.SoundVolume, Float.parseFloat(saved.getProperty("SoundVolume:")), 0);
		// the next launch reads the file back (LevMapScene, OptScene)
		float soundVolume = GameSetting.SoundVolume;
		IOData.gameProperties.clear();
		// The taps above can't produce these values, so each check below shows that loadSettings
		// set that field from the file.
		GameSetting.isMusic = GameSetting.isSound = GameSetting.isVibro = GameSetting.isSlow = 7;
		GameSetting.MusicVolume = GameSetting.SoundVolume = 3;
		IOData.loadSettings();
		assertEquals(settings, "" + GameSetting.TypeControl + GameSetting.isMusic + GameSetting.isSound + GameSetting.isVibro + GameSetting.isSlow);
		assertEquals(10f, GameSetting.MusicVolume, 0);
		assertEquals(soundVolume, GameSetting.SoundVolume, 0);
	}
}
