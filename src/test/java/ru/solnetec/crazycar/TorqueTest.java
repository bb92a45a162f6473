/*
 * Holds torque with a second finger while driving. Checks that the battery drains, refills to 150
 * on release and, once empty, turns torque off.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.junit.Test;

public class TorqueTest extends GameTest {

	@Override
	protected boolean multitouch() {
		return true;
	}

	@Test
	public void torqueDrainsTheBatteryWhichRefillsOnReleaseAndCutsTorqueWhenEmpty() throws Exception {
		startRun();
		TorqueProgress t = GameManager.mMainHUD.mTorqueProgress;
		hold(820, 535, 0.3f);
		press(65, 65);
		run(1);
		assertEquals(123, t.getTorqueBattery(), 3);
		assertTrue(GameManager.mTheCar.bTorque);
		release(65, 65);
		run(1.2f);
		assertEquals(150, t.getTorqueBattery(), 0);
		press(65, 65);
		// At about 27 per second the battery drains from 150 in under 6 s, inside the 6.5 s held.
		run(6.5f);
		assertEquals(0, t.getTorqueBattery(), 0);
		assertFalse(GameManager.mIsTorque);
		assertFalse(GameManager.mTheCar.bTorque);
		release(65, 65);
	}
}
