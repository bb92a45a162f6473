// Stand-in for AndEngine GLES1 (org.anddev.andengine): texture filtering options (nothing is drawn, so only the constant).
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
