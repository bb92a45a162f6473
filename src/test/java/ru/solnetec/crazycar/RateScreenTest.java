/*
 * Opens the rate screen twice. Its no button returns to the intro with no activity started, then
 * rate opens the store page and saves rate as 1 in gamedata.dat.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;

public class RateScreenTest extends GameTest {

	void openRate() {
		// Three leftward swipes, one fewer than for the options screen, then a tap in the middle.
		for (int i = 1; i < 4; i++)
			input("swipe 800 570 200 570");
		input("tap 512 390");
		assertSame(GameManager.mRateMeScene, scene());
	}

	@Test
	public void noGoesBackRateOpensTheStoreAndIsRemembered() throws Exception {
		openRate();
		input("tap 781 460");
		run(1);
		assertSame(GameManager.mIntroScene, scene());
		assertNull(shadowOf(mPlayer.mActivity).getNextStartedActivity());
		openRate();
		input("tap 243 460");
		run(1);
		assertSame(GameManager.mIntroScene, scene());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.game",
				shadowOf(mPlayer.mActivity).getNextStartedActivity().getDataString());
		Properties saved = new Properties();
		saved.load(new FileInputStream(new File(MainScreen.appDir, "gamedata.dat")));
		assertEquals("1", saved.getProperty("rate"));
	}
}
