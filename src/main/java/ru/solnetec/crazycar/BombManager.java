/*
 * Fires torpedo sprites as dynamic Box2D bodies and explodes them later. fireObject spends one of
 * GameManager.mBombCount, saves the new count and refreshes the HUD. It then launches a body ahead
 * of the car's current speed and adds its sprite to mBombs. tick walks mBombs and explodes each
 * bomb that is flagged by toDestroy or has outlived LIFE_TICKS, then hands it to
 * GameScene.RemoveBody. mBombs is the only state the two share, and its size limits how many bombs
 * fly at once.
 */
package ru.solnetec.crazycar;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;

// торпеды: летят вперёд от трубы машины, взрываются о землю и опасности (GameManager, сообщения 66-68)
public class BombManager {
	static final float SPEED = 20f;		// м/с вперёд, к скорости машины
	/**
	 * Counted per tick call: the check is ++mTicks > 125, so an unflagged bomb explodes on its
	 * 126th tick.
	 */
	static final int LIFE_TICKS = 125;	// тиков до самоподрыва
	// как бонус, но без столкновений с машиной
	static final FixtureDef BOMB_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1f, 0f, 0.5f, false,
			WorldManager.CATEGORYBIT_BONUS,
			(short) (WorldManager.CATEGORYBIT_WALL + WorldManager.CATEGORYBIT_DANGER + WorldManager.CATEGORYBIT_BONUS), (short) 0);

	public final ArrayList<Sprite> mToRemoveDangerList = new ArrayList<Sprite>();
	/**
	 * Bombs still in flight; fireObject refuses a shot once this holds
	 * GameManager.MAX_ACTIVE_BOMBS.
	 */
	final ArrayList<Bomb> mBombs = new ArrayList<Bomb>();

	public class Bomb extends Sprite {
		/**
		 * Read by tick, so a flagged bomb is removed on the next tick rather than at the moment it
		 * is flagged.
		 */
		boolean mToDestroy = false;
		int mTicks = 0;

		public Bomb(float pX, float pY) {
			super(pX, pY, Textures.CarAtlasManager.getTRCar("bomb_pr"));
		}

		public void toDestroy() {
			mToDestroy = true;
		}
	}

	public void fireObject(GameScene pScene, float pX, float pY) {
		// With no bombs left or too many in flight, nothing is created and the stored count is
		// untouched.
		if (GameManager.mBombCount <= 0 || mBombs.size() >= GameManager.MAX_ACTIVE_BOMBS)
			return;
		final MyPhysicsWorld world = GameManager.mWorldMan.mPhysicsWorld;
		final Bomb bomb = new Bomb(pX, pY);
		final Body body = PhysicsFactory.createBoxBody(world, bomb, BodyDef.BodyType.DynamicBody, BOMB_FIXTURE_DEF);
		// The sprite and body point at each other, so either can be reached from the other.
		bomb.setUserData(body);
		body.setUserData(bomb);
		// Example: a car moving at 10 m/s on x launches the bomb at 30 m/s, with -2 on y.
		body.setLinearVelocity(GameManager.mTheCar.getCarVelocity().x + SPEED, -2f);
		world.registerPhysicsConnector(new PhysicsConnector(bomb, body, true, true));
		pScene.attachChild(bomb);
		mBombs.add(bomb);

		// The count is spent and saved at launch, so a bomb counts as used even if it never hits
		// anything.
		GameManager.mBombCount--;
		IOData.SaveBombs(GameManager.mBombCount);
		GameManager.mMainHUD.bombSystem();
		GameManager.mSoundManager.Boom();
	}

	// вне шага физики: взорвать попавшие и залетевшие торпеды
	public void tick() {
		// Walks backwards so that remove(i) does not shift bombs that are still to be visited.
		for (int i = mBombs.size() - 1; i >= 0; i--) {
			final Bomb bomb = mBombs.get(i);
			// Short-circuit: a flagged bomb does not advance its tick counter.
			if (bomb.mToDestroy || ++bomb.mTicks > LIFE_TICKS) {
				mBombs.remove(i);
				// The explosion and its sound only play while the sprite is still attached to a
				// scene.
				if (bomb.hasParent()) {
					Explosion.getExplosion(GameManager.mGameScene, bomb.getX() - 64, bomb.getY() - 64, bomb.getWidth());
					GameManager.mSoundManager.Explosion();
				}
				// The body is removed whether or not the sprite still had a parent.
				GameManager.mGameScene.RemoveBody(bomb);
			}
		}
	}
}
