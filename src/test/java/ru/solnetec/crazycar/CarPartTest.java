/*
 * Hands car parts straight to CarGarage.addCarPart and reads the four-digit mask it saves for the
 * part's truck. The same part object counts once, and three distinct type-3 parts leave that digit
 * at 2. Another truck's mask stays untouched, and once truck 2's mask reaches 1112 the garage
 * shows it as ready.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class CarPartTest extends GameTest {

	static CarGarage.CarPart part(int type, int truck) {
		return new CarGarage.CarPart(0, 0, Textures.getTR("btnGas"), type, truck);
	}

	@Test
	public void pickedPartsCountIntoTheirTrucksSavedMaskUntilItIsComplete() throws Exception {
		// GameManager's message 41 hands each part the car touches to addCarPart
		CarGarage g = GameManager.mGarage;
		CarGarage.CarPart wheel = part(3, 2);
		g.addCarPart(wheel);
		g.addCarPart(wheel);
		assertEquals("0001", saved("mask2"));
		g.addCarPart(part(3, 2));
		g.addCarPart(part(3, 2));
		g.addCarPart(part(0, 2));
		g.addCarPart(part(1, 2));
		assertEquals("1102", saved("mask2"));
		assertEquals("0000", IOData.loadCarMask(3));
		assertFalse(CarGarage.isComplete(2));
		g.addCarPart(part(2, 2));
		assertEquals("1112", saved("mask2"));
		// Swipes to the garage item on the intro menu, opens it and pages on to truck 2.
		input("swipe 800 390 200 390");
		input("tap 512 390");
		run(1);
		input("tap 959 535");
		assertEquals(Arrays.asList("TRUCK 2", "READY"), hudTexts());
	}
}
