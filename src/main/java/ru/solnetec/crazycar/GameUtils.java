/*
 * Static helpers for random integers, for moving a sprite together with its Box2D body, for
 * resetting the shared camera and for reading the first CPU's current frequency from a system
 * file.
 */
package ru.solnetec.crazycar;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Scanner;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public class GameUtils {
	final static Random Rnd = new Random(System.currentTimeMillis());

	/**
	 * Returns a value in the inclusive range from..to. For 3 and 5, nextInt(3) yields 0 to 2,
	 * giving 3 to 5. to must not be below from, or nextInt receives a non-positive bound and
	 * throws.
	 */
	public static int getRnd(int from, int to) {
		int rndval;
		if (from == to) {
			rndval = to;
		} else {
			rndval = from + Rnd.nextInt(to - from + 1);
		}
		return rndval;
	}

	/**
	 * pX and pY are the sprite's top-left in pixels, while the body is placed by its centre in
	 * metres. A 64x32 sprite sent to (-2000, -2000) puts the body at (-1968, -1984) divided by the
	 * ratio. The body is switched to dynamic only around setTransform and its old type restored.
	 * User data must be a Body or null.
	 */
	public static void setPositionBody(float pX, float pY, BaseSprite pSprite) {
		float widthD2 = pSprite.getWidth() / 2;
		float heightD2 = pSprite.getHeight() / 2;
		Body body = (Body) pSprite.getUserData();
		if (body != null) {
			BodyDef.BodyType oldType = body.getType();
			body.setType(BodyDef.BodyType.DynamicBody);
			GameManager.mWorldMan.mPhysicsWorld.setContinuousPhysics(true);
			body.setTransform((pX + widthD2) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, (pY + heightD2) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, 0);
			GameManager.mWorldMan.mPhysicsWorld.setContinuousPhysics(false);
			body.setType(oldType);
		}
		pSprite.setPosition(pX, pY);
	}

	public static void restoreCamera() {
		MainScreen.mCamera.setRotation(0);
		MainScreen.mCamera.setZoomFactor(1);
		MainScreen.mCamera.setBounds(0f, MainScreen.CAMERA_WIDTH, 0f, MainScreen.CAMERA_HEIGHT);
		MainScreen.mCamera.onUpdate(0f);
	}
	public static int getCPUFrequencyCurrent() throws Exception {
		return readSystemFileAsInt("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
	}
	private static int readSystemFileAsInt(final String pSystemFile) throws Exception {
		try {
			final Process process = new ProcessBuilder("/system/bin/cat", pSystemFile).start();
			final String content = GameUtils.readFully(process.getInputStream());
			return Integer.parseInt(content);
		} catch (final Exception e) {
			throw new Exception(e);
		}
	}
	private static final String readFully(final InputStream pInputStream) throws IOException {
		final StringBuilder sb = new StringBuilder();
		final Scanner sc = new Scanner(pInputStream);
		// Lines are joined with no separator, so parseInt receives the whole output as one line.
		while(sc.hasNextLine()) {
			sb.append(sc.nextLine());
		}
		sc.close();
		return sb.toString();
	}
}
