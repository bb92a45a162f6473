/*
 * Sets up the Box2D physics world for the game scene, defines the collision bits and fixture
 * definitions that bodies are built from, and turns raw contacts into game messages. The
 * constructor creates the world and installs the inner contact listener. Init must then register
 * the world on a scene so it is stepped each frame, and initBorder adds four static walls around
 * the level. During each step the listener maps the sprites stored as body user data to type
 * indices and looks up a message code in a fixed contact table. It then either sets the climb flag
 * on the game manager or broadcasts the code through the shared messager.
 */
package ru.solnetec.crazycar;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.HashMap;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;

public class WorldManager {
	//Физический мир
	public MyPhysicsWorld mPhysicsWorld;
	
	//Слушатель сообщений физического мира
	ContactListener mContactListener;
	
	
	// ===========================================================
	// Constants
	// ===========================================================
	//Константы Bits для физического мира
	public static final short CATEGORYBIT_WALL = 1;
	/**
	 * Each category is a distinct single bit, so the masks below built with + equal a bitwise OR.
	 * A new category must take the next power of two, and a short only has room up to 16384 before
	 * the sign bit.
	 */
	public static final short CATEGORYBIT_CAR = 2;
	public static final short CATEGORYBIT_WHEEL = 4;
	public static final short CATEGORYBIT_DANGER = 8;
	public static final short CATEGORYBIT_DANGER_ANCHOR = 16;   // якорь опасности на поверхности
	public static final short CATEGORYBIT_BONUS = 32;
	public static final short CATEGORYBIT_FINISH = 64;
	public static final short CATEGORYBIT_CARPART = 128;
	
	/**
	 * Box2D lets two fixtures collide only when each one's category bit is in the other's mask.
	 * Example: the wall mask is 2+4+32 = 38, and neither wall nor danger lists the other, so
	 * dangers pass through walls. The car mask lacks the wheel bit 4, so the car body and its
	 * wheels never collide.
	 */
	public final static short MASKBITS_WALL = CATEGORYBIT_CAR + CATEGORYBIT_WHEEL + CATEGORYBIT_BONUS;
	public final static short MASKBITS_CAR = CATEGORYBIT_WALL + CATEGORYBIT_DANGER + CATEGORYBIT_BONUS + CATEGORYBIT_FINISH + CATEGORYBIT_CARPART;
	public final static short MASKBITS_WHEEL = CATEGORYBIT_WALL + CATEGORYBIT_DANGER + CATEGORYBIT_BONUS + CATEGORYBIT_FINISH + CATEGORYBIT_CARPART;
	public static final short MASKBITS_DANGER = CATEGORYBIT_CAR + CATEGORYBIT_WHEEL + CATEGORYBIT_BONUS;
	/**
	 * A zero mask makes anchor fixtures collide with nothing, the walls included.
	 */
	public static final short MASKBITS_DANGER_ANCHOR = 0; //якорь опасности на поверхности
	/**
	 * The bonus mask includes its own bit, so two bonus fixtures can meet; as sensors they only
	 * report the contact.
	 */
	public static final short MASKBITS_BONUS = CATEGORYBIT_WALL + CATEGORYBIT_CAR + CATEGORYBIT_WHEEL + CATEGORYBIT_DANGER + CATEGORYBIT_BONUS;
	public static final short MASKBITS_CARPART = CATEGORYBIT_CAR + CATEGORYBIT_WHEEL;
	public static final short MASKBITS_FINISH = CATEGORYBIT_CAR + CATEGORYBIT_WHEEL;
	
	//наборы данных для фикстур физического мира
	public static final FixtureDef WALL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0f, 5f, false, CATEGORYBIT_WALL, MASKBITS_WALL, (short)0);
	/**
	 * Arguments are density, elasticity, friction, sensor flag, category, mask and group index;
	 * group index 0 leaves filtering to the bits alone.
	 */
	public static final FixtureDef WHEEL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(3, 0f, 3f, false, CATEGORYBIT_WHEEL, MASKBITS_WHEEL, (short)0);
	public static final FixtureDef CARBODY_FIXTURE_DEF = PhysicsFactory.createFixtureDef(5, 0f, 1f, false, CATEGORYBIT_CAR, MASKBITS_CAR, (short)0);
	public static final FixtureDef CAR_BASKET_FIXTURE_DEF = PhysicsFactory.createFixtureDef(5, 0f, 1f, false, CATEGORYBIT_CAR, MASKBITS_CAR, (short)0);
	public static final FixtureDef DANGER_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.5f, 0f, 3f, false, CATEGORYBIT_DANGER, MASKBITS_DANGER, (short)0);
	public static final FixtureDef DANGER_ANCHOR_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.1f, 0.1f, 0.1f, false, CATEGORYBIT_DANGER_ANCHOR, MASKBITS_DANGER_ANCHOR, (short)0);
	/**
	 * Bonus, finish and car part fixtures are sensors: they raise beginContact for routing but
	 * give no collision response, so the car passes through them.
	 */
	public static final FixtureDef BONUS_FIXTURE_DEF = PhysicsFactory.createFixtureDef(6.0f, 0.01f, 3f, true, CATEGORYBIT_BONUS, MASKBITS_BONUS, (short)0); 
	public static final FixtureDef FINISH_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.5f, 0.5f, 0.5f, true, CATEGORYBIT_FINISH, MASKBITS_FINISH, (short)0); 
	public static final FixtureDef CARPART_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.5f, 0.5f, 0.5f, true, CATEGORYBIT_CARPART, MASKBITS_CARPART, (short)0); 
	/**
	 * Keeps Box2D's default filter, category 1 with every mask bit set, so it meets fixtures whose
	 * mask includes bit 1, the same bit as CATEGORYBIT_WALL.
	 */
	public static final FixtureDef SENSOR_UNFILTERED_DEF = PhysicsFactory.createFixtureDef(0, 0f, 0f, true);
	
	
	public WorldManager(Scene GameScene) {
		mPhysicsWorld = new MyPhysicsWorld(Params.WORLD_STEP, new Vector2(0f, Params.GRAVITY), true, Params.VELO_ITER, Params.POS_ITER);
		// With continuous collision off, fast bodies are tested only at each step's end positions
		// and can pass through thin fixtures such as the 10-unit walls.
		mPhysicsWorld.setContinuousPhysics(false);
		mContactListener = new ContactListener(); 
		mPhysicsWorld.setContactListener(mContactListener);
	}
	
	public void Init(Scene GameScene){
		// Registering the world as an update handler is what makes the scene step it each frame;
		// before Init runs, nothing moves and no contacts fire.
		GameScene.registerUpdateHandler(this.mPhysicsWorld);
		mPhysicsWorld.setVelocityIterations(Params.VELO_ITER);
		mPhysicsWorld.setPositionIterations(Params.POS_ITER);
	}
	
	/**
	 * Builds four static boxes framing the level. Example: border 800 gives ground and roof 801
	 * wide from x = -1, ground at LEVELHEIGHT, roof at y = -500, and side walls at x = -1 and x =
	 * 801 covering y = -500 to 1200.
	 */
	public void initBorder(Scene GameScene, int border){

		Sprite ground = new Sprite(-1, Params.LEVELHEIGHT, border+1, 10, Textures.getTR("pp"));
		Sprite roof = new Sprite(-1, -500, border+1, 10, Textures.getTR("pp"));
		Sprite left = new Sprite(-1, -500, 10, 1700, Textures.getTR("pp"));
		Sprite right = new Sprite(border+1, -500, 10, 1700, Textures.getTR("pp"));
		// Each box body takes its size and position from its sprite's bounds, so the sprites must
		// exist first.
		Body b_ground = PhysicsFactory.createBoxBody(mPhysicsWorld, ground, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
		Body b_roof = PhysicsFactory.createBoxBody(mPhysicsWorld, roof, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
		Body b_left = PhysicsFactory.createBoxBody(mPhysicsWorld, left, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
		Body b_right = PhysicsFactory.createBoxBody(mPhysicsWorld, right, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
		// Faint dark blue, so the walls show only as a light outline.
		ground.setAlpha(0.1f);
		roof.setAlpha(0.1f);
		left.setAlpha(0.1f);
		right.setAlpha(0.1f);
		ground.setVisible(true);
		roof.setVisible(true);
		left.setVisible(true);
		right.setVisible(true);
		ground.setColor(0,0,0.5f);
		roof.setColor(0,0,0.5f);
		left.setColor(0,0,0.5f);
		right.setColor(0,0,0.5f);
		
    	// Sprite and body point at each other. beginContact reads body user data as a BaseSprite,
    	// and since a plain Sprite is not a registered class, wall contacts end in the lookup
    	// failure path and send no message.
    	b_ground.setUserData(ground);
    	ground.setUserData(b_ground);
    	
    	b_roof.setUserData(roof);
    	roof.setUserData(b_roof);
    	
    	b_left.setUserData(left);
    	left.setUserData(b_left);
    	
    	b_right.setUserData(right);
    	right.setUserData(b_right);
    	
		GameScene.attachChild(ground);
		GameScene.attachChild(roof);
		GameScene.attachChild(left);
		GameScene.attachChild(right);
		// A second pass attaches any sprite that still has no parent.
		if(ground.getParent() == null) GameScene.attachChild(ground);
		if(roof.getParent() == null) GameScene.attachChild(roof);
		if(left.getParent() == null) GameScene.attachChild(left);
		if(right.getParent() == null) GameScene.attachChild(right);
	}
	    
    
	//слушатель сообщений о контактах двух тел
	private class ContactListener implements com.badlogic.gdx.physics.box2d.ContactListener{
	    /**
	     * Values that flagCheckContact takes; only TWORELEVANTCONTACTS leads on to routing.
	     */
	    private static final int ONERELEVANTCONTACT = 1;
	    private static final int TWORELEVANTCONTACTS = 2;

	    //типы бэйбов для идентификации перед заносом в матрицу контактов -
	  	//номера строк (соотв. с. и с.) для таблицы иниц. сообщений
	    //Значение участвует в раскладке бэйб — строка — столбец в матрице
	    final int bonusType = 0;
	    /**
	     * These indices are the row and column numbers of contact_table, so their order must match
	     * its 15 rows and columns.
	     */
	    final int carWheelType = 1;
	    final int carCabinType = 2;
	    final int carFrameType = 3;
	    final int carBasketType = 4;
	    final int carAxleType = 5;
	    final int carPartType = 6;
	    final int vulStoneType = 7;
	    final int kochkaType = 8;
	    final int checkPointType = 9;
	    final int finishType = 10;
	    final int dangerDynamicType = 11;
	    final int dangerRevoluteType = 12;
	    final int dangerPrismaticType = 13;
	    final int bombType = 14;
	    
	    final int defaultType = 0;
	    
	    //HashMap для достоверной классификации бэйбов
	    HashMap<String, Integer> mHMClass = new HashMap<String, Integer>();
	    
	    //сообщения о контактах
	    final int messageBonusContact = 6;
		/**
		 * Codes passed to SendBroadcastMessage. Because they are final ints with constant
		 * initializers, messageCanUp can serve as a case label in beginContact; they must stay
		 * that way.
		 */
		final int messageCarPartContact = 41;
		final int messageVehicleContact = 55;
		final int messageCarKill = 46;
		final int messageCanUp = 70;
		final int messageCheckPoint = 36;
		final int messageFinish = 22;
		final int messageCarTouch = 2;
		final int messageBombMove = 66;
		final int messageBombKill = 68;
		final int messageBombDetonate = 67;
		
		//матрица инициирования сообщений
		//строки и столбцы идентичны указанным выше типам бэйбов
		final int[][] contact_table = {
				//bonus
				{0, messageBonusContact, messageBonusContact, messageBonusContact, messageBonusContact, messageBonusContact, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				
				//carWheel
				{messageBonusContact, 0, 0, 0, 0, 0, messageCarPartContact, 0, messageCanUp, messageCheckPoint, messageFinish, messageCanUp, messageCanUp, messageCanUp, 0},
				
				//carCabin
				{messageBonusContact, 0, 0, 0, 0, 0, messageCarPartContact, messageVehicleContact, messageCarKill, 0, 0, messageCarTouch, messageCarTouch, messageCarTouch, 0},
				
				//carFrame
				{messageBonusContact, 0, 0, 0, 0, 0, messageCarPartContact, messageVehicleContact, 0, 0, 0, 0, 0, 0, 0},

				//carBasket
				{messageBonusContact, 0, 0, 0, 0, 0, messageCarPartContact, messageVehicleContact, messageCarKill, 0, 0, messageCarTouch, messageCarTouch, messageCarTouch, 0},
				
				//carAxle
				{messageBonusContact, 0, 0, 0, 0, 0, messageCarPartContact, 0, 0, 0, 0, messageCarTouch, messageCarTouch, messageCarTouch, 0},

				//carPart
				{0, messageCarPartContact, messageCarPartContact, messageCarPartContact, messageCarPartContact, messageCarPartContact, 0, 0, 0, 0, 0, 0, 0, 0, 0},

				//vulStone
				{0, 0, messageVehicleContact, messageVehicleContact, messageVehicleContact, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},

				//kochka 
				{0, messageCanUp, messageCarKill, 0, messageCarKill, 0, 0, 0, 0, 0, 0, 0, 0, 0, messageBombKill},
				
				//checkPoint
				{0, messageCheckPoint, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				
				//finish
				{0, messageFinish, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				
				//dangerDynamic
				{0, messageCanUp, messageCarTouch, 0, messageCarTouch, messageCarTouch, 0, 0, 0, 0, 0, 0, 0, 0, messageBombMove},
				
				//dangerRevolute
				{0, messageCanUp, messageCarTouch, 0, messageCarTouch, messageCarTouch, 0, 0, 0, 0, 0, 0, 0, 0, messageBombDetonate},

				//dangerPrismatic
				{0, messageCanUp, messageCarTouch, 0, messageCarTouch, messageCarTouch, 0, 0, 0, 0, 0, 0, 0, 0, messageBombDetonate},
				
				//bomb
				{0, 0, 0, 0, 0, 0, 0, 0, messageBombKill, 0, 0, messageBombMove, messageBombDetonate, messageBombDetonate, 0}
		};
		
		
		/**
		 * Keys are exact runtime class names from getClass().getName(), so a subclass of a listed
		 * class does not match. Both bonus classes share bonusType.
		 */
		private void initHM(){
			mHMClass.put(BonusFactory.BonusBucks.class.getName(), bonusType);
			mHMClass.put(BonusFactory.BonusLight.class.getName(), bonusType);
			mHMClass.put(TheCar.CarWheel.class.getName(), carWheelType);
			mHMClass.put(TheCar.CarCabin.class.getName(), carCabinType);
			mHMClass.put(TheCar.CarFrame.class.getName(), carFrameType);
			mHMClass.put(TheCar.CarBasket.class.getName(), carBasketType);
			mHMClass.put(TheCar.CarAxle.class.getName(), carAxleType);
			mHMClass.put(CarGarage.CarPart.class.getName(), carPartType);
			mHMClass.put(CVulStoneManager.CVulStone.class.getName(), vulStoneType);
			mHMClass.put(Landscape.Kochka.class.getName(), kochkaType);
			mHMClass.put(CheckPointFactory.CheckPoint.class.getName(), checkPointType);
			mHMClass.put(FinishFactory.Finish.class.getName(), finishType);
			mHMClass.put(DangerObject.DangerDynamicSprite.class.getName(), dangerDynamicType);
			mHMClass.put(DangerObject.DangerRevolute.DangerRevoluteSprite.class.getName(), dangerRevoluteType);
			mHMClass.put(DangerObject.DangerPrismatic.DangerPrismaticSprite.class.getName(), dangerPrismaticType);
			mHMClass.put(BombManager.Bomb.class.getName(), bombType);
		}
		
		
	    /**
	     * The map is filled here, before the world can call beginContact.
	     */
	    public ContactListener() {
			super();
			initHM();
		}

		/**
		 * Box2D calls this from inside the world step when two fixtures begin touching, sensors
		 * included.
		 */
		@Override
	    public void beginContact(Contact contact) {
	        final Body bodyA = contact.getFixtureA().getBody();
	        final Body bodyB = contact.getFixtureB().getBody();
	        
	        // The start of any contact, even between two unrelated bodies, clears the car's
	        // airborne flag.
	        if(GameManager.mTheCar != null) { 
        		GameManager.mTheCar.mOnAir = false;
	        }
	        
	        // The result is 0 when neither body has user data, 1 when exactly one has, and 2 when
	        // both have; only 2 is routed.
	        int flagCheckContact = ONERELEVANTCONTACT;
	        if((bodyA.getUserData() == null) && (bodyB.getUserData() == null)) {
	        	flagCheckContact = 0; //оба бэйба невалидны
	        }else{
	        	if((bodyA.getUserData() != null) && (bodyB.getUserData() != null)) {
	        		flagCheckContact = TWORELEVANTCONTACTS; //оба бэйба валидны
	        	}
	        	if(flagCheckContact > 1){	//маршрутизация сообщений о контакте двух тел
	        		// User data that is not a BaseSprite throws ClassCastException here, which the
	        		// catch below absorbs.
	        		BaseSprite s1 = (BaseSprite)bodyA.getUserData();
	        		BaseSprite s2 = (BaseSprite)bodyB.getUserData();
	    	    	String o1s = s1.getClass().getName(); 
	    	    	String o2s = s2.getClass().getName();
					try {
						// get returns null for an unregistered class name, and unboxing that null
						// into int throws, so such contacts end in the catch with no message.
						int i1 = mHMClass.get(o1s);
						int i2 = mHMClass.get(o2s);
		    	    	int message = 0;
		    	    	// [i1][i2] is tried first and [i2][i1] when it is zero, so the fixture
		    	    	// order Box2D picks does not decide the result. Example: wheel (1) on
		    	    	// finish (10) reads contact_table[1][10], messageFinish, 22; bomb (14) on
		    	    	// dangerDynamic (11) gives messageBombMove.
		    	    	if(contact_table[i1][i2]>0){
		    	    		message = contact_table[i1][i2];
		    	    	}else{
		    	    		message = contact_table[i2][i1];
		    	    	}
		    	    	// Only sprite A's parent is checked. If it is detached,
		    	    	// MSG_DEL_ERROR_OBJECT is broadcast with that sprite and the table message
		    	    	// is not sent.
		    	    	if(!s1.hasParent()) {
		    	    		//спрайт уже не в сцене — сообщаем о его теле
		    	    		GameManager.mMessager.SendBroadcastMessage(Messager.MSG_DEL_ERROR_OBJECT, bodyA.getUserData());
		    	    	}else{ //спрайт в сцене
		    	    		if((!GameManager.mTheCar.mIsDestroyed) && (message > 0))
		        	    		switch(message){
		        	    		// Climb contacts only set a flag on the game manager; every other
		        	    		// nonzero code is broadcast with the Contact itself.
		        	    		case messageCanUp:
		        	    			MainScreen.mGameManager.bCanUp = true;
		        	    			break;
		        	    			
		        	    		default:
		        	    			GameManager.mMessager.SendBroadcastMessage(message, contact);
		        	    		}
		    	    	}
					} catch (Exception e) {
						// getStackTrace just returns the trace, so the exception is dropped and
						// nothing is printed.
						e.getStackTrace();
					}
	        	}
	        }
	    }
	    
	    /**
	     * Ending contacts and the solver callbacks do nothing. Neither bCanUp nor mOnAir is set
	     * back here.
	     */
	    @Override
	    public void endContact(Contact contact) {
	    }
	    
	    @Override
	    public void preSolve(Contact contact, Manifold oldManifold) {
	    }
	    
	    @Override
	    public void postSolve(Contact contact, ContactImpulse impulse) {
	    }
	}

}
