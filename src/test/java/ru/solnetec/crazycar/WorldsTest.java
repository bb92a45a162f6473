/*
 * Walks the worlds screen: three worlds show locks, only the middle card opens a level map, world
 * 2 stays shut until a save marks the wood world finished, and swipes stop at world 4.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.junit.Test;

public class WorldsTest extends GameTest {

	@Test
	public void swipesWorldsShowsLocksAndOpensTheLevelMap() throws Exception {
		MapCategoryScene worlds = GameManager.mWorldsScene;
		input("tap 512 390");
		run(1);
		assertSame(worlds, scene());
		assertTrue(worlds.mDesertLock.isVisible() && worlds.mGeometryLock.isVisible() && worlds.mCityLock.isVisible());
		// A tap off the middle card leaves the scene unchanged.
		input("tap 900 300");
		assertSame(worlds, scene());
		input("tap 512 300");
		run(1);
		assertSame(GameManager.mLevelMapScene, scene());
		assertEquals(1, GameManager.mLevelMapScene.getCurWorld());
		input("back");
		run(1);
		assertSame(worlds, scene());
		// the desert world is locked while the wood world is not finished
		input("swipe 800 540 200 540");
		assertEquals(2, worlds.getCurWorld());
		input("tap 512 300");
		run(1);
		assertSame(worlds, scene());
		// as GameManager.switchToFinish saves the last wood level
		IOData.SaveLevelFinished(3, 1, 42f);
		// Four swipes from world 2 stop at world 4 rather than 6.
		for (int i = 0; i < 4; i++)
			input("swipe 800 540 200 540");
		assertEquals(4, worlds.getCurWorld());
		input("swipe 200 540 800 540");
		input("swipe 200 540 800 540");
		assertEquals(2, worlds.getCurWorld());
		input("back");
		// The desert lock is expected to be hidden once the scene is reopened after the save.
		input("tap 512 390");
		run(1);
		assertFalse(worlds.mDesertLock.isVisible());
		assertTrue(worlds.mGeometryLock.isVisible() && worlds.mCityLock.isVisible());
		input("tap 512 300");
		run(1);
		assertSame(GameManager.mLevelMapScene, scene());
		assertEquals(2, GameManager.mLevelMapScene.getCurWorld());
	}
}
