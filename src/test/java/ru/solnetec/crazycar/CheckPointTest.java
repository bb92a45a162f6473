/*
 * Drives level 1-1 past its checkpoint, whose tile goes from 0 to 1 while mXCheckPoint takes its
 * x. It then leaves for the map, starts the level again and destroys the truck with six danger
 * messages. Replay puts the truck back near the start x 100, since the checkpoint was forgotten.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.junit.Test;

public class CheckPointTest extends GameTest {

	@Test
	public void passedCheckpointTurnsGreenKeepsThePlaceAndIsForgottenOnLeavingTheLevel() throws Exception {
		startRun();
		CheckPointFactory.CheckPoint cp = null;
		// Keeps the last CheckPoint among the land layer's children.
		for (int i = 0; i < GameManager.mLandscape.getLandLayer().getChildCount(); i++)
			if (GameManager.mLandscape.getLandLayer().getChild(i) instanceof CheckPointFactory.CheckPoint)
				cp = (CheckPointFactory.CheckPoint) GameManager.mLandscape.getLandLayer().getChild(i);
		driveTo(2000);
		assertEquals(0, cp.getCurrentTileIndex());
		assertEquals(0, GameManager.mXCheckPoint, 0);
		driveTo(2400);
		assertEquals(1, cp.getCurrentTileIndex());
		assertEquals(2250, GameManager.mXCheckPoint, 200);
		input("tap 959 65");
		input("wait 2");
		assertSame(GameManager.mLevelMapScene, scene());
		for (String s : new String[] {"tap 282 290", "wait 1", "tap 512 300", "wait 1"})
			input(s);
		for (int i = 0; i < 6; i++) // as the contact listener sends for a danger on the cabin
			GameManager.mMessager.SendBroadcastMessage(2, null);
		run(0.5f);
		assertTrue(hudTexts().contains("STAGE FAILED..."));
		input("tap 510 350");
		assertEquals(100, GameManager.mTheCar.mCarFrame.getX(), 20);
	}
}
