/*
 * Starts wood level 2 from a save and drives into the truck part lying there. It checks the garage
 * that opens and what it saved, then checks that play resumes and the level can still be finished.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;

public class PartPickupTest extends GameTest {

	@Test
	public void partDrivenIntoOpensTheGarageWithItAddedThenPlayContinues() throws Exception {
		// a saved game: wood level 1 finished, so level 2 (a cabin of truck 2 lies in it) is open
		IOData.gameProperties.setProperty("TimeLevel:1-1", "20");
		IOData.SaveSettings();
		startWoodLevel(2);
		CarGarage.CarPart part = null;
		// Keeps the last CarPart on the land layer, so the test can check later that picking it up
		// removed it.
		for (int i = 0; i < GameManager.mLandscape.getLandLayer().getChildCount(); i++) {
			IEntity e = GameManager.mLandscape.getLandLayer().getChild(i);
			if (e instanceof CarGarage.CarPart)
				part = (CarGarage.CarPart) e;
		}
		// Holds the press for up to 400 steps of 0.04 s, which is 16 s of game time.
		press(950, 535);
		for (int i = 0; i < 400 && scene() != GameManager.mGarage; i++)
			run(0.04f);
		release(950, 535);
		assertSame(GameManager.mGarage, scene());
		assertTrue(hudTexts().contains("NEW PART 1/5"));
		assertEquals("0100", saved("mask2"));
		assertEquals(1, GameManager.mGarage.mCars[1].mParts[1][0].getCurrentTileIndex());
		run(2.5f);
		assertSame(GameManager.mGameScene, scene());
		assertSame(GameManager.mMainHUD, MainScreen.mCamera.getHUD());
		assertFalse(part.hasParent());
		press(950, 535);
		for (int i = 0; i < 400 && !GameManager.mLevelFinished; i++)
			run(0.04f);
		run(0.5f);
		assertTrue(hudTexts().contains("STAGE COMPLETE!"));
	}
}
