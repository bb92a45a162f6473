/*
 * Builds a table of the messages the contact listener broadcasts for pairs of body user data on
 * wood level 3. Each pair goes on a static and a dynamic circle at the same spot, and one 0.1 s
 * step lets them touch. A replacement Messager's listener records every id sent with a Contact
 * argument, plus 58 whatever its argument. Pairs that send nothing, the car-up flag set by a wheel
 * on ground and a destroyed car's silence are checked too.
 */
package ru.solnetec.crazycar;

import static org.junit.Assert.*;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class ContactTableTest extends GameTest {
	/**
	 * Ids recorded by the test's listener; each contact call clears it first.
	 */
	private final List<Integer> mSent = new ArrayList<Integer>();

	/**
	 * Depth-first search of the entity tree, the entity itself first, for the first node of class
	 * c; null when none matches.
	 */
	private static <T> T find(Entity e, Class<T> c) {
		if (c.isInstance(e))
			return c.cast(e);
		for (int i = 0; i < e.getChildCount(); i++) {
			T t = find((Entity) e.getChild(i), c);
			if (t != null)
				return t;
		}
		return null;
	}

	/**
	 * Gives a sprite built outside the level a parent entity and returns the same sprite.
	 */
	private static <T extends Sprite> T inScene(T s) {
		new Entity().attachChild(s);
		return s;
	}

	// two touching bodies carrying the given sprites: the messages the contact listener sends
	private List<Integer> contact(Object a, Object b) {
		mSent.clear();
		MyPhysicsWorld w = GameManager.mWorldMan.mPhysicsWorld;
		Body[] bodies = new Body[2];
		for (int i = 0; i < 2; i++) {
			BodyDef def = new BodyDef();
			def.type = i == 0 ? BodyDef.BodyType.StaticBody : BodyDef.BodyType.DynamicBody;
			// Both circles of radius 1 sit at the same point, so they overlap on the first step;
			// the static one carries a, the dynamic one b.
			def.position.set(-50, -50);
			CircleShape c = new CircleShape();
			c.setRadius(1);
			bodies[i] = w.createBody(def);
			bodies[i].createFixture(c, 1);
			c.dispose();
			bodies[i].setUserData(i == 0 ? a : b);
		}
		run(0.1f);
		// Removing both bodies after the step keeps them from touching the next pair, which is
		// built at the same point.
		for (Body body : bodies)
			w.destroyBody(body);
		// A copy, since the next call clears mSent.
		return new ArrayList<Integer>(mSent);
	}

	private static List<Integer> sends(Integer... ids) {
		return java.util.Arrays.asList(ids);
	}

	@Test
	public void pairsOfBodyClassesSendTheirMessages() throws Exception {
		// a saved game: wood levels 1 and 2 finished, so level 3 (prismatic and dynamic dangers) is open
		IOData.gameProperties.setProperty("TimeLevel:1-1", "20");
		IOData.gameProperties.setProperty("TimeLevel:2-1", "20");
		IOData.SaveSettings();
		startWoodLevel(3);
		TheCar car = GameManager.mTheCar;
		Object wheel = car.mCarWheels.get(0);
		Object kochka = find(GameManager.mGameScene, Landscape.Kochka.class);
		Object finish = find(GameManager.mGameScene, FinishFactory.Finish.class);
		Object dynamic = GameManager.mDanger.DD.get(0);
		Object prismatic = find(GameManager.mGameScene, DangerObject.DangerPrismatic.DangerPrismaticSprite.class);
		Object bomb = inScene(GameManager.mBombManager.new Bomb(0, 0));
		Object part = inScene(new CarGarage.CarPart(0, 0, Textures.getTR("pp"), 1, 2));
		// Replaces the game's Messager, so the listener below is the only one registered on it.
		GameManager.mMessager = new Messager();
		GameManager.mMessager.RegisterMessageListener((id, o) -> {
			if (o instanceof Contact || id == 58)
				mSent.add(id);
			return 0;
		});

		assertEquals(sends(22), contact(wheel, finish));
		// A part sends 41 both as the static body against a wheel and as the dynamic body against
		// the frame.
		assertEquals(sends(41), contact(part, wheel));
		assertEquals(sends(41), contact(car.mCarFrame, part));
		assertEquals(sends(6), contact(wheel, find(GameManager.mGameScene, BonusFactory.BonusBucks.class)));
		assertEquals(sends(36), contact(find(GameManager.mGameScene, CheckPointFactory.CheckPoint.class), wheel));
		assertEquals(sends(46), contact(kochka, car.mCarCabin));
		assertEquals(sends(2), contact(dynamic, car.mCarCabin));
		assertEquals(sends(55), contact(inScene(new CVulStoneManager.CVulStone(0, 0)), car.mCarFrame));
		assertEquals(sends(68), contact(kochka, bomb));
		assertEquals(sends(66), contact(bomb, dynamic));
		assertEquals(sends(67), contact(prismatic, bomb));
		// Frame on ground and a bomb on a wheel send nothing that is recorded.
		assertEquals(sends(), contact(car.mCarFrame, kochka));
		assertEquals(sends(), contact(bomb, wheel));
		// Clearing bCanUp first shows that a wheel on ground sets it back to true without a
		// message.
		MainScreen.mGameManager.bCanUp = false;
		assertEquals(sends(), contact(wheel, kochka));
		assertTrue(MainScreen.mGameManager.bCanUp);
		// Two bombs left without a parent entity, unlike the inScene ones above.
		assertEquals(sends(58), contact(GameManager.mBombManager.new Bomb(0, 0), GameManager.mBombManager.new Bomb(0, 0)));
		// Once the car is destroyed, the wheel-on-finish contact that sent 22 above sends nothing.
		car.mIsDestroyed = true;
		assertEquals(sends(), contact(wheel, finish));
	}
}
