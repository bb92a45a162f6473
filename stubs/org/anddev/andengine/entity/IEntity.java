// Stand-in for AndEngine GLES1 (org.anddev.andengine): IEntity, a node of the scene tree.
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public interface IEntity extends IUpdateHandler {
	float getX();
	float getY();
	void setPosition(float pX, float pY);
	float getRotation();
	void setRotation(float pRotation);
	void setScale(float pScale);
	void setAlpha(float pAlpha);
	boolean hasParent();
	void setParent(IEntity pEntity);
	boolean detachChild(IEntity pEntity);
	boolean detachSelf();
	float[] getSceneCenterCoordinates();
	float[] convertSceneToLocalCoordinates(float pX, float pY);
}
