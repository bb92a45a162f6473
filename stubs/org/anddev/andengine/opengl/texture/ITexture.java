// Stand-in for AndEngine GLES1 (org.anddev.andengine): a texture (no GL).
package org.anddev.andengine.opengl.texture;

public interface ITexture {
}
