// Stand-in for AndEngine GLES1 (org.anddev.andengine): a texture (no GL, only its size).
package org.anddev.andengine.opengl.texture;

public interface ITexture {
	int getWidth();
	int getHeight();
}
