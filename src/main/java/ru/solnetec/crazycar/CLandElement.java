/*
 * Public mutable record of a name, position pX, atlas index and persist flag; the two-argument
 * constructor sets persist to false.
 */
package ru.solnetec.crazycar;

public class CLandElement {
	public String mName;
	public float pX;
	public int mAtlasIndex;
	public boolean bPersist;

	public CLandElement() {
	}

	public CLandElement(String name, float x) {
		this(name, x, false);
	}

	public CLandElement(String name, float x, boolean persist) {
		mName = name;
		pX = x;
		bPersist = persist;
	}
}
