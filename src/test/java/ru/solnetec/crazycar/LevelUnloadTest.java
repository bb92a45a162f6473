/*
 * Leaves a level by the map button after finishing it, then by the back key. Each time the map
 * must show, with no physics bodies and an empty game scene. Another level then loads with its own
 * width and a truck that drives.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.junit.Test;

public class LevelUnloadTest extends GameTest {

	private void assertUnloadedToMap() {
		assertSame(GameManager.mLevelMapScene, scene());
		assertFalse(GameManager.mWorldMan.mPhysicsWorld.getBodies().hasNext());
		assertEquals(0, GameManager.mGameScene.getChildCount());
	}

	@Test
	public void mapButtonAndBackKeyUnloadTheLevelAndAnotherLoads() throws Exception {
		startWoodLevel(1);
		press(950, 535);
		for (int i = 0; i < 600 && !GameManager.mLevelFinished; i++)
			run(0.04f);
		release(950, 535);
		input("tap 959 65");
		run(2);
		assertUnloadedToMap();
		startLevel(2);
		assertEquals(2, GameManager.mCurLevel);
		assertEquals(5120, Params.LEVELWIDTH);
		assertTrue(GameManager.mTheCar.mCarFrame.hasParent());

		input("back");
		run(1);
		assertUnloadedToMap();
		startLevel(1);
		assertEquals(4608, Params.LEVELWIDTH);
		press(950, 535);
		run(2);
		assertTrue(GameManager.mTheCar.mCarFrame.getX() > 500);
	}
}
