// Stand-in for AndEngine GLES1 Box2D extension (org.anddev.andengine): PhysicsWorld over the real gdx-box2d World (FixedStepPhysicsWorld steps it).
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Abstract here with no onUpdate, so the world only advances through a subclass such as
 * FixedStepPhysicsWorld; AndEngine's PhysicsWorld is concrete and steps by the elapsed seconds
 * itself.
 */
public abstract class PhysicsWorld implements IUpdateHandler {
	static {
		Box2D.init();
	}

	protected final PhysicsConnectorManager mPhysicsConnectorManager = new PhysicsConnectorManager();
	protected final World mWorld;
	protected int mVelocityIterations;
	protected int mPositionIterations;

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
		mWorld = new World(pGravity, pAllowSleep);
		mVelocityIterations = pVelocityIterations;
		mPositionIterations = pPositionIterations;
	}

	public void setVelocityIterations(final int pVelocityIterations) { mVelocityIterations = pVelocityIterations; }
	public void setPositionIterations(final int pPositionIterations) { mPositionIterations = pPositionIterations; }
	public PhysicsConnectorManager getPhysicsConnectorManager() { return mPhysicsConnectorManager; }

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		mPhysicsConnectorManager.add(pPhysicsConnector);
	}

	public void unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		mPhysicsConnectorManager.remove(pPhysicsConnector);
	}

	public void clearPhysicsConnectors() {
		mPhysicsConnectorManager.clear();
	}

	@Override
	public void reset() {
		mPhysicsConnectorManager.reset();
	}

	public Body createBody(final BodyDef pDef) { return mWorld.createBody(pDef); }
	public Joint createJoint(final JointDef pDef) { return mWorld.createJoint(pDef); }
	public void destroyBody(final Body pBody) { mWorld.destroyBody(pBody); }
	public void destroyJoint(final Joint pJoint) { mWorld.destroyJoint(pJoint); }
	public void clearForces() { mWorld.clearForces(); }
	public void setContactListener(final ContactListener pListener) { mWorld.setContactListener(pListener); }
	public void setContinuousPhysics(final boolean pFlag) { mWorld.setContinuousPhysics(pFlag); }

	/** Over a copy: the game destroys bodies while iterating. */
	public Iterator<Body> getBodies() {
		final Array<Body> bodies = new Array<Body>();
		mWorld.getBodies(bodies);
		return bodies.iterator();
	}

	/** Over a copy: the game destroys joints while iterating. */
	public Iterator<Joint> getJoints() {
		final Array<Joint> joints = new Array<Joint>();
		mWorld.getJoints(joints);
		return joints.iterator();
	}
}
