// Stand-in for AndEngine GLES1 (org.anddev.andengine): BuildableBitmapTextureAtlas, collects sources and places them when built.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.buildable.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.buildable.builder.ITextureBuilder.TextureAtlasSourcePackingException;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

public class BuildableBitmapTextureAtlas implements ITexture {
	private final BitmapTextureAtlas mBitmapTextureAtlas;
	private final ArrayList<IBitmapTextureAtlasSource> mSourcesToPlace = new ArrayList<IBitmapTextureAtlasSource>();
	private final ArrayList<BaseTextureRegion> mRegionsToPlace = new ArrayList<BaseTextureRegion>();

	public BuildableBitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		mBitmapTextureAtlas = new BitmapTextureAtlas(pWidth, pHeight, pTextureOptions);
	}

	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource, final BaseTextureRegion pRegion) {
		mSourcesToPlace.add(pSource);
		mRegionsToPlace.add(pRegion);
	}

	public void clearTextureAtlasSources() {
		mSourcesToPlace.clear();
		mRegionsToPlace.clear();
	}

	public void build(final ITextureBuilder<IBitmapTextureAtlasSource> pTextureBuilder) throws TextureAtlasSourcePackingException {
		pTextureBuilder.pack(mBitmapTextureAtlas, mSourcesToPlace);
		for (int i = 0; i < mSourcesToPlace.size(); i++) {
			final IBitmapTextureAtlasSource source = mSourcesToPlace.get(i);
			mRegionsToPlace.get(i).setTexturePosition(source.getTexturePositionX(), source.getTexturePositionY());
		}
		mSourcesToPlace.clear();
		mRegionsToPlace.clear();
	}
}
