// Stand-in for AndEngine GLES1 (org.anddev.andengine): IEaseFunction, maps elapsed time to the fraction done.
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pSecondsElapsed, float pDuration);
}
