/*
 * Scene whose IGameScene show and hide methods do nothing.
 */
package ru.solnetec.crazycar;

import org.anddev.andengine.entity.scene.Scene;

public class MyScene extends Scene implements IGameScene {

	@Override
	public void show(){
		
	}
	
	@Override
	public void hide(){
		
	}

}
