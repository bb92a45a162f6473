// Stand-in for AndEngine GLES1 (org.anddev.andengine): Sound; keeps its volume, nothing is decoded or played.
package org.anddev.andengine.audio.sound;

public class Sound {
	private float mVolume = 1.0f;

	public void play() {
	}


	public void setVolume(final float pVolume) {
		mVolume = pVolume;
	}
}
