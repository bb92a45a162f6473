/*
 * Builds checkpoint sprites, each tied to a static physics box, and provides a pool for reusing
 * them. A checkpoint is created offscreen at (-100, -100). Then init moves its body into place,
 * resets it to the unchecked frame 0 and attaches it to a layer. showGreen later switches it to
 * frame 1 and marks it checked. The pool hides recycled checkpoints and parks them back offscreen,
 * and turns them on again when they are obtained.
 */
package ru.solnetec.crazycar;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.util.pool.GenericPool;

public class CheckPointFactory {

	public class CheckPoint extends AnimatedSprite {

		public boolean mIsChecked;

		public CheckPoint(float pX, float pY) {
			// The texture region is cloned so each checkpoint keeps its own animation frame
			// instead of sharing one with every other checkpoint.
			super(pX, pY, Textures.mCheckPoint_TR.clone());

			final Body bodyCheckPoint = PhysicsFactory.createBoxBody(
					GameManager.mWorldMan.mPhysicsWorld, this,
					BodyDef.BodyType.StaticBody, WorldManager.FINISH_FIXTURE_DEF);
			this.setUserData(bodyCheckPoint);
			// The sprite and the body point at each other through user data, so collision code can
			// get from the body back to this checkpoint.
			bodyCheckPoint.setUserData(CheckPoint.this);

			// Both update flags are false, so the connector never moves the sprite. Position
			// changes go through GameUtils.setPositionBody instead.
			GameManager.mWorldMan.mPhysicsWorld
					.registerPhysicsConnector(new PhysicsConnector(CheckPoint.this,
							bodyCheckPoint, false, false));
		}

		public void init(float pX, float pY, Entity pLayer) {

			GameUtils.setPositionBody(pX, pY, this);

			this.setVisible(true);
			this.stopAnimation(0);

			mIsChecked = false;

			if (pLayer != null) {
				pLayer.attachChild(this);
			}
		}

		public void showRed() {
		
			// not checked red
			this.stopAnimation(0);
		}

		public void showGreen() {			
			// checked green
			this.stopAnimation(1);
			// Only showGreen sets the flag. showRed changes the frame but leaves mIsChecked as it
			// was, and only init clears it.
			mIsChecked = true;

		}

	}

	public void createCheckPoint(Entity pLayer, float pX, float pY, String name) {
		final CheckPoint checkP = new CheckPoint(-100, -100);
		checkP.init(pX, pY, pLayer);
	}

	public class CheckPointPool extends
			GenericPool<CheckPoint> {

		@Override
		protected CheckPoint onAllocatePoolItem() {
			return new CheckPoint(-100, -100);
		}

		@Override
		protected void onHandleRecycleItem(final CheckPoint pCP) {
			// Continuous physics is switched on only while the body is moved back to (-100, -100),
			// and switched off again right after.
			GameManager.mWorldMan.mPhysicsWorld.setContinuousPhysics(true);
			GameUtils.setPositionBody(-100, -100, pCP);
			GameManager.mWorldMan.mPhysicsWorld.setContinuousPhysics(false);

			pCP.setIgnoreUpdate(true);
			pCP.setVisible(false);
		}

		@Override
		protected void onHandleObtainItem(final CheckPoint pCP) {
			pCP.setIgnoreUpdate(false);
			pCP.setVisible(true);
		}
	}

}
