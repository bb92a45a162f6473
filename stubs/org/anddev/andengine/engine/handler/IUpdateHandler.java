// Stand-in for AndEngine GLES1 (org.anddev.andengine): IUpdateHandler, called on every engine tick.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
	void reset();
}
