/*
 * Creates the level finish: a sprite textured by name, backed by a static Box2D box body using the
 * finish fixture, cross-linked with that body through user data, registered with the physics world
 * and attached to the given layer.
 */
package ru.solnetec.crazycar;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class FinishFactory {
	public class Finish extends Sprite {
		public Finish(final float pX, final float pY, final TextureRegion pTextureRegion) {
			super(pX, pY, pTextureRegion );
		}
	}
	/**
	 * Holds the most recently created finish; each call replaces it.
	 */
	Finish mFinish;
	public void createFinish(final PhysicsWorld pWorld, final Entity pLayer,
			final float pX,final float pY,
			final int pW, final int pH, String name) {
		mFinish = new Finish(pX,pY,Textures.LevelAtlasManager.getTRLevel(name));
		final Body bodyFinish = PhysicsFactory.createBoxBody(pWorld, mFinish, BodyDef.BodyType.StaticBody, WorldManager.FINISH_FIXTURE_DEF);
		mFinish.setUserData(bodyFinish);
		bodyFinish.setUserData(mFinish);
		
		// Both flags are false, so the connector neither moves nor rotates the sprite from the
		// body.
		pWorld.registerPhysicsConnector(new PhysicsConnector(mFinish, bodyFinish, false, false));

		pLayer.attachChild(mFinish);
	}
}
