package ru.solnetec.crazycar;

import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starts MainScreen as the start example does and drives it as a player would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public abstract class GameTest {
	protected PlayExample.Player mPlayer;

	@Before
	public void launch() throws Exception {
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

	protected static Object field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}
}
