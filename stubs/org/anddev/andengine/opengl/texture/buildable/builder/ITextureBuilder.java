// Stand-in for AndEngine GLES1 (org.anddev.andengine): places a buildable atlas' sources on its atlas.
package org.anddev.andengine.opengl.texture.buildable.builder;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public interface ITextureBuilder<T extends IBitmapTextureAtlasSource> {
	void pack(BitmapTextureAtlas pTextureAtlas, ArrayList<T> pTextureAtlasSources) throws TextureAtlasSourcePackingException;

	public static class TextureAtlasSourcePackingException extends Exception {
		public TextureAtlasSourcePackingException(final String pMessage) {
			super(pMessage);
		}
	}
}
