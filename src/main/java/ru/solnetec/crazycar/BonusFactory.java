/*
 * Places level bonuses of two kinds. Each is a sprite with a static Box2D box body from
 * WorldManager.BONUS_FIXTURE_DEF, linked to its body through each other's user data, and is
 * attached to the given layer when built. createBonus caps each kind with its own per-factory
 * counter.
 */
package ru.solnetec.crazycar;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

// бонусы уровня: неподвижные датчики, подбирает GameManager (сообщение 6)
public class BonusFactory {
	int mBucksCount = 0;
	int mLightCount = 0;

	public static class Bonus extends Sprite {
		public Bonus(float pX, float pY, TextureRegion pTextureRegion, Entity pLayer) {
			super(pX, pY, pTextureRegion);
			final Body body = PhysicsFactory.createBoxBody(GameManager.mWorldMan.mPhysicsWorld, this,
					BodyDef.BodyType.StaticBody, WorldManager.BONUS_FIXTURE_DEF);
			setUserData(body);
			body.setUserData(this);
			pLayer.attachChild(this);
		}
	}

	public static class BonusBucks extends Bonus {
		public BonusBucks(float pX, float pY, Entity pLayer) {
			super(pX, pY, Textures.getTR("bon_bucks"), pLayer);
		}
	}

	public static class BonusLight extends Bonus {
		public BonusLight(float pX, float pY, Entity pLayer) {
			super(pX, pY, Textures.getTR("bon_light"), pLayer);
		}
	}

	public void createBonus(Entity pLayer, String pKind, float pX, float pY) {
		if (pKind.equals("light")) {
			// The counter grows on every request, even past the cap: with a cap of 3 the fourth
			// and later light bonuses are skipped. Any kind other than "light" counts as bucks.
			if (mLightCount++ < GameManager.MAX_BONUSLIGHTCOUNT)
				new BonusLight(pX, pY, pLayer);
		} else if (mBucksCount++ < GameManager.MAX_BONUSBUCKSCOUNT)
			new BonusBucks(pX, pY, pLayer);
	}
}
