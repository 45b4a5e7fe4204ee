/*
 * Callback through which TiltSensor passes each raw accelerometer reading.
 */
package com.landetix.drinkcola;

public interface TiltListener {
	void onAxisChanged(float x,float y,float z);
}
