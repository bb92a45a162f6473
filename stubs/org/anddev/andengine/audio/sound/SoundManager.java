// Stand-in for AndEngine GLES1 (org.anddev.andengine): SoundManager, keeps the sounds created.
package org.anddev.andengine.audio.sound;

import java.util.ArrayList;

public class SoundManager {
	private final ArrayList<Sound> mSounds = new ArrayList<Sound>();

	public synchronized void add(final Sound pSound) {
		mSounds.add(pSound);
	}
}
