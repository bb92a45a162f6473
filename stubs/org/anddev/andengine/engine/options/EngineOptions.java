// Stand-in for AndEngine GLES1 (org.anddev.andengine): EngineOptions; only the camera is kept (the other settings need a renderer).
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	public enum ScreenOrientation { LANDSCAPE }

	private final Camera mCamera;
	private final RenderOptions mRenderOptions = new RenderOptions();

	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() { return mCamera; }
	public RenderOptions getRenderOptions() { return mRenderOptions; }
	/**
	 * Both flags are ignored here, unlike AndEngine, which keeps them for needsSound() and
	 * needsMusic().
	 */
	public EngineOptions setNeedsSound(final boolean pNeedsSound) { return this; }
	public EngineOptions setNeedsMusic(final boolean pNeedsMusic) { return this; }
}
