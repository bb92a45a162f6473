// Stand-in for AndEngine GLES1 (org.anddev.andengine): MusicManager, keeps the music created.
package org.anddev.andengine.audio.music;

import java.util.ArrayList;

public class MusicManager {
	private final ArrayList<Music> mMusics = new ArrayList<Music>();

	public synchronized void add(final Music pMusic) {
		mMusics.add(pMusic);
	}
}
