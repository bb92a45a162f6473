package ru.solnetec.crazycar;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.MotionEvent;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Starts MainScreen as the start example does and drives it as a player would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public abstract class GameTest {
	protected PlayExample.Player mPlayer;

	/** Whether the device reports multitouch (the torque button is only there with it). */
	protected boolean multitouch() {
		return false;
	}

	@Before
	public void launch() throws Exception {
		// Set before start, so the game reads it at launch.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, multitouch());
		mPlayer = new PlayExample.Player();
		mPlayer.start();
	}

	protected void input(String line) {
		mPlayer.exec(line);
	}

	protected void run(float seconds) {
		mPlayer.run(seconds);
	}

	protected void press(float x, float y) {
		mPlayer.touch(MotionEvent.ACTION_DOWN, x, y);
		// A short run after each touch, so the engine handles the event before the next step.
		run(0.05f);
	}

	protected void release(float x, float y) {
		mPlayer.touch(MotionEvent.ACTION_UP, x, y);
		run(0.05f);
	}

	protected Object scene() {
		return MainScreen.mEngine.getScene();
	}

	protected List<String> hudTexts() {
		return PlayExample.Player.texts(MainScreen.mCamera.getHUD());
	}

	/** Intro, worlds, wood map, level 1-1; a tap ends the demo flight and starts the run. */
	protected void startRun() {
		// Tap coordinates are for the 1024x600 landscape screen set in @Config.
		for (String s : new String[] {"tap 512 390", "wait 1", "tap 512 300", "wait 2", "tap 282 290", "wait 1", "tap 512 300", "wait 1"})
			input(s);
	}

	/** Intro, worlds, wood map, level n (1-3); a tap ends the demo flight and starts the run. */
	protected void startWoodLevel(int n) {
		input("tap 512 390");
		run(1);
		input("tap 512 300");
		run(1.5f);
		startLevel(n);
	}

	/** On the wood map: level n (1-3); a tap ends the demo flight and starts the run. */
	protected void startLevel(int n) {
		// Level buttons are 220 apart: level 1 is at x 282, level 2 at 502, level 3 at 722.
		input("tap " + (62 + 220 * n) + " 300");
		run(2);
		input("tap 512 300");
		// Waits at most 10 s for the demo flight to end.
		for (int i = 0; i < 100 && GameManager.mInDemoTracking; i++)
			run(0.1f);
		run(0.5f);
	}

	protected void hold(float x, float y, float seconds) {
		press(x, y);
		run(seconds);
		release(x, y);
	}

	/** Holds gas (or back gas) until the truck's frame passes x, at most 20 s. */
	protected void driveTo(float x) {
		TheCar.CarFrame f = GameManager.mTheCar.mCarFrame;
		// The direction is picked once, and the loop stops when the frame crosses x from that
		// side.
		boolean fwd = f.getX() < x;
		press(fwd ? 950 : 820, 535);
		// 200 steps of 0.1 s bound the wait at 20 s, so a stuck truck ends it instead of hanging.
		for (int i = 0; i < 200 && f.getX() < x == fwd; i++)
			run(0.1f);
		release(fwd ? 950 : 820, 535);
	}

	/** Runs the input line; returns the status System.exit was called with, or -1. */
	protected int exitStatus(String line) {
		final int[] status = { -1 };
		SecurityManager old = System.getSecurityManager();
		// Allows everything except exit, which it records and turns into an exception.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int s) {
				status[0] = s;
				throw new SecurityException("exit");
			}
		});
		try {
			input(line);
		} catch (SecurityException e) {
		} finally {
			// Restored even when input throws, so the exit check does not reach later tests.
			System.setSecurityManager(old);
		}
		return status[0];
	}

	/**
	 * Reads a static field by name, private ones included.
	 */
	protected static Object field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/** The value the game last saved under the key in its data file. */
	protected static String saved(String key) throws Exception {
		Properties p = new Properties();
		// Read from disk on each call, so it sees only what the game has saved.
		try (FileInputStream in = new FileInputStream(IOData.appDirPath + "/gamedata.dat")) {
			p.load(in);
		}
		return p.getProperty(key);
	}
}
