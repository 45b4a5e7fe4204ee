/*
 * Listens to the accelerometer and passes every sample's x, y and z to one TiltListener. All state
 * is static, so the whole process has one registration. isSensorAvailable must be called before
 * startListening, because it stores the context that startListening uses to reach the
 * SensorManager. While forwarding samples, the sensor listener also tracks how much the sum of the
 * three axes changes, to note shake times.
 */
package com.landetix.drinkcola;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class TiltSensor {
	private static Context context = null;
	private static SensorManager sensorManager;
	private static Sensor accelerometer;
	private static TiltListener listener;
	/**
	 * Boxed so that null means not checked yet; the first call to isSensorAvailable fixes the
	 * answer for the rest of the process.
	 */
	private static Boolean sensorAvailable;
	private static int minInterval = 200;
	private static boolean listening = false;
	public static boolean isListening() {
		return listening;
	}
	public static boolean isSensorAvailable(Context context)
	{
		// Replaced on every call, even when the cached answer is returned, so startListening uses
		// the latest caller's context.
		TiltSensor.context = context;
		if (sensorAvailable == null) {
			if (TiltSensor.context != null) {
				sensorManager = (SensorManager) TiltSensor.context
						.getSystemService(Context.SENSOR_SERVICE);

				sensorAvailable = sensorManager.getSensorList(
						Sensor.TYPE_ACCELEROMETER).size() > 0;
			} else
				sensorAvailable = Boolean.FALSE;
		} // if
		return sensorAvailable;
	} // isSensorAvailable(Context)
	public static void startListening(TiltListener listener) {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			accelerometer = sensors.get(0);
			// registerListener's result becomes the listening flag, so a failed registration
			// leaves isListening false. The listener is stored only when an accelerometer exists.
			listening = sensorManager.registerListener(sensorListener,accelerometer, SensorManager.SENSOR_DELAY_GAME);
			TiltSensor.listener = listener;
		}
	} // startListening(TiltListener)
	
	public static void stopListening() {
			// Cleared first, so isListening is false even if unregistering throws.
			listening = false;
			try{
				if (sensorManager != null && sensorListener != null)
					sensorManager.unregisterListener(sensorListener);
			}catch(Exception e){}
	} // stopListening()
	
	
 
	/**
	 * Created once with the class, so its fields keep their values across events and across stop
	 * and start cycles.
	 */
	private static SensorEventListener sensorListener = new SensorEventListener(){
	    private float shakeDelta = 0;
	    private long lastShakeTime = 0,lastSampleTime = 0;
	    private float prevX=0, prevY=0, prevZ=0;
	    private long timestamp = 0,elapsed = 0;
	    private float x, y, z;
	    public void onAccuracyChanged(Sensor sensor, int accuracy) {} 
	    public void onSensorChanged(SensorEvent event) 
	    {
	        timestamp = event.timestamp;
         
	        x = event.values[0];
	        y = event.values[1];        
	        z = event.values[2];
	        // lastSampleTime of 0 marks the first sample. It only seeds the previous values, so no
	        // change is measured from zeros.
	        if (lastSampleTime == 0)
	        {
	                lastSampleTime = timestamp;
	                lastShakeTime = timestamp;
	                prevX = x;
	                prevY = y;
	                prevZ = z;
	        
	        } else
	        {
	            elapsed = timestamp - lastSampleTime;
	            if ( elapsed > 0)
	            {
	                // Change in the sum of the three axes since the last sample. For example, a
	                // sum going from 9.8 to 31.0 gives 21.2, which is above the 20.0 threshold, so
	                // this sample's time becomes the last shake time.
	                shakeDelta = x + y + z - prevX - prevY - prevZ;
	                shakeDelta = Math.abs(shakeDelta);
	                if (Float.compare(shakeDelta, shakeThreshold)>0)
	                {
	                    if ((timestamp - lastShakeTime)>minInterval)
	                    { }
	                    lastShakeTime = timestamp;
	                }
	                // Update the previous values. 
	                prevX = x; prevY = y; prevZ = z;
	                lastSampleTime = timestamp;
	            
	            }
	        
	        }
	        // Called for every sample, shake or not, including the first.
	        listener.onAxisChanged(x, y, z);
	    }       
	};
	/**
	 * Read only when events arrive, so declaring it after sensorListener does not affect
	 * initialisation.
	 */
	private static float shakeThreshold = 20.0f;
}
