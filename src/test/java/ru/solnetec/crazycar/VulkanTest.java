package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.junit.Test;

public class VulkanTest extends GameTest {

	@Test
	public void aVolcanoInViewThrowsStonesWhichGoWithTheLevel() throws Exception {
		// a saved game: the wood world is finished, so the desert world is open
		IOData.SaveLevelFinished(3, 1, 42f);
		// The taps open the worlds and swipe once left to the desert. Then its level map opens.
		input("tap 512 390");
		run(1);
		input("swipe 800 540 200 540");
		input("tap 512 300");
		run(1.5f);
		assertEquals(2, GameManager.mLevelMapScene.getCurWorld());
		startLevel(1);
		CVulStoneManager vs = GameManager.mVSManager;
		// stones thrown while the demo camera passed the volcano fall out of the level; none are thrown out of view
		for (int i = 0; i < 100 && !vs.mStones.isEmpty(); i++)
			run(0.1f);
		assertTrue(vs.mStones.isEmpty());
		run(2);
		assertTrue(vs.mStones.isEmpty());
		// Driving to x 2500 brings the volcano into view, and stones appear within 2 s.
		driveTo(2500);
		run(2);
		assertFalse(vs.mStones.isEmpty());
		CVulStoneManager.CVulStone stone = vs.mStones.get(0);
		assertTrue(stone.hasParent());
		// Leaving for the map empties the stone list and detaches every stone.
		input("back");
		run(1);
		assertSame(GameManager.mLevelMapScene, scene());
		assertTrue(vs.mStones.isEmpty());
		assertFalse(stone.hasParent());
	}
}
