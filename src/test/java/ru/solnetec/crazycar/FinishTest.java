/*
 * Drives wood level 1 to the finish and checks the result panel's time and bucks against
 * GameManager and the saved data. It then replays the level from the start and finishes again.
 * Last, it goes through the map to level 2, where the level is 5120 wide and the truck is in the
 * scene.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.junit.Test;

public class FinishTest extends GameTest {

	private void driveToFinish() {
		press(950, 535);
		// At most 600 steps of 0.04 s, 24 s of gas, before the loop gives up.
		for (int i = 0; i < 600 && !GameManager.mLevelFinished; i++)
			run(0.04f);
		release(950, 535);
		run(0.5f);
	}

	@Test
	public void finishShowsAndSavesResultThenReplayAndNextLevelWork() throws Exception {
		startWoodLevel(1);
		driveToFinish();
		MainHUD hud = GameManager.mMainHUD;
		assertTrue(hudTexts().contains("STAGE COMPLETE!"));
		assertTrue(hud.mLevelTimeTextFinish.isVisible());
		assertEquals(hud.mTimeFormat.format(GameManager.mLevelTime), hud.mLevelTimeTextFinish.getText());
		assertEquals("" + GameManager.mBucks, hud.mLevelBucksTextFinish.getText());
		assertEquals("" + GameManager.mLevelTime, saved("TimeLevel:1-1"));
		assertEquals("" + GameManager.mBucks, saved("bucks"));

		input("tap 480 510");
		assertFalse(hudTexts().contains("STAGE COMPLETE!"));
		assertTrue(GameManager.mTheCar.mCarFrame.getX() < 200);
		driveToFinish();
		assertTrue(hudTexts().contains("STAGE COMPLETE!"));

		input("tap 640 510");
		run(2);
		input("tap 512 300");
		run(1);
		assertSame(GameManager.mGameScene, scene());
		assertEquals(2, GameManager.mCurLevel);
		assertEquals(5120, Params.LEVELWIDTH);
		assertTrue(GameManager.mTheCar.mCarFrame.hasParent());
		assertTrue(hudTexts().contains("L:2"));
	}
}
