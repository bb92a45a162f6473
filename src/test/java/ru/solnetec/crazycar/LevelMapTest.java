/*
 * Goes through the wood level map. At first only level 1 is open, and a tap on level 2 stays on
 * the map. After a saved finish of level 1, level 2 opens with the time 012.50 shown and level 3
 * stays locked. It then checks the bottom button's store link, loads level 2 through the loading
 * scene and returns with back. Message 59 with 4 shows the poster scene, whose tap opens the same
 * link and whose back leads to the worlds.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import org.junit.Test;

public class LevelMapTest extends GameTest {

	boolean locked(int level) {
		// Level n's button is child n - 1 of the wood map.
		return ((LevMapScene.CLevButton) GameManager.mLevelMapScene.mapWood.getChild(level - 1)).getLock();
	}

	@Test
	public void opensLevelsInOrderAndLoadsAnOpenOne() throws Exception {
		LevMapScene map = GameManager.mLevelMapScene;
		input("tap 512 390");
		run(1);
		input("tap 512 300");
		run(2);
		assertSame(map, scene());
		assertFalse(locked(1));
		assertTrue(locked(2) && locked(3));
		input("tap 502 290");
		run(1);
		assertSame(map, scene());
		input("back");
		// as GameManager.switchToFinish saves level 1
		IOData.SaveLevelFinished(1, 1, 12.5f);
		input("tap 512 300");
		run(2);
		assertFalse(locked(1) || locked(2));
		assertTrue(locked(3));
		assertTrue(PlayExample.Player.texts(map).contains("012.50"));
		input("tap 722 290");
		run(1);
		assertSame(map, scene());
		input("tap 512 531");
		assertEquals("https://play.google.com/store/apps/details?id=com.example.gamefull",
				shadowOf(mPlayer.mActivity).getNextStartedActivity().getDataString());
		press(502, 290);
		mPlayer.touch(MotionEvent.ACTION_UP, 502, 290);
		// Steps of 0.01 s, so the loading scene is seen before the game scene replaces it.
		for (int i = 0; i < 50 && scene() == map; i++)
			run(0.01f);
		assertSame(GameManager.mLoadingScene, scene());
		run(2);
		assertSame(GameManager.mGameScene, scene());
		assertEquals(2, GameManager.mCurLevel);
		input("back");
		run(2);
		assertSame(map, scene());
		// as GameManager sends for the next level after the last one of the lite version
		GameManager.mMessager.SendBroadcastMessage(59, 4);
		run(1);
		assertSame(GameManager.mPosterScene, scene());
		run(3);
		input("tap 512 300");
		assertEquals("https://play.google.com/store/apps/details?id=com.example.gamefull",
				shadowOf(mPlayer.mActivity).getNextStartedActivity().getDataString());
		input("back");
		assertSame(GameManager.mWorldsScene, scene());
	}
}
