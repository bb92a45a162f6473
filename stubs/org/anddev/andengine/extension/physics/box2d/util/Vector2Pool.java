// Stand-in for AndEngine GLES1 Box2D extension (org.anddev.andengine): a pool of Vector2s (an obtained one keeps its old value).
package org.anddev.andengine.extension.physics.box2d.util;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Vector2Pool {
	private static final ArrayList<Vector2> sPool = new ArrayList<Vector2>();

	public static synchronized Vector2 obtain() {
		return sPool.isEmpty() ? new Vector2() : sPool.remove(sPool.size() - 1);
	}

	public static Vector2 obtain(final float pX, final float pY) {
		return obtain().set(pX, pY);
	}

	public static synchronized void recycle(final Vector2 pVector2) {
		sPool.add(pVector2);
	}
}
