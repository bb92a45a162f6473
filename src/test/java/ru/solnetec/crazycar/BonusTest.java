/*
 * Driving to x 750 takes a bucks bonus that adds one buck, also shown on the HUD. Driving on to
 * 3000 adds a second buck and a light bonus that sets the extra torque bar to 30 wide over a full
 * 150 battery.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.junit.Test;

public class BonusTest extends GameTest {

	@Test
	public void bucksBonusAddsOneBuckLightBonusAddsExtraTorqueBattery() throws Exception {
		startRun();
		int bucks = GameManager.mBucks;
		TorqueProgress t = GameManager.mMainHUD.mTorqueProgress;
		driveTo(750);
		run(0.2f);
		assertEquals(bucks + 1, GameManager.mBucks);
		assertTrue(hudTexts().contains("" + (bucks + 1)));
		assertEquals(0, t.mExtraTorqueRect.getWidth(), 0);
		driveTo(3000);
		run(0.2f);
		assertEquals(bucks + 2, GameManager.mBucks);
		assertEquals(30, t.mExtraTorqueRect.getWidth(), 0.1);
		assertEquals(150, t.getTorqueBattery(), 0);
	}
}
