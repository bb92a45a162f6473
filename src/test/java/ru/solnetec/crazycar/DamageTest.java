/*
 * Sends the contact listener's damage messages straight through the Messager and follows
 * mCarDmgCount and the damage icon, which hides again a second after the last hit. The sixth
 * message, a volcano stone on 11 damage, destroys the truck; replay then builds a new truck at the
 * start with the count back at 0.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.junit.Test;

public class DamageTest extends GameTest {

	@Test
	public void eachContactDamagesTheSixthDestroysAndReplayWithoutCheckpointStartsAtTheStart() throws Exception {
		startRun();
		TheCar car = GameManager.mTheCar;
		// the contact listener's messages: danger on cabin/basket/axle, ground on cabin/basket, volcano stone
		// each does its own damage: 2, 1, 3
		int[] contacts = {2, 46, 55, 2, 55}, damage = {2, 3, 6, 8, 11};
		for (int i = 0; i < 5; i++) {
			GameManager.mMessager.SendBroadcastMessage(contacts[i], null);
			run(0.1f);
			assertEquals(damage[i], GameManager.mCarDmgCount);
			assertTrue(GameManager.mMainHUD.mCarDmg.isVisible());
		}
		run(1);
		assertFalse(GameManager.mMainHUD.mCarDmg.isVisible());
		assertFalse(car.mIsDestroyed);
		GameManager.mMessager.SendBroadcastMessage(55, null);
		run(0.5f);
		assertTrue(car.mIsDestroyed);
		assertTrue(hudTexts().contains("STAGE FAILED..."));
		input("tap 510 350");
		assertNotSame(car, GameManager.mTheCar);
		assertEquals(100, GameManager.mTheCar.mCarFrame.getX(), 20);
		assertEquals(0, GameManager.mCarDmgCount);
		assertFalse(hudTexts().contains("STAGE FAILED..."));
	}
}
