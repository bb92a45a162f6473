package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.junit.Test;

public class CarUpTest extends GameTest {

	@Test
	public void carUpJumpsAgainOnlyAfterAWheelTouchedGround() throws Exception {
		startRun();
		TheCar.CarFrame f = GameManager.mTheCar.mCarFrame;
		float ground = f.getY();
		hold(65, 535, 0.15f);
		assertTrue(f.getY() < ground - 50);
		hold(65, 535, 0);
		assertTrue(f.getBody().getLinearVelocity().y > 0);
		run(1);
		assertEquals(ground, f.getY(), 10);
		hold(65, 535, 0.1f);
		assertTrue(f.getY() < ground - 50);
	}
}
