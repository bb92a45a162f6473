// Stand-in for AndEngine GLES1 (org.anddev.andengine): a PNG asset source; its size is read from the PNG's IHDR chunk, nothing is decoded.
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;

public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final String mAssetPath;
	private final int mWidth;
	private final int mHeight;
	private int mTexturePositionX;
	private int mTexturePositionY;

	public AssetBitmapTextureAtlasSource(final Context pContext, final String pAssetPath) {
		mAssetPath = pAssetPath;
		try {
			// Reads the size from PNG header bytes only; AndEngine asks BitmapFactory for the
			// bounds, so other image formats work there.
			final DataInputStream in = new DataInputStream(pContext.getAssets().open(pAssetPath));
			try {
				in.readFully(new byte[16]); // signature (8), IHDR length (4) and type (4)
				mWidth = in.readInt();
				mHeight = in.readInt();
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			// Throws here, where AndEngine only logs the failure.
			throw new IllegalArgumentException("Failed loading Bitmap in AssetBitmapTextureAtlasSource. AssetPath: " + pAssetPath, e);
		}
	}

	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }
	public int getTexturePositionX() { return mTexturePositionX; }
	public int getTexturePositionY() { return mTexturePositionY; }

	public void setTexturePosition(final int pTexturePositionX, final int pTexturePositionY) {
		mTexturePositionX = pTexturePositionX;
		mTexturePositionY = pTexturePositionY;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + mAssetPath + ")";
	}
}
