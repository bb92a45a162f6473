/*
 * Opens level 1 from the intro through the worlds and level map and checks the demo camera flight
 * before any car exists. Then checks that a tap places the chosen truck near x 100 with the game
 * music on.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.anddev.andengine.audio.music.Music;
import org.junit.Test;

public class PlayLevelTest extends GameTest {

	@Test
	public void levelLoadsDemoFliesAndATapStartsTheRunWithTheTruckAndGameMusic() throws Exception {
		input("tap 512 390");
		input("wait 1");
		input("tap 512 300");
		input("wait 2");
		input("tap 282 290");
		assertSame(GameManager.mGameScene, scene());
		assertTrue(hudTexts().contains("S T A G E  1"));
		assertNull(GameManager.mTheCar);
		float x = MainScreen.mCamera.getCenterX();
		run(1);
		assertTrue(MainScreen.mCamera.getCenterX() < x - 300);
		assertNull(GameManager.mTheCar);

		input("tap 512 300");
		TheCar car = GameManager.mTheCar;
		// mCurTruck counts from 0, so truck index 0 expects the body bodycar1.
		assertEquals("bodycar" + (GameManager.mGarage.mCurTruck + 1), car.mCarFrame.mName);
		assertEquals(100, car.mCarFrame.getX(), 20);
		assertFalse(hudTexts().contains("S T A G E  1"));
		assertTrue(((Music) field(SoundManager.class, "GameMusic")).isPlaying());
		assertFalse(((Music) field(SoundManager.class, "IntroMusic")).isPlaying());
		// Two seconds without input leave the truck intact and within 20 of x 100.
		run(2);
		assertEquals(100, car.mCarFrame.getX(), 20);
		assertFalse(car.mIsDestroyed);
	}
}
