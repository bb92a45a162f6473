/*
 * Loads PNG assets from the gfx/ asset folder into a buildable texture atlas, as plain or tiled
 * regions, using the stored Android context.
 */
package ru.solnetec.crazycar;

import android.content.Context;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class PNGTexturer {

	Context mContext;

	public PNGTexturer(Context pContext) {
		mContext = pContext;
		// The base path is static in the factory, so it applies to every later createFromAsset
		// call, not only to this object's calls.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}

	TextureRegion getTextureRegion(BuildableBitmapTextureAtlas ta, String file, int w, int h)
	{
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				ta, mContext, file);
	}

	/**
	 * The factory derives each tile's size by dividing the image size by the column and row
	 * counts.
	 */
	TiledTextureRegion getTiledTextureRegion(BuildableBitmapTextureAtlas ta, String file, int w, int h, int pTileColumns, int pTileRows)
	{
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				ta, mContext, file, pTileColumns, pTileRows);
	}
}
