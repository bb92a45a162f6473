// Stand-in for AndEngine GLES1 (org.anddev.andengine): ChangeableText, a Text whose string can be replaced
// (nothing is drawn, so the character maximum reserves nothing).
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Text {
	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
		super(pX, pY, pFont, pText);
	}

	public void setText(final String pText) {
		updateText(pText);
	}

	public void setText(final String pText, final boolean pAllowCharactersBeyondMaximum) {
		updateText(pText);
	}
}
