// Stand-in for AndEngine GLES1 (org.anddev.andengine): GLHelper; nothing is drawn, so GL state calls do nothing.
package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;

public class GLHelper {
	public static void enableDither(final GL10 pGL) {
	}
}
