// Stand-in for AndEngine GLES1 (org.anddev.andengine): RenderOptions (kept, nothing is rendered).
package org.anddev.andengine.engine.options;

public class RenderOptions {
	private boolean mDisableExtensionVertexBufferObjects;

	public void disableExtensionVertexBufferObjects() {
		mDisableExtensionVertexBufferObjects = true;
	}
}
