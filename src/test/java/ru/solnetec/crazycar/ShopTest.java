/*
 * Tries to buy in the shop with too few and with enough bucks, checking the HUD messages, the
 * budget and the saved keys. Then checks that the bought truck shows as ready on the screen one
 * swipe from the intro.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.junit.Test;

public class ShopTest extends GameTest {

	List<String> shown() {
		return PlayExample.Player.texts((Entity) scene());
	}

	@Test
	public void buysBombsAndATruckOnlyWithEnoughBucksAndSavesTheDeal() throws Exception {
		input("swipe 800 390 200 390");
		input("swipe 800 390 200 390");
		input("tap 512 390");
		run(1);
		assertSame(GameManager.mShopScene, scene());
		assertEquals(Arrays.asList("Budget: 50 $"), hudTexts());
		assertTrue(shown().containsAll(Arrays.asList("Bomb:5 qty.", "50 $")));
		input("tap 959 535");
		assertTrue(shown().containsAll(Arrays.asList("Rover", "1500 $")));
		input("tap 512 525");
		assertEquals(Arrays.asList("You don't have enough money", "Budget: 50 $"), hudTexts());
		assertEquals(50, GameManager.mBucks);
		// A failed buy stores nothing for truck 2.
		assertNull(saved("mask2"));

		// Steps back from the truck to the bombs. The buy gives 10 bombs, so the pack of 5 adds to
		// the 5 held, and it leaves 50 - 50 = 0 bucks.
		input("tap 65 535");
		input("tap 512 525");
		assertEquals(Arrays.asList("Purchase passed successfully", "Budget: 0 $"), hudTexts());
		assertEquals(10, GameManager.mBombCount);
		assertEquals("10", saved("bomb"));
		assertEquals("0", saved("bucks"));
		input("tap 512 525");
		assertEquals(Arrays.asList("You don't have enough money", "Budget: 0 $"), hudTexts());
		assertEquals(10, GameManager.mBombCount);

		GameManager.mBucks = 950; // as if collected in levels
		input("tap 65 535");
		assertTrue(shown().containsAll(Arrays.asList("Zaz-968", "900 $")));
		input("tap 512 525");
		assertEquals(Arrays.asList("Purchase passed successfully", "Budget: 50 $"), hudTexts());
		assertEquals("1112", saved("mask5"));
		assertEquals("50", saved("bucks"));
		// After the sale the shop shows the bombs again, and stepping back now reaches LC-105
		// instead of Zaz-968.
		assertTrue(shown().contains("Bomb:5 qty."));
		input("tap 65 535");
		assertTrue(shown().contains("LC-105"));

		input("back");
		assertSame(GameManager.mIntroScene, scene());
		input("swipe 800 390 200 390");
		input("tap 512 390");
		run(1);
		input("tap 65 535");
		assertEquals(Arrays.asList("TRUCK 5", "READY"), hudTexts());
	}
}
