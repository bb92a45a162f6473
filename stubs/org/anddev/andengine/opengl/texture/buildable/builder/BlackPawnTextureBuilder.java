// Stand-in for AndEngine GLES1 (org.anddev.andengine): the Black Pawn binary-tree rectangle packer (biggest sources first,
// pSpacing pixels between sources, none needed at the atlas' right and bottom edges).
package org.anddev.andengine.opengl.texture.buildable.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BlackPawnTextureBuilder<T extends IBitmapTextureAtlasSource> implements ITextureBuilder<T> {
	private final int mSpacing;

	public BlackPawnTextureBuilder(final int pSpacing) {
		mSpacing = pSpacing;
	}

	@Override
	public void pack(final BitmapTextureAtlas pTextureAtlas, final ArrayList<T> pTextureAtlasSources) throws TextureAtlasSourcePackingException {
		final ArrayList<T> sources = new ArrayList<T>(pTextureAtlasSources);
		Collections.sort(sources, new Comparator<T>() {
			@Override
			public int compare(final T pA, final T pB) {
				final int deltaWidth = pB.getWidth() - pA.getWidth();
				return deltaWidth != 0 ? deltaWidth : pB.getHeight() - pA.getHeight();
			}
		});
		final Node root = new Node(0, 0, pTextureAtlas.getWidth(), pTextureAtlas.getHeight());
		for (final T source : sources) {
			final Node node = root.insert(source.getWidth(), source.getHeight(), pTextureAtlas.getWidth(), pTextureAtlas.getHeight(), mSpacing);
			if (node == null) {
				throw new TextureAtlasSourcePackingException("Could not pack: " + source);
			}
			pTextureAtlas.addTextureAtlasSource(source, node.mLeft, node.mTop);
		}
	}

	private static class Node {
		final int mLeft, mTop, mWidth, mHeight;
		Node mChildA, mChildB;
		boolean mUsed;

		Node(final int pLeft, final int pTop, final int pWidth, final int pHeight) {
			mLeft = pLeft;
			mTop = pTop;
			mWidth = pWidth;
			mHeight = pHeight;
		}

		Node insert(final int pWidth, final int pHeight, final int pAtlasWidth, final int pAtlasHeight, final int pSpacing) {
			if (mChildA != null) {
				final Node node = mChildA.insert(pWidth, pHeight, pAtlasWidth, pAtlasHeight, pSpacing);
				return node != null ? node : mChildB.insert(pWidth, pHeight, pAtlasWidth, pAtlasHeight, pSpacing);
			}
			if (mUsed || pWidth > mWidth || pHeight > mHeight) {
				return null;
			}
			final int width = mLeft + mWidth == pAtlasWidth ? Math.min(pWidth + pSpacing, mWidth) : pWidth + pSpacing;
			final int height = mTop + mHeight == pAtlasHeight ? Math.min(pHeight + pSpacing, mHeight) : pHeight + pSpacing;
			if (width > mWidth || height > mHeight) {
				return null;
			}
			if (width == mWidth && height == mHeight) {
				mUsed = true;
				return this;
			}
			if (mWidth - width > mHeight - height) {
				mChildA = new Node(mLeft, mTop, width, mHeight);
				mChildB = new Node(mLeft + width, mTop, mWidth - width, mHeight);
			} else {
				mChildA = new Node(mLeft, mTop, mWidth, height);
				mChildB = new Node(mLeft, mTop + height, mWidth, mHeight - height);
			}
			return mChildA.insert(pWidth, pHeight, pAtlasWidth, pAtlasHeight, pSpacing);
		}
	}
}
