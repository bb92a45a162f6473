/*
 * With truck 4's mask saved as complete, drives level 1-1 a little and opens the garage from the
 * game. Paging back from truck 1 wraps to truck 5, which has no parts and can't be chosen, then
 * reaches truck 4, which is ready. Choosing it returns to the game with a new truck 4 at the same
 * x and saves index 3 as the current truck.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class GarageLevelTest extends GameTest {

	@Test
	public void carButtonChoosesACompleteTruckAndTheLevelRestartsWithIt() throws Exception {
		IOData.saveCarMask(4, "1112");
		startRun();
		run(3);
		TheCar before = GameManager.mTheCar;
		float x = before.mCarFrame.getX();
		press(959, 535);
		run(2);
		release(959, 535);
		assertTrue(before.mCarFrame.getX() > x + 100);
		input("tap 65 300");
		assertSame(GameManager.mGarage, scene());
		assertEquals(Arrays.asList("TRUCK 1", "SELECTED"), hudTexts());
		input("tap 65 535");
		assertEquals(Arrays.asList("TRUCK 5", "PARTS 0/5"), hudTexts());
		input("tap 512 535");
		assertSame(GameManager.mGarage, scene());
		input("tap 65 535");
		assertEquals(Arrays.asList("TRUCK 4", "READY"), hudTexts());
		input("tap 512 535");
		run(0.5f);
		assertSame(GameManager.mGameScene, scene());
		assertSame(GameManager.mMainHUD, MainScreen.mCamera.getHUD());
		assertNotSame(before, GameManager.mTheCar);
		assertEquals("bodycar4", GameManager.mTheCar.mCarFrame.mName);
		assertEquals(x, GameManager.mTheCar.mCarFrame.getX(), 20);
		assertEquals("3", saved("cur_truck"));
	}
}
