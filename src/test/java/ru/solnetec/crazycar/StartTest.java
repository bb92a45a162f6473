/*
 * Checks that after startup the intro menu is the current scene, with the intro music playing and
 * the game music not.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.anddev.andengine.audio.music.Music;
import org.junit.Test;

public class StartTest extends GameTest {

	@Test
	public void startsOnTheIntroMenuWithItsMusic() throws Exception {
		assertSame(GameManager.mIntroScene, scene());
		assertTrue(((Music) field(SoundManager.class, "IntroMusic")).isPlaying());
		assertFalse(((Music) field(SoundManager.class, "GameMusic")).isPlaying());
	}
}
