/*
 * Follows bombs on wood level 3. A tap on the bomb button spends and saves one of five bombs, and
 * the bomb flies right and leaves the scene on landing with one explosion still unrecycled. A
 * second bomb, thrown once the truck is near the dynamic danger, removes that danger from the
 * scene and the physics world without finishing the level.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.junit.Test;

public class BombTest extends GameTest {

	private void runUntilBombsGone() {
		for (int i = 0; i < 50 && !GameManager.mBombManager.mBombs.isEmpty(); i++)
			run(0.04f);
	}

	@Test
	public void bombFliesExplodesOnGroundAndRemovesTheDynamicDangerItHits() throws Exception {
		// a saved game: wood levels 1 and 2 finished, so level 3 (it has a dynamic danger) is open
		IOData.gameProperties.setProperty("TimeLevel:1-1", "20");
		IOData.gameProperties.setProperty("TimeLevel:2-1", "20");
		IOData.SaveSettings();
		startWoodLevel(3);
		assertEquals(5, GameManager.mBombCount);
		input("tap 512 535");
		assertEquals(4, GameManager.mBombCount);
		assertEquals("4", saved("bomb"));
		BombManager.Bomb bomb = GameManager.mBombManager.mBombs.get(0);
		float x = bomb.getX();
		run(0.2f);
		assertTrue(bomb.getX() > x + 100);
		runUntilBombsGone();
		assertFalse(bomb.hasParent());
		assertEquals(1, Explosion.ExplosionPool.getUnrecycledCount());

		DangerObject.DangerDynamicSprite danger = GameManager.mDanger.DD.get(0);
		press(950, 535);
		// Holds gas until the frame passes x 4530, at most 500 steps of 0.04 s, so the next bomb
		// comes down on the danger.
		for (int i = 0; i < 500 && GameManager.mTheCar.mCarFrame.getX() < 4530; i++)
			run(0.04f);
		press(512, 535);
		release(512, 535);
		assertEquals(3, GameManager.mBombCount);
		runUntilBombsGone();
		assertFalse(GameManager.mLevelFinished);
		assertEquals(1, Explosion.ExplosionPool.getUnrecycledCount());
		assertFalse(danger.hasParent());
		assertNull(GameManager.mWorldMan.mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(danger));
	}
}
