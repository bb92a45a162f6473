// Stand-in for AndEngine GLES1 (org.anddev.andengine): a bitmap source placed on an atlas.
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
	int getWidth();
	int getHeight();
	int getTexturePositionX();
	int getTexturePositionY();
	void setTexturePosition(int pTexturePositionX, int pTexturePositionY);
}
