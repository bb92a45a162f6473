/*
 * Throws stones from volcano points registered by addVulkan while those points are near the
 * camera. On each tick it first deletes stones that fell below Params.LEVELHEIGHT. Every PERIOD
 * seconds it then spawns one dynamic danger-body stone for each close volcano, as long as the
 * total stays below GameManager.MAX_VSTONECOUNT. clear, also run by onMessage on MSG_UNLOAD_LEVEL,
 * removes every stone, forgets the volcanoes and resets the timer.
 */
package ru.solnetec.crazycar;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;

// вулканы уровня бросают камни, пока они на экране; камни падают сквозь землю
public class CVulStoneManager implements IMessageHandler {
	static final float PERIOD = 1.5f;	// секунд между бросками
	static final int SIZE = 40;			// камень, пиксели

	/**
	 * Each entry is {x, y} of a volcano, taken as the point stones are thrown from.
	 */
	final ArrayList<float[]> mVulkans = new ArrayList<float[]>();
	final ArrayList<CVulStone> mStones = new ArrayList<CVulStone>();
	float mTime = 0;

	public static class CVulStone extends Sprite {
		public CVulStone(float pX, float pY) {
			super(pX, pY, SIZE, SIZE, Textures.getTR("vstone"));
		}
	}

	public void addVulkan(float pX, float pY) {
		mVulkans.add(new float[] {pX, pY});
	}

	public void clear() {
		while (mStones.size() > 0)
			GameManager.mGameScene.RemoveBody(mStones.remove(0));
		mVulkans.clear();
		mTime = 0;
	}

	public void tick(float pSecondsElapsed) {
		// Backward loop, so removing by index does not skip the next stone.
		for (int i = mStones.size() - 1; i >= 0; i--)
			if (mStones.get(i).getY() > Params.LEVELHEIGHT)
				GameManager.mGameScene.RemoveBody(mStones.remove(i));

		mTime += pSecondsElapsed;
		if (mTime < PERIOD)
			return;
		// The timer is reset rather than reduced by PERIOD, so overshoot is dropped: at 1.6 s it
		// throws, and the next throw comes 1.5 s after that.
		mTime = 0;
		final MyPhysicsWorld world = GameManager.mWorldMan.mPhysicsWorld;
		for (final float[] v : mVulkans) {
			// The cap is checked per volcano, so once it is reached mid-loop, later volcanoes skip
			// this round. Example: with the camera centred at x 1000 and 800 px wide, volcanoes
			// from x 200 to 1800 throw.
			if (mStones.size() >= GameManager.MAX_VSTONECOUNT
					|| Math.abs(v[0] - MainScreen.mCamera.getCenterX()) > MainScreen.CAMERA_WIDTH)
				continue;
			// Shifts by SIZE / 2 = 20 px so the 40 px stone is centred on the volcano point.
			final CVulStone stone = new CVulStone(v[0] - SIZE / 2, v[1] - SIZE / 2);
			final Body body = PhysicsFactory.createCircleBody(world, stone, BodyDef.BodyType.DynamicBody, WorldManager.DANGER_FIXTURE_DEF);
			stone.setUserData(body);
			body.setUserData(stone);
			// Random sideways speed between -3 and 3 and a negative y speed between 12 and 18,
			// both from GameUtils.getRnd.
			body.setLinearVelocity(GameUtils.getRnd(-3, 3), -GameUtils.getRnd(12, 18));
			world.registerPhysicsConnector(new PhysicsConnector(stone, body, true, true));
			GameManager.mGameScene.attachChild(stone);
			mStones.add(stone);
		}
	}

	@Override
	public int onMessage(int ID_MESSAGE, Object param) {
		if (ID_MESSAGE == Messager.MSG_UNLOAD_LEVEL)
			clear();
		// Returns 0 for every message.
		return 0;
	}
}
