package ru.solnetec.crazycar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start: plays Android's part for MainScreen under Robolectric (landscape, 1024x600 px) and no more.
 * It delivers frames (the main looper's clock), touches and keys from a file of input lines:
 * tap x y | hold x y seconds | swipe x1 y1 x2 y2 | wait seconds | back | pause | resume
 * and prints after each line the current scene, the texts visible on it and on the camera's HUD,
 * and the activities the game started since. The device reports multitouch, as the phones the game is for do.
 */
public class PlayExample {

	/**
	 * The first argument is the path of the input file. Without it, main throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) throws Exception {
		// With this off, Robolectric instruments the Android classes at run time instead of using
		// prebuilt jars.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// JUnitCore builds Host itself with no arguments, so the path travels as a system
		// property.
		System.setProperty("play.input", args[0]);
		// The exit status is 0 only when play passed. Each failure's trace is printed first.
		Result r = JUnitCore.runClasses(Host.class);
		for (Failure f : r.getFailures())
			System.out.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
	public static class Host {
		@Test
		public void play() throws Exception {
			// This is set before the activity is built, so the game sees multitouch from its first
			// setup.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
			Player p = new Player();
			p.start();
			p.print("start");
			for (String line : Files.readAllLines(Paths.get(System.getProperty("play.input")))) {
				// Blank lines and lines starting with # are skipped. Every other line is trimmed,
				// run, then followed by a state print.
				if (line.trim().isEmpty() || line.startsWith("#"))
					continue;
				p.exec(line.trim());
				p.print(line.trim());
			}
		}
	}

	/** The host's side: an activity, its surface view and the clock. Tests drive the game through it too. */
	public static class Player {
		public ActivityController<MainScreen> mController;
		public MainScreen mActivity;

		public void start() throws Exception {
			mController = Robolectric.buildActivity(MainScreen.class).setup();
			mActivity = mController.get();
			// The wait is bounded by 60 s of real time for the first scene. The sleep gives time
			// to work the looper does not drive.
			long end = System.currentTimeMillis() + 60000;
			while (GameManager.mCurScene == null && System.currentTimeMillis() < end) {
				run(0.1f);
				Thread.sleep(20);
			}
			// One more second lets the first scene settle before any input.
			run(1);
		}

		/** Lets the engine run for the given seconds of the looper's clock. */
		public void run(float seconds) {
			// The clock moves in steps of at most 40 ms, so frames and timers fire in turn. For
			// example, 0.05 s is 40 ms then 10 ms, and zero or negative seconds do nothing.
			for (long ms = (long) (seconds * 1000); ms > 0; ms -= 40)
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(40, ms)));
		}

		public void exec(String line) {
			// A missing argument throws ArrayIndexOutOfBoundsException, and a bad number throws
			// NumberFormatException.
			String[] a = line.split("\\s+");
			switch (a[0]) {
			case "tap":
				touch(MotionEvent.ACTION_DOWN, f(a[1]), f(a[2]));
				run(0.05f);
				touch(MotionEvent.ACTION_UP, f(a[1]), f(a[2]));
				run(0.5f);
				break;
			case "hold":
				touch(MotionEvent.ACTION_DOWN, f(a[1]), f(a[2]));
				run(f(a[3]));
				touch(MotionEvent.ACTION_UP, f(a[1]), f(a[2]));
				break;
			case "swipe":
				touch(MotionEvent.ACTION_DOWN, f(a[1]), f(a[2]));
				for (int i = 1; i <= 10; i++) {
					run(0.02f);
					// The move runs in 10 equal steps 20 ms apart. For example, 800 to 200 moves
					// 60 units per step.
					touch(MotionEvent.ACTION_MOVE, f(a[1]) + (f(a[3]) - f(a[1])) * i / 10, f(a[2]) + (f(a[4]) - f(a[2])) * i / 10);
				}
				touch(MotionEvent.ACTION_UP, f(a[3]), f(a[4]));
				run(1);
				break;
			case "wait":
				run(f(a[1]));
				break;
			case "back":
				mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				run(1);
				break;
			case "pause":
				// Pause does not advance the clock. Resume runs 0.1 s so the game can react.
				mController.pause();
				break;
			case "resume":
				mController.resume();
				run(0.1f);
				break;
			default:
				System.out.println("unknown input: " + line);
			}
		}

		public void touch(int action, float x, float y) {
			long t = SystemClock.uptimeMillis();
			RenderSurfaceView v = surface(mActivity.getWindow().getDecorView());
			// Input coordinates are in camera units, scaled here to surface pixels. If no
			// RenderSurfaceView exists, this throws NullPointerException.
			MotionEvent ev = MotionEvent.obtain(t, t, action, x * v.getWidth() / MainScreen.CAMERA_WIDTH, y * v.getHeight() / MainScreen.CAMERA_HEIGHT, 0);
			v.dispatchTouchEvent(ev);
			ev.recycle();
		}

		/**
		 * This is a depth-first search that returns the first RenderSurfaceView, or null if there
		 * is none.
		 */
		static RenderSurfaceView surface(View v) {
			if (v instanceof RenderSurfaceView)
				return (RenderSurfaceView) v;
			if (v instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					RenderSurfaceView s = surface(((ViewGroup) v).getChildAt(i));
					if (s != null)
						return s;
				}
			return null;
		}

		/** Texts visible on the entity's tree. */
		public static List<String> texts(Entity e) {
			List<String> out = new ArrayList<String>();
			// An invisible entity hides the texts of its whole subtree.
			if (e == null || !e.isVisible())
				return out;
			if (e instanceof Text)
				out.add(((Text) e).getText());
			for (int i = 0; i < e.getChildCount(); i++)
				out.addAll(texts((Entity) e.getChild(i)));
			return out;
		}

		public void print(String line) {
			Scene s = MainScreen.mEngine.getScene();
			System.out.println("> " + line + "\n  scene: " + (s == null ? "none" : s.getClass().getSimpleName())
					+ "  texts: " + texts(s) + "  hud: " + texts(MainScreen.mCamera.getHUD()));
			// Started intents are drained, so each one is printed only once.
			for (Intent i; (i = shadowOf(mActivity).getNextStartedActivity()) != null;)
				System.out.println("  started: " + i.getAction() + " " + i.getDataString());
		}

		static float f(String s) {
			return Float.parseFloat(s);
		}
	}
}
