// Stand-in for AndEngine GLES1 (org.anddev.andengine): AccelerometerData, the last accelerometer reading.
package org.anddev.andengine.sensor.accelerometer;

public class AccelerometerData {
	private final float[] mValues = new float[3];

	public float getX() { return mValues[0]; }
	public float getY() { return mValues[1]; }
	public float getZ() { return mValues[2]; }

	public void setValues(final float[] pValues) {
		System.arraycopy(pValues, 0, mValues, 0, 3);
	}
}
