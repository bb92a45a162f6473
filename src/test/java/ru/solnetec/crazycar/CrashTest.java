/*
 * Finishes level 1-1, loads 2-1 and drives back and forth under the mill, jumping, until the truck
 * is destroyed. Checks that the game music stops on the crash and that replay restarts at the
 * checkpoint x with music playing. The button at 834,65 then restarts at the start x 100.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.anddev.andengine.audio.music.Music;
import org.junit.Test;

public class CrashTest extends GameTest {

	@Test
	public void millHitsDestroyTheTruckReplayStartsAtTheCheckpointFullReplayAtTheStart() throws Exception {
		startRun();
		driveTo(4000);
		run(1);
		assertTrue(hudTexts().contains("STAGE COMPLETE!"));
		input("tap 640 510");
		input("wait 2");
		input("tap 512 300");
		input("wait 1");
		assertEquals(2, GameManager.mCurLevel);
		driveTo(2600);
		TheCar car = GameManager.mTheCar;
		// level 2-1: back under the mill (x 1700..1956) and jump into it
		for (int i = 0; i < 100 && !car.mIsDestroyed; i++) {
			// d is the frame's offset from x 1728; beyond 20 the truck steers back, with 0.3 s
			// holds when over 200 away.
			float d = car.mCarFrame.getX() - 1728;
			if (Math.abs(d) > 20)
				hold(d < 0 ? 950 : 820, 535, Math.abs(d) > 200 ? 0.3f : 0.05f);
			hold(65, 535, 0.5f);
		}
		run(0.5f);
		assertTrue(car.mIsDestroyed);
		assertTrue(hudTexts().contains("STAGE FAILED..."));
		float check = GameManager.mXCheckPoint;
		assertTrue(check > 2200);
		Music music = (Music) field(SoundManager.class, "GameMusic");
		assertFalse(music.isPlaying());
		input("tap 510 350");
		assertEquals(check, GameManager.mTheCar.mCarFrame.getX(), 20);
		assertFalse(hudTexts().contains("STAGE FAILED..."));
		assertTrue(music.isPlaying());
		input("tap 834 65");
		assertEquals(100, GameManager.mTheCar.mCarFrame.getX(), 20);
	}
}
