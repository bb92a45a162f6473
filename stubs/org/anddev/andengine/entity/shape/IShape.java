// Stand-in for AndEngine GLES1 (org.anddev.andengine): IShape, an entity with a size that can be touched.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;

public interface IShape extends IEntity, ITouchArea {
	float getWidth();
	float getHeight();
	float getWidthScaled();
	float getHeightScaled();
}
