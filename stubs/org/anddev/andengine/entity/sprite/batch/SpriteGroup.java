// Stand-in for AndEngine GLES1 (org.anddev.andengine): SpriteGroup, an entity whose sprite children share one texture
// (a plain parent here: nothing is drawn, so nothing is batched).
package org.anddev.andengine.entity.sprite.batch;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.ITexture;

public class SpriteGroup extends Entity {
	public SpriteGroup(final ITexture pTexture, final int pCapacity) {
	}
}
