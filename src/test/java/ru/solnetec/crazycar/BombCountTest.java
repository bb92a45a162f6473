/*
 * Checks through the HUD bomb button on wood level 1 that at most two bombs fly at once and that
 * each launch spends one bomb. With none left, neither the hidden button nor a direct throwBomb
 * call launches one.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.junit.Test;

public class BombCountTest extends GameTest {

	private void tapBomb() {
		press(512, 535);
		release(512, 535);
	}

	private void runUntilBombsGone() {
		for (int i = 0; i < 50 && !GameManager.mBombManager.mBombs.isEmpty(); i++)
			run(0.04f);
	}

	@Test
	public void atMostTwoInFlightEachUsesOneAndNoneWithoutBombs() throws Exception {
		startWoodLevel(1);
		tapBomb();
		tapBomb();
		tapBomb();
		// The third tap is refused, so two bombs fly and the count is 3, which the next three
		// single throws bring to 0.
		assertEquals(2, GameManager.mBombManager.mBombs.size());
		assertEquals(3, GameManager.mBombCount);
		runUntilBombsGone();
		for (int i = 0; i < 3; i++) {
			tapBomb();
			runUntilBombsGone();
		}
		assertEquals(0, GameManager.mBombCount);
		assertEquals("0", saved("bomb"));
		assertTrue(hudTexts().contains("0"));
		assertFalse(GameManager.mMainHUD.mGameButtons.btnBomb.isVisible());
		tapBomb();
		MainScreen.mGameManager.throwBomb();
		run(0.2f);
		assertTrue(GameManager.mBombManager.mBombs.isEmpty());
		assertEquals(0, GameManager.mBombCount);
	}
}
