/*
 * Holds gas at 950, back gas at 820, car up at 65 and car down at 200 on level 1-1. Checks that
 * the frame moves right, then left, then up, and that a press on car down gives it a y velocity
 * over 15.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.junit.Test;

public class DriveTest extends GameTest {

	@Test
	public void joystickGasAndBackGasMoveTheTruckCarUpJumpsCarDownPushesDown() throws Exception {
		startRun();
		TheCar.CarFrame f = GameManager.mTheCar.mCarFrame;
		float x = f.getX();
		hold(950, 535, 1);
		assertTrue(f.getX() > x + 200);
		run(1);
		// no torque without gas, so the speed cap holds
		assertFalse(GameManager.mTheCar.bTorque);
		x = f.getX();
		hold(820, 535, 1.5f);
		assertTrue(f.getX() < x - 300);
		run(2);
		float y = f.getY();
		hold(65, 535, 0.1f);
		assertTrue(f.getY() < y - 50);
		press(200, 535);
		assertTrue(f.getBody().getLinearVelocity().y > 15);
		release(200, 535);
	}
}
