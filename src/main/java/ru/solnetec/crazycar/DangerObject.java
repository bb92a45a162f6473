/*
 * Sets up moving hazards in the physics world, using shapes named in a physics-editor library that
 * is loaded at construction. DangerRevolute pins a dynamic shape to a hidden static anchor with a
 * motorized revolute joint. DangerPrismatic slides one back and forth along an axis with a
 * motorized prismatic joint. Both register with the world's update listener, so onWorldUpdate can
 * wake or sleep them by distance from the camera and steer their motors. Free-moving hazards are
 * queued with addDangerDynamic, built by createDDs and removed with detachDDs; the queue outlives
 * detachment, so createDDs can build them again.
 */
package ru.solnetec.crazycar;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Debug;

public class DangerObject {

	/**
	 * Every hazard body and joint is created in this world, and the inner classes read it from the
	 * enclosing instance.
	 */
	MyPhysicsWorld mWorld;
	Context mContext;

	public DangerObject(Context pContext, MyPhysicsWorld world) {
		mWorld = world;
		mContext = pContext;

		// The shape library must be open before any hazard is built, because every inner class
		// creates its body through it.
		physicsEditorShapeLibrary = new PhysicsEditorShapeLibrary();
		physicsEditorShapeLibrary.open(mContext, "xml/kochki.xml");
	}

	private PhysicsEditorShapeLibrary physicsEditorShapeLibrary;

	/**
	 * These values are stored in DangerPrismaticSprite.mTypePrismatic: up-down when the slide axis
	 * has a vertical part, left-right otherwise.
	 */
	public static int TYPE_RAFT_UP_DOWN = 0;
	public static int TYPE_RAFT_LEFT_RIGHT = 1;

	public DangerPrismatic createDangerPrismatic(Entity s, float pX_Left,
			float pY_Left, float pX_Right, float pY_Right, float pXBB,
			float pYBB, String shapename, float x_a, float y_a, float speed,
			float force, int w, int h) {
		return new DangerPrismatic(s, pX_Left, pY_Left, pX_Right, pY_Right,
				pXBB, pYBB, shapename, x_a, y_a, speed, force, w, h);
	}

	public DangerRevolute createDangerRevolute(Entity s, float pXBA,
			float pYBA, float pXBB, float pYBB, String shapename, float speed,
			float torque, boolean center_rotate, boolean center_down, int w,
			int h) {
		return new DangerRevolute(s, pXBA, pYBA, pXBB, pYBB, shapename, speed,
				torque, center_rotate, center_down, w, h);
	}

	/**
	 * Hazard that spins a dynamic sprite body around a static pivot, driven by a motorized
	 * revolute joint.
	 */
	public class DangerRevolute extends Entity implements
			MyPhysicsWorld.IWorldUpdate {

		DangerRevoluteSprite mSpriteBodyB;

		Rectangle mRectBodyA;

		public DangerRevolute(Entity s, float pXBA, float pYBA, float pXBB,
				float pYBB, String shapename, float speed, float torque,
				boolean center_rotate, boolean center_down, int W, int H) {

			mSpeed = speed;

			// The sprite is created first because its position and size can decide the pivot point
			// below.
			mSpriteBodyB = new DangerRevoluteSprite(pXBB, pYBB,
					Textures.DangerAtlasManager.getTRDanger(shapename, W, H));

			float x, y;

			// pivot point: sprite center (optionally near its bottom edge) or the given anchor
			if (center_rotate) {
				x = mSpriteBodyB.getX() + mSpriteBodyB.getWidth() / 2;
				if (center_down) {
					// For example, a sprite at y=100 with height 80 and center_down set gets its
					// pivot at y=160, which is 20 pixels inside its bottom edge.
					y = mSpriteBodyB.getY() + mSpriteBodyB.getHeight() - 20;
				} else {
					y = mSpriteBodyB.getY() + mSpriteBodyB.getHeight() / 2;
				}
			} else {
				x = pXBA;
				y = pYBA;
			}

			// An invisible 2x2 rectangle serves as the anchor entity, so PhysicsFactory can size a
			// static body from it.
			mRectBodyA = new Rectangle(x, y, 2, 2);
			mRectBodyA.setColor(1, 0, 0);
			mRectBodyA.setIgnoreUpdate(true);
			mRectBodyA.setVisible(false);

			final Body bodyA = PhysicsFactory.createBoxBody(mWorld,
					mRectBodyA, BodyDef.BodyType.StaticBody,
					WorldManager.DANGER_ANCHOR_FIXTURE_DEF);
			mWorld
					.registerPhysicsConnector(new PhysicsConnector(mRectBodyA,
							bodyA, true, false));
			mRectBodyA.setUserData(bodyA);
			bodyA.setUserData(mRectBodyA);
			// The anchor never moves, so it is put to sleep at once.
			bodyA.setAwake(false);

			final Body bodyB = physicsEditorShapeLibrary.createBody(shapename,
					mSpriteBodyB, mWorld, WorldManager.DANGER_FIXTURE_DEF);
			// The editor shape is switched to dynamic so the joint motor can turn it.
			bodyB.setType(BodyDef.BodyType.DynamicBody);

			mWorld.registerPhysicsConnector(new PhysicsConnector(
					mSpriteBodyB, bodyB, true, true));

			mSpriteBodyB.setUserData(bodyB);
			bodyB.setUserData(mSpriteBodyB);

			s.attachChild(mSpriteBodyB);

			// The joint can only be made after both bodies exist. Registering with the update
			// listener afterwards ensures mJoint is set before onWorldUpdate runs.
			mJoint = createRevoluteJoint(mWorld, bodyA, bodyB, torque);
			mWorld.mWorldUpdateListener.addObject(this);

		}

		float mSpeed;
		float mTorque;
		RevoluteJointDef mRevJointDef;
		RevoluteJoint mJoint;

		/**
		 * Stores the torque so onWorldUpdate can restore it later. Builds a motorized joint
		 * anchored at the static body's center. collideConnected is false so the spinning shape
		 * does not collide with its own anchor.
		 */
		public RevoluteJoint createRevoluteJoint(MyPhysicsWorld world,
				final Body pStaticBody, final Body pBodyB, float torque) {
			this.mTorque = torque;
			this.mRevJointDef = new RevoluteJointDef();
			this.mRevJointDef.initialize(pStaticBody, pBodyB, pStaticBody
					.getWorldCenter());
			this.mRevJointDef.enableMotor = true;
			this.mRevJointDef.motorSpeed = this.mSpeed;
			this.mRevJointDef.maxMotorTorque = this.mTorque;
			this.mRevJointDef.collideConnected = false;

			return (RevoluteJoint) world.createJoint(this.mRevJointDef);
		}

		@Override
		public int onWorldUpdate(Object param) {

			// The active window is half a camera width plus 100 on each side of the camera center.
			// For example, with center 1000 and width 800 it runs from 500 to 1500.
			final float CameraLeft = MainScreen.mCamera.getCenterX()
					- MainScreen.CAMERA_WIDTH / 2 - 100;
			final float CameraRight = MainScreen.mCamera.getCenterX()
					+ MainScreen.CAMERA_WIDTH / 2 + 100;

			final Body bodyB = (Body) mSpriteBodyB.getUserData();

			// only simulate while near the visible area
			if (mSpriteBodyB.getX() >= CameraLeft
					&& mSpriteBodyB.getX() <= CameraRight) {
				// Waking only when the body is asleep avoids resetting the sprite's state on every
				// step.
				if (!bodyB.isAwake()) {
					mSpriteBodyB.setIgnoreUpdate(false);
					mSpriteBodyB.setVisible(true);
					bodyB.setAwake(true);
				}

				final float angularVelocity = bodyB.getAngularVelocity();

				// spinning too fast: cut the motor and push back toward the rest angle
				if (Math.abs(angularVelocity) > 6) {
					this.mJoint.setMotorSpeed(0);
					this.mJoint.setMaxMotorTorque(0);

					final float angle = bodyB.getAngle();

					final float impulse = -angle / 3;

					bodyB.applyAngularImpulse(impulse, true);
				} else {

					// Under the limit, the stored speed and torque are put back, so the motor
					// resumes after any cut.
					this.mJoint.setMotorSpeed(mSpeed);
					this.mJoint.setMaxMotorTorque(mTorque);
				}

			} else {
				// Out of range, the sprite stops updating and the body sleeps, but the sprite
				// stays visible.
				if (bodyB.isAwake()) {
					mSpriteBodyB.setIgnoreUpdate(true);
					bodyB.setAwake(false);
				}
			}

			return 0;
		}

		@Override
		public void resetForce() {

		}

		@Override
		public Body getBody() {
			return (Body) mSpriteBodyB.getUserData();
		}

		@Override
		public Sprite getSprite() {
			return mSpriteBodyB;
		}

		public class DangerRevoluteSprite extends Sprite {

			public DangerRevoluteSprite(float pX, float pY,
					TextureRegion pTextureRegion) {
				super(pX, pY, pTextureRegion);
			}

		}

	}

	/**
	 * Hazard that slides a dynamic sprite body back and forth along the axis (x_a, y_a), on a
	 * motorized prismatic joint anchored at the left point.
	 */
	public class DangerPrismatic extends Entity
			implements
			MyPhysicsWorld.IWorldUpdate {

		DangerPrismaticSprite mSpriteBodyB;

		Rectangle mRectBodyA;

		final float mX_axis;
		final float mY_axis;
		/**
		 * Far end of travel. onWorldUpdate reverses the motor when the sprite reaches it on the
		 * active axis.
		 */
		final float mX_right;
		final float mY_right;

		public DangerPrismatic(Entity s, float pX_Left, float pY_Left,
				float pX_Right, float pY_Right, float pXBB, float pYBB,
				String shapename, float x_a, float y_a, float speed,
				float force, int W, int H) {
			mSpeed = speed;
			mX_axis = x_a;
			mY_axis = y_a;

			mX_right = pX_Right;
			mY_right = pY_Right;

			mRectBodyA = new Rectangle(pX_Left, pY_Left, 2, 2);
			mRectBodyA.setIgnoreUpdate(true);
			mRectBodyA.setVisible(false);

			final Body bodyA = PhysicsFactory.createBoxBody(mWorld,
					mRectBodyA, BodyDef.BodyType.StaticBody,
					WorldManager.DANGER_ANCHOR_FIXTURE_DEF);
			mWorld
					.registerPhysicsConnector(new PhysicsConnector(mRectBodyA,
							bodyA, true, false));
			mRectBodyA.setUserData(bodyA);
			bodyA.setUserData(mRectBodyA);
			bodyA.setAwake(false);

			mSpriteBodyB = new DangerPrismaticSprite(pXBB, pYBB,
					Textures.DangerAtlasManager.getTRDanger(shapename, W, H));

			final Body bodyB = physicsEditorShapeLibrary.createBody(shapename,
					mSpriteBodyB, mWorld, WorldManager.DANGER_FIXTURE_DEF);
			bodyB.setType(BodyDef.BodyType.DynamicBody);

			mWorld.registerPhysicsConnector(new PhysicsConnector(
					mSpriteBodyB, bodyB, true, true));

			mSpriteBodyB.setUserData(bodyB);
			bodyB.setUserData(mSpriteBodyB);

			s.attachChild(mSpriteBodyB);

			// The axis vector is borrowed from the shared pool and returned once the joint exists.
			final Vector2 axis = Vector2Pool.obtain();
			axis.set(x_a, y_a);

			mJoint = createPrismaticJoint(mWorld, bodyA, bodyB, axis, force);
			Vector2Pool.recycle(axis);

			mWorld.mWorldUpdateListener.addObject(this);

		}

		/**
		 * Anchors the joint at the moving body's center, limits travel to between -30 and 30 along
		 * the axis, and caps the motor at force. It also tags the sprite with its direction type,
		 * so the body's user data must already be the DangerPrismaticSprite.
		 */
		public PrismaticJoint createPrismaticJoint(MyPhysicsWorld world,
				final Body pStaticBody, final Body pBodyB, Vector2 axis,
				float force) {
			mPrismaticJointDef = new PrismaticJointDef();
			mPrismaticJointDef.initialize(pStaticBody, pBodyB,
					pBodyB.getWorldCenter(), axis);

			mPrismaticJointDef.lowerTranslation = -30f;
			mPrismaticJointDef.upperTranslation = 30f;
			mPrismaticJointDef.enableLimit = true;
			mPrismaticJointDef.enableMotor = true;
			mPrismaticJointDef.motorSpeed = mSpeed;
			mPrismaticJointDef.maxMotorForce = force;
			mPrismaticJointDef.collideConnected = false;

			// Any nonzero vertical part counts as up-down, so a diagonal axis such as (1, 1) is
			// tagged TYPE_RAFT_UP_DOWN.
			if (axis.y != 0) {
				((DangerPrismaticSprite) pBodyB.getUserData()).mTypePrismatic = DangerObject.TYPE_RAFT_UP_DOWN;
			} else {
				((DangerPrismaticSprite) pBodyB.getUserData()).mTypePrismatic = DangerObject.TYPE_RAFT_LEFT_RIGHT;
			}

			return (PrismaticJoint) world.createJoint(mPrismaticJointDef);
		}

		float mSpeed;
		PrismaticJointDef mPrismaticJointDef;
		PrismaticJoint mJoint;
		public class DangerPrismaticSprite extends Sprite {
			public int mTypePrismatic;

			public DangerPrismaticSprite(float pX, float pY,
					TextureRegion pTextureRegion) {
				super(pX, pY, pTextureRegion);
			}

		}

		@Override
		public int onWorldUpdate(Object param) {
			try {

				// This window is much wider than the revolute one, 2048 beyond each half-camera
				// edge, so sliders keep moving well offscreen.
				final float CameraLeft = MainScreen.mCamera.getCenterX()
						- MainScreen.CAMERA_WIDTH / 2 - 2048;
				final float CameraRight = MainScreen.mCamera.getCenterX()
						+ MainScreen.CAMERA_WIDTH / 2 + 2048;

				final Body bodyB = (Body) mSpriteBodyB.getUserData();

				// only simulate while near the visible area
				if (mSpriteBodyB.getX() >= CameraLeft
						&& mSpriteBodyB.getX() <= CameraRight) {
					if (!bodyB.isAwake()) {
						mSpriteBodyB.setIgnoreUpdate(false);
						mSpriteBodyB.setVisible(true);
						bodyB.setAwake(true);
					}
				} else {
					if (bodyB.isAwake()) {
						mSpriteBodyB.setIgnoreUpdate(true);
						bodyB.setAwake(false);
					}
				}

				// reverse the motor at either end of the travel
				if (mJoint.getBodyB().isAwake()) {

					if (mY_axis != 0) {
						// Vertical travel: once the sprite reaches or passes the anchor's y, the
						// motor runs at +mSpeed. If a car exists, the body also gets a vertical
						// velocity of -1.5 times the car frame's vertical velocity; for example, a
						// car moving at 4 gives the body -6.
						if (mSpriteBodyB.getY() >= mRectBodyA.getY()) {
							mJoint.setMotorSpeed(mSpeed);
							if (GameManager.mTheCar != null) {
								final Vector2 vec2 = GameManager.mTheCar.mCarFrame
										.getBody().getLinearVelocity();
								bodyB.setLinearVelocity(0, -vec2.y * 1.5f);
							}

						} else if (mSpriteBodyB.getY() <= mY_right) {
							// On reaching or passing mY_right, the motor reverses to -mSpeed.
							mJoint.setMotorSpeed(-mSpeed);
						}
					} else {
						// Horizontal travel: at or left of the anchor's x the motor runs at
						// +mSpeed, and at or right of mX_right it runs at -mSpeed.
						if (mSpriteBodyB.getX() <= mRectBodyA.getX()) {
							mJoint.setMotorSpeed(mSpeed);

						} else if (mSpriteBodyB.getX() >= mX_right) {
							mJoint.setMotorSpeed(-mSpeed);
						}
					}
				}
			} catch (final Exception e) {

			}

			return 0;
		}

		@Override
		public void resetForce() {

		}

		@Override
		public Body getBody() {
			return (Body) mSpriteBodyB.getUserData();
		}

		@Override
		public Sprite getSprite() {
			return mSpriteBodyB;
		}

	}

	/**
	 * Free dynamic hazard sprite built from a library shape. onManagedUpdate switches its body on
	 * and off by range from the camera.
	 */
	public class DangerDynamicSprite
			extends Sprite {

		final int MAX_WAIT = 6;
		int mWait = 0;

		public DangerDynamicSprite(float pX, float pY, String shapename) {
			super(pX, pY, Textures.DangerAtlasManager.getTRDanger(shapename, 0, 0));

			// Updates are ignored while the body is built and connected, then turned back on at
			// the end of the constructor.
			this.setIgnoreUpdate(true);

			final Body body = physicsEditorShapeLibrary.createBody(shapename, this, mWorld,
					WorldManager.BONUS_FIXTURE_DEF);
			// The first fixture is forced to be solid, so the hazard collides even though it uses
			// the bonus fixture definition.
			body.getFixtureList().get(0).setSensor(false);
			body.setType(BodyDef.BodyType.DynamicBody);

			mWorld.registerPhysicsConnector(new PhysicsConnector(this, body,
					true, true));
			body.setUserData(this);
			this.setUserData(body);

			this.setIgnoreUpdate(false);
		}

		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			// The camera-range check runs only once mWait has reached MAX_WAIT. Its window is half
			// a camera width plus 100 on each side, as for the revolute hazard.
			if (mWait >= MAX_WAIT) {
				final float CameraLeft = MainScreen.mCamera.getCenterX()
						- MainScreen.CAMERA_WIDTH / 2 - 100;
				final float CameraRight = MainScreen.mCamera.getCenterX()
						+ MainScreen.CAMERA_WIDTH / 2 + 100;
				final Body body = (Body) this.getUserData();

				// A null body skips the range check, but the sprite is still updated by the super
				// call below.
				if (body != null) {
					if (this.getX() >= CameraLeft && this.getX() <= CameraRight) {
						if (!body.isAwake()) {
							this.setIgnoreUpdate(false);
							this.setVisible(true);
							body.setAwake(true);
						}

					} else {
						if (body.isAwake()) {
							this.setIgnoreUpdate(true);
							body.setAwake(false);
						}
					}
				}
			}

			super.onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Position and shape name saved by addDangerDynamic, kept so createDDs can build or rebuild
	 * the sprite later.
	 */
	public class DangerDynamicSourceItem {
		public DangerDynamicSourceItem(float x, float y, String sn) {
			pX = x;
			pY = y;
			mShapeName = sn;
		}

		float pX;
		float pY;
		String mShapeName;
	}

	final ArrayList<DangerDynamicSourceItem> DDSIs = new ArrayList<DangerDynamicSourceItem>();

	ArrayList<DangerDynamicSprite> getDangerDynamicList() {
		return DD;
	}

	/**
	 * Only records a source item; nothing is built until createDDs runs.
	 */
	public void addDangerDynamic(float pX, float pY, int w, int h,
			String shapename) {
		DDSIs.add(new DangerDynamicSourceItem(pX, pY, shapename));
	}

	final ArrayList<DangerDynamicSprite> DD = new ArrayList<DangerDynamicSprite>();

	public void deleteDDSIs() {
		DDSIs.clear();
	}

	/**
	 * Detaches each sprite from its parent and empties DD. The source items in DDSIs stay, so
	 * createDDs can build them again.
	 */
	public void detachDDs() {

		while (DD.size() > 0) {
			final DangerDynamicSprite dds = DD.get(0);
			dds.detachSelf();
			DD.remove(dds);
		}
		DD.clear();
	}

	/**
	 * Builds one sprite for each queued item, in order, and adds it to DD. A shape that fails to
	 * build is logged by name and skipped, so the rest still appear. Calling this again without
	 * detachDDs adds a second set to DD.
	 */
	public void createDDs(Entity s) {

		for (int i = 0; i < DDSIs.size(); i++) {
			final DangerDynamicSourceItem di = DDSIs.get(i);
			try {
				final DangerDynamicSprite dd = new DangerDynamicSprite(di.pX,
						di.pY, di.mShapeName);
				s.attachChild(dd);
				dd.setVisible(true);

				DD.add(dd);

			} catch (final Exception e) {
				Debug.w("ERROR! SHAPE=" + di.mShapeName);
			}

		}

	}
}
