/*
 * With multitouch on, takes the light bonus and holds the torque button at 65,65. The 30-wide
 * extra bar drains first while the battery stays at 150, and then the battery drains. After
 * release the battery refills to 150 before the extra bar returns to 30.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.junit.Test;

public class ExtraTorqueTest extends GameTest {

	@Override
	protected boolean multitouch() {
		return true;
	}

	@Test
	public void lightBonusBatteryDrainsFirstAndRefillsLast() throws Exception {
		startRun();
		TorqueProgress t = GameManager.mMainHUD.mTorqueProgress;
		driveTo(3000);
		hold(820, 535, 1);
		assertEquals(30, t.mExtraTorqueRect.getWidth(), 0.1);
		press(65, 65);
		run(1);
		assertEquals(150, t.getTorqueBattery(), 0);
		assertEquals(15, t.mExtraTorqueRect.getWidth(), 3);
		run(2);
		assertEquals(0, t.mExtraTorqueRect.getWidth(), 0);
		assertEquals(125, t.getTorqueBattery(), 3);
		release(65, 65);
		run(0.8f);
		assertTrue(t.getTorqueBattery() < 150);
		assertEquals(0, t.mExtraTorqueRect.getWidth(), 0);
		run(2.5f);
		assertEquals(150, t.getTorqueBattery(), 0);
		assertEquals(30, t.mExtraTorqueRect.getWidth(), 0.1);
	}
}
