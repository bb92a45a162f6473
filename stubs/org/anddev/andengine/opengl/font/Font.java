// Stand-in for AndEngine GLES1 (org.anddev.andengine): Font; every character advances 0.6 * size, a line is size high.
package org.anddev.andengine.opengl.font;

public class Font {
	private final float mSize;

	public Font(final float pSize) {
		mSize = pSize;
	}

	public int getLineHeight() { return (int) mSize; }

	/**
	 * Every character is the same width here: "abc" at size 20 gives 36. AndEngine adds up each
	 * glyph's measured advance.
	 */
	public int getStringWidth(final String pText) {
		return (int) (pText.length() * mSize * 0.6f);
	}
}
