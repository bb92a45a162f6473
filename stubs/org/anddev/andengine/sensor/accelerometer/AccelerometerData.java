// Stand-in for AndEngine GLES1 (org.anddev.andengine): AccelerometerData, handed to the listener on each reading (the game reads no values).
package org.anddev.andengine.sensor.accelerometer;

public class AccelerometerData {
}
