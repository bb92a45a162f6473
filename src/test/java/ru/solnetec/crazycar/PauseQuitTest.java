/*
 * Checks that pausing the activity pauses the intro music, resuming restarts it, and back on the
 * intro menu exits with status 0.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.anddev.andengine.audio.music.Music;
import org.junit.Test;

public class PauseQuitTest extends GameTest {

	@Test
	public void pausePausesTheMusicAndBackOnTheIntroQuits() throws Exception {
		Music music = (Music) field(SoundManager.class, "IntroMusic");
		input("pause");
		assertFalse(music.isPlaying());
		input("resume");
		assertTrue(music.isPlaying());
		assertEquals(0, exitStatus("back"));
	}
}
