/*
 * Opens the info screen by swiping left five times on the intro menu and tapping the middle. Its
 * left button leads back to the intro and its right one to the worlds scene.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import org.junit.Test;

public class InfoScreenTest extends GameTest {

	void openInfo() {
		for (int i = 1; i < 6; i++)
			input("swipe 800 570 200 570");
		input("tap 512 390");
		run(1);
		assertSame(GameManager.mInfoScene, scene());
	}

	@Test
	public void infoButtonsLeadToTheIntroAndTheWorlds() throws Exception {
		openInfo();
		input("tap 65 540");
		run(1);
		assertSame(GameManager.mIntroScene, scene());
		openInfo();
		input("tap 959 540");
		run(1);
		assertSame(GameManager.mWorldsScene, scene());
	}
}
