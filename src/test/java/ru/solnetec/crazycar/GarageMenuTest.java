/*
 * Opens the garage from the intro menu with saved masks for trucks 2 and 3 and pages through the
 * trucks. Leaving by the corner button keeps truck 1 chosen, and incomplete truck 3 shows its
 * parts but can't be chosen. Choosing complete truck 2 saves index 1, and the next run drives that
 * truck.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;

public class GarageMenuTest extends GameTest {

	@Test
	public void browsesTrucksSelectsACompleteOneAndDrivesTheNextLevelWithIt() throws Exception {
		// parts picked up in earlier runs: truck 2 complete, truck 3 body and basket
		IOData.saveCarMask(2, "1112");
		IOData.saveCarMask(3, "1010");
		input("swipe 800 390 200 390");
		input("tap 512 390");
		run(1);
		assertSame(GameManager.mGarage, scene());
		assertEquals(Arrays.asList("TRUCK 1", "SELECTED"), hudTexts());
		input("tap 959 535");
		assertEquals(Arrays.asList("TRUCK 2", "READY"), hudTexts());
		input("tap 65 65");
		run(1);
		assertSame(GameManager.mIntroScene, scene());
		assertEquals("0", saved("cur_truck"));

		input("swipe 800 390 200 390");
		input("tap 512 390");
		run(1);
		assertEquals(Arrays.asList("TRUCK 1", "SELECTED"), hudTexts());
		input("swipe 800 390 200 390");
		input("tap 959 535");
		assertEquals(Arrays.asList("TRUCK 3", "PARTS 2/6"), hudTexts());
		// Adds up the tile indexes of each part kind's sprites into one digit per kind, which must
		// spell the saved mask 1010.
		String shown = "";
		for (AnimatedSprite[] kind : GameManager.mGarage.mCars[2].mParts) {
			int n = 0;
			for (AnimatedSprite s : kind)
				n += s.getCurrentTileIndex();
			shown += n;
		}
		assertEquals("1010", shown);
		input("tap 512 535");
		assertSame(GameManager.mGarage, scene());
		assertEquals(0, GameManager.mGarage.mCurTruck);
		// One tap back from truck 3 reaches truck 2, which is complete.
		input("tap 65 535");
		input("tap 512 535");
		run(1);
		assertSame(GameManager.mIntroScene, scene());
		assertEquals("1", saved("cur_truck"));

		startRun();
		run(2);
		assertEquals("bodycar2", GameManager.mTheCar.mCarFrame.mName);
	}
}
