/*
 * Drives over the first bucks bonus, back past it and over it again, and expects the bucks total
 * to rise by one only.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.junit.Test;

public class BonusOnceTest extends GameTest {

	@Test
	public void aBonusCountsOnceWhenDrivenOverAgain() throws Exception {
		startRun();
		int bucks = GameManager.mBucks;
		driveTo(800);
		driveTo(300);
		driveTo(800);
		run(0.2f);
		assertEquals(bucks + 1, GameManager.mBucks);
	}
}
