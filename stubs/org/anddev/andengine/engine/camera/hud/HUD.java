// Stand-in for AndEngine GLES1 (org.anddev.andengine): HUD, a scene fixed to the camera; the engine updates it after the scene
// and offers it touches first, in camera coordinates.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
