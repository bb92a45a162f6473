// Stand-in for AndEngine GLES1 (org.anddev.andengine): BufferObjectManager (only declared by the game; no GL buffers here).
package org.anddev.andengine.opengl.buffer;

public class BufferObjectManager {
}
