/*
 * Scene that defers teardown and physics-body removal to its own update pass. setClean,
 * setToRemoveBody and onMessage only raise flags, and onManagedUpdate acts on them before the
 * normal update. Unloading detaches every layer, object and child, then broadcasts
 * MSG_UNLOAD_LEVEL_COMPLETE. Deferred removal drains mSpriteToRemoveList, unregistering each
 * sprite's physics connector and destroying its body.
 */
package ru.solnetec.crazycar;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;

public class GameScene extends MyScene  implements IMessageHandler, IGameScene {
	
	boolean bClean = false,bDelErrorObject=false, bRemoveBody=false;
	BaseSprite mErrObject = null;
	/**
	 * Callers fill this list, and RemoveBody() drains it once setToRemoveBody has raised its flag.
	 * Entries are taken from the front and may be null.
	 */
	public ArrayList<Sprite> mSpriteToRemoveList = null;
	public GameScene(){
		mSpriteToRemoveList = new ArrayList<Sprite>();		
	}
	
	public void setClean(){
		bClean  = true;
	}
	public void setToRemoveBody(){
		bRemoveBody = true;
	}
	private boolean getFlag(){
		return bClean  || bDelErrorObject || bRemoveBody;
	}
	@SuppressWarnings("deprecation")
	public void clean(){
		clearEntityModifiers();
		clearTouchAreas();		
		// detach layers, their objects and the objects' children
		while(this.getChildCount()>0){
			Entity layer = (Entity)this.getChild(0);
			while(layer.getChildCount()>0){
			    Entity obj = (Entity)layer.getChild(0);
			    while(obj.getChildCount()>0){
				Entity sg_child = (Entity)obj.getChild(0);				
				obj.detachChild(sg_child);
				// Each detached entity is also set to ignore updates, so it stops updating even if
				// something still holds a reference to it.
				sg_child.setIgnoreUpdate(true);
			    }
			    layer.detachChild(obj);
			    obj.setIgnoreUpdate(true);
			}
			this.detachChild(layer);
			layer.setIgnoreUpdate(true);
		}
		clearChildScene();
	    
		// By this point the loop has left no children. reset() then restores the scene's base
		// state before listeners are told the unload is done.
		detachChildren();
		
		reset();
		
		GameManager.mMessager.SendBroadcastMessage(Messager.MSG_UNLOAD_LEVEL_COMPLETE, this);
    }
	private void RemoveBody(){
		try{
		// If any step throws, the loop stops and the current sprite stays at index 0 with the rest
		// still queued, because remove(0) is not reached. A sprite without a connector is still
		// hidden and detached.
		while(mSpriteToRemoveList.size()> 0){
			final Sprite toRemove = mSpriteToRemoveList.get(0);
		if (toRemove!= null) {
		PhysicsConnector physicsConnector = GameManager.mWorldMan.mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(toRemove); 
		if (physicsConnector != null){
					GameManager.mWorldMan.mPhysicsWorld.unregisterPhysicsConnector(physicsConnector);
				GameManager.mWorldMan.mPhysicsWorld.destroyBody(physicsConnector.getBody());
		}

				toRemove.setIgnoreUpdate(true);
				toRemove.setVisible(false);
				toRemove.detachSelf();
		}
		mSpriteToRemoveList.remove(0);
	}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Immediate variant for a single sprite, run on the caller's thread rather than in the next
	 * update. A null sprite is ignored.
	 */
	void RemoveBody(final Sprite toRemove){			
		      if (toRemove!= null) {
			  try{
		      PhysicsConnector physicsConnector = GameManager.mWorldMan.mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(toRemove); 
		      if (physicsConnector != null){
		      GameManager.mWorldMan.mPhysicsWorld.unregisterPhysicsConnector(physicsConnector);
		      GameManager.mWorldMan.mPhysicsWorld.destroyBody(physicsConnector.getBody());
		      }
		      
		          toRemove.setIgnoreUpdate(true);
		          toRemove.setVisible(false);
		          toRemove.detachSelf();
			  }
			  catch(Exception e){
				  e.printStackTrace();
			  }
		    }
	}
	public int onMessage(int ID_MESSAGE, Object param) {
		switch(ID_MESSAGE) {
		case Messager.MSG_DEL_ERROR_OBJECT:
			// move the given object out of the scene on the next update
			mErrObject = (BaseSprite) param;
			bDelErrorObject=true;
			break;
		case Messager.MSG_UNLOAD_LEVEL_SCENE:
			setClean();
			break;
		}
		return 0;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// bClean takes priority and returns without the base update, because the scene has just
		// been emptied. The other two are exclusive per frame: if both are set, only the error
		// object is moved now, and bRemoveBody stays true and is handled on the following update.
		if (getFlag()) {
			if (bClean){
				bClean = false;
				clean();
				return;
			}
			if (bDelErrorObject){
				bDelErrorObject = false;
				GameUtils.setPositionBody( -2000,-2000, mErrObject);
			}
			else if (bRemoveBody){
				bRemoveBody = false;
				RemoveBody();
			}
			
		}

		super.onManagedUpdate(pSecondsElapsed);
	}

	@Override
	public void show() {
		
		
	}

	@Override
	public void hide() {
		
	}

}
