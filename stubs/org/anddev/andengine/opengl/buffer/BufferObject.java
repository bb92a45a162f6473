// Stand-in for AndEngine GLES1 (org.anddev.andengine): a region's vertex buffer; there is no GL, so nothing to unload.
package org.anddev.andengine.opengl.buffer;

public class BufferObject {
	/**
	 * Empty here; AndEngine hands the buffer to the active BufferObjectManager to unload.
	 */
	public void unloadFromActiveBufferObjectManager() {
	}
}
