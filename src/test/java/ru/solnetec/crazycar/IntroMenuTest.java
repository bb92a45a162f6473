/*
 * Walks the seven-item intro menu. A right swipe gives item 1, and each of items 1 to 6 opens its
 * scene only on a middle tap, with back returning to the intro. Swipes stop at item 7, whose tap
 * exits with status 0. An update handler records the camera's least zoom and most rotation during
 * the scene switches.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.junit.Test;

public class IntroMenuTest extends GameTest {

	@Test
	public void swipesBetweenSevenItemsAndTapOpensOnlyTheCurrentOne() throws Exception {
		IntroScene1 intro = GameManager.mIntroScene;
		final float[] seen = { 1, 0 }; // least zoom, most rotation of the camera in the scene switches
		MainScreen.mEngine.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				seen[0] = Math.min(seen[0], MainScreen.mCamera.getZoomFactor());
				seen[1] = Math.max(seen[1], MainScreen.mCamera.getRotation());
			}

			@Override
			public void reset() {
			}
		});
		GameUtils.Rnd.setSeed(2187); // the first switch draws 4, SceneDirector.FADE_ROTATE
		Object[] opens = { GameManager.mWorldsScene, GameManager.mGarage, GameManager.mShopScene,
				GameManager.mRateMeScene, GameManager.mOptionScene, GameManager.mInfoScene };
		input("swipe 200 570 800 570");
		assertEquals(1, intro.mCurMenu);
		for (int item = 1; item <= 6; item++) {
			// Back leaves the menu at item 1, so item - 1 left swipes reach the item.
			for (int i = 1; i < item; i++)
				input("swipe 800 570 200 570");
			assertEquals(item, intro.mCurMenu);
			// Taps on the side items must leave the intro scene in place.
			input("tap 842 390");
			input("tap 182 390");
			assertSame(intro, scene());
			input("tap 512 390");
			run(1);
			assertSame("item " + item, opens[item - 1], scene());
			if (item == 1) // the rotating fade zooms out, not to zero
				assertTrue(seen[1] > 0 && seen[0] > 0);
			input("back");
			run(1);
			assertSame(intro, scene());
		}
		for (int i = 1; i < 8; i++)
			input("swipe 800 570 200 570");
		assertEquals(7, intro.mCurMenu);
		input("swipe 200 570 800 570");
		assertEquals(6, intro.mCurMenu);
		input("swipe 800 570 200 570");
		assertEquals(0, exitStatus("tap 512 390"));
	}
}
