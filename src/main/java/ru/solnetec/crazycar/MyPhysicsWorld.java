/*
 * Extends a fixed-step Box2D world so that game logic and level teardown run inside its own
 * update, before each physics step. Objects implementing IWorldUpdate register with the inner
 * WorldUpdateListener, which hands each of them the hero sprite and destroys the bodies of objects
 * whose sprites were queued for removal. An unload-level message only sets the mClean flag, so all
 * bodies are destroyed in the next onUpdate, before super.onUpdate steps the world. Once the world
 * is emptied, an unload-level-scene broadcast goes out.
 */
package ru.solnetec.crazycar;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;

public class MyPhysicsWorld extends FixedStepPhysicsWorld implements IMessageHandler {
	Sprite mMainHeroSprite;
	/**
	 * Lets clean() unregister this world from the current scene.
	 */
	final MyPhysicsWorld instance = this;
	final WorldUpdateListener mWorldUpdateListener;
	boolean mClean = false;
	boolean mCheckErr = false;
	int mCount = 0;
	int mCalcStep = 100;

	public MyPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity,
			final boolean pAllowSleep, final int pVelocityIterations,
			final int pPositionIterations) {
		super(pStepsPerSecond, pGravity, pAllowSleep, pVelocityIterations,
				pPositionIterations);

		mWorldUpdateListener = new WorldUpdateListener();
	}

	public void setClean(){
		mClean = true;
	}
	
	public void setMainHeroSprite(Sprite mainhero){		
		mMainHeroSprite = mainhero;
	}
	
	public void resetDangerForces(){
		mWorldUpdateListener.resetForces();
	}	
	
	/**
	 * Lowers solver iterations only when Params.CPU is at or below Params.SLOW_CPU; on faster
	 * devices the call does nothing.
	 */
	public void setSlowCPU(){
		if (Params.CPU <= Params.SLOW_CPU){
			setVelocityIterations(Params.SLOW_VELO_ITER);
			setPositionIterations(Params.SLOW_POS_ITER);
		}
	}	
	
	/**
	 * Mirror of setSlowCPU: raises iterations only above the threshold, so at most one of the two
	 * ever applies.
	 */
	public void setFastCPU(){
		if (Params.CPU > Params.SLOW_CPU) {
			setVelocityIterations(Params.FAST_VELO_ITER);
			setPositionIterations(Params.FAST_POS_ITER);
		}
	}
	
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (mCount%mCalcStep==0){
			mWorldUpdateListener.onUpdate();
			mCount = 0;
			sleep();
		}else {
			mCount++;
		}
		// A pending clean wins over the error check; if both flags are set, mCheckErr stays true
		// and the check runs on a later frame.
		if (mClean){
			mClean = false;
			clean();
		}else if(mCheckErr) {
			mCheckErr=false;
			check_err_obj();
		}

		// Steps physics last, so bodies destroyed above are never simulated in this frame.
		super.onUpdate(pSecondsElapsed);
	}

	public void clean(){
		// Unregisters first so no further updates reach a world being emptied; each failing
		// destroyBody is printed and skipped so the remaining bodies are still removed.
		GameManager.mCurScene.unregisterUpdateHandler(instance);
		Iterator<Body> allMyBodies= getBodies();
		while (allMyBodies.hasNext()) {
			Body currentBody = allMyBodies.next();
			try{
				destroyBody(currentBody);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		Iterator<Joint> allMyJoints = getJoints();
		while (allMyJoints.hasNext()) {
			Joint currentJoint = allMyJoints.next();
			destroyJoint(currentJoint);
		}
		clearForces();
		//	очищаем все соединители
		clearPhysicsConnectors();
		reset();

		mWorldUpdateListener.clear();
		// Broadcast only after bodies, joints, connectors and listener objects are gone.
		GameManager.mMessager.SendBroadcastMessage(Messager.MSG_UNLOAD_LEVEL_SCENE, this);
	}
	
	 /**
	  * Destroys only bodies whose entity has no parent and whose class name contains "Danger",
	  * then, like clean(), drops every joint, resets, clears the listener and broadcasts the
	  * unload.
	  */
	 public void check_err_obj(){
		 Iterator<Body> allMyBodies= getBodies();
		 	while (allMyBodies.hasNext()) {
				Body currentBody = allMyBodies.next();
				Entity currentEntity = (Entity)currentBody.getUserData();
				try{
					if (!currentEntity.hasParent()){
						if ((currentEntity.getClass().getName().contains("Danger")))
							destroyBody(currentBody);
					}
				}catch(Exception ex){}
			}
		 
		 	Iterator<Joint> allMyJoints = getJoints();
			while (allMyJoints.hasNext()) {
				Joint currentJoint = allMyJoints.next();
				destroyJoint(currentJoint);
			}
			reset();
		 
			mWorldUpdateListener.clear();
			GameManager.mMessager.SendBroadcastMessage(Messager.MSG_UNLOAD_LEVEL_SCENE, this);
	 }
	
	//удаляем физ объекты машины
	public void clean_car(){
		// Matches exact classes with equals, so subclasses of these car parts are left in place.
		Iterator<Body> allMyBodies= getBodies();
		while (allMyBodies.hasNext()) {
			Body currentBody = allMyBodies.next();							
			try{
				if (currentBody.getUserData() != null){
					//боди машины
					if(currentBody.getUserData().getClass().equals(TheCar.CarBasket.class) ||
							currentBody.getUserData().getClass().equals(TheCar.CarCabin.class) || 
							currentBody.getUserData().getClass().equals(TheCar.CarFrame.class) ||
							currentBody.getUserData().getClass().equals(TheCar.CarWheel.class) ||
							currentBody.getUserData().getClass().equals(TheCar.CarTube.class) ||
							currentBody.getUserData().getClass().equals(TheCar.CarAxle.class)){

						destroyBody(currentBody);
					}						
				}
			}catch(Exception ex){}
		}
	}
	
	
	public void sleep(){
	}
	
	public void clean_danger_dyn(){
		Iterator<Body> allMyBodies= getBodies();
		while (allMyBodies.hasNext()) {
			Body currentBody = allMyBodies.next();
			try{
				if (currentBody.getUserData() != null){
					if(currentBody.getUserData().getClass().equals(DangerObject.DangerDynamicSprite.class)){						
						PhysicsConnector physicsConnector = this.getPhysicsConnectorManager().findPhysicsConnectorByShape((IShape) currentBody.getUserData());
					    // A dynamic danger body without a physics connector is kept; only
					    // connected ones are unregistered and destroyed.
					    if (physicsConnector!=null){
					    	this.unregisterPhysicsConnector(physicsConnector);
					    	destroyBody(currentBody);
					    }
					}
				}
			}catch(Exception ex){}
		}
	}

	
	@Override
	public int onMessage(int ID_MESSAGE, Object param) {
		switch (ID_MESSAGE) {
				case Messager.MSG_UNLOAD_LEVEL:{
					mWorldUpdateListener.clear();
					setClean();
					break;
				}
				default:
					break;
		}
		 return 0;
	}
	
	/**
	 * Holds the registered objects and a queue of sprites whose objects must be removed.
	 */
	public class WorldUpdateListener{
		final ArrayList<IWorldUpdate> pObjects;
		final ArrayList<Sprite> pObjectsToRemove;
		
		public WorldUpdateListener(){
			pObjects = new ArrayList<IWorldUpdate>();
			pObjectsToRemove = new ArrayList<Sprite>();
		}
		public void resetForces(){
			for(int i=0; i<pObjects.size(); i++){
				pObjects.get(i).resetForce();
			}	
		}	
		/**
		 * Duplicates are ignored via equals-based indexOf, here and in addObject.
		 */
		public void addObjectToRemove(Sprite obj){
			if (pObjectsToRemove.indexOf(obj)<0)
				pObjectsToRemove.add(obj);
		}	
		public void addObject(IWorldUpdate obj){
			if (pObjects.indexOf(obj)<0)
				pObjects.add(obj);
		}	
		/**
		 * Pending removals stay queued; with no objects left they are later dropped as unknown
		 * sprites.
		 */
		public void clear(){
			pObjects.clear();
		}
		public void onUpdate(){
			// Each pass removes the queue head, so the loop ends; a matched sprite is detached,
			// its object unregistered and its body destroyed.
			while(pObjectsToRemove.size()>0){
				Sprite pObjSpr = pObjectsToRemove.get(0);
				Body pBody = null;
				IWorldUpdate pObjDang = null;
				for(int i=0; i<pObjects.size(); i++){
					if (pObjects.get(i).getSprite().equals(pObjSpr)){
						pObjDang = pObjects.get(i);
						break;
					}		
				}
				if (pObjDang!=null){
					pBody = pObjDang.getBody();
					pObjSpr.detachSelf();
					pObjects.remove(pObjDang);
					pObjectsToRemove.remove(0);
					MyPhysicsWorld.this.destroyBody(pBody);
				}else{
					// unknown sprite: drop it from the queue
					pObjectsToRemove.remove(0);
				}
			}
			for(int i=0; i<pObjects.size(); i++){
				// mMainHeroSprite is null until setMainHeroSprite is called; the returned int is
				// ignored.
				pObjects.get(i).onWorldUpdate(mMainHeroSprite);
			}	
		}	
	}
	
	public interface IWorldUpdate{
		int onWorldUpdate(Object pMainHeroSprite);
		Sprite getSprite();
		Body getBody();
		void resetForce();
	}

}
