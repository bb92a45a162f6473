// Stand-in for AndEngine GLES1 (org.anddev.andengine): RenderOptions (nothing is rendered, so the option does nothing).
package org.anddev.andengine.engine.options;

public class RenderOptions {
	public void disableExtensionVertexBufferObjects() {
	}
}
