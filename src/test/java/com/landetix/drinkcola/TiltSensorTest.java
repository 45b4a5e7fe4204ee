/*
 * Tests TiltSensor's static API. Listening follows the drinking screen's resume and stop, and
 * startListening passes each accelerometer sample's three values to a callback until
 * stopListening. isSensorAvailable keeps its first answer for the whole process. Each test adds
 * the accelerometer itself, so a phone without one can be tested too.
 */
package com.landetix.drinkcola;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TiltSensorTest {

	/**
	 * JUnit builds a new instance per test, so these fields are fresh each time, and the sensor is
	 * registered only by the tests that add it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
	private final Sensor accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();

	/** TiltSensor caches availability for the whole process; each test starts from a new phone. */
	@Before
	public void forgetCachedAvailability() {
		// Null marks availability as not yet decided, and the string must match the field's name.
		ReflectionHelpers.setStaticField(TiltSensor.class, "sensorAvailable", null);
	}

	@Test
	public void drinkingScreenListensWhileResumedAndStopsOnStop() {
		sensors.addSensor(accelerometer);
		ActivityController<DrinkingCola> controller = Robolectric.buildActivity(DrinkingCola.class).setup();
		assertTrue(TiltSensor.isListening());
		controller.pause().stop();
		assertFalse(TiltSensor.isListening());
	}

	@Test
	public void forwardsEverySampleUntilStopped() {
		sensors.addSensor(accelerometer);
		List<float[]> samples = new ArrayList<>();
		assertTrue(TiltSensor.isSensorAvailable(context));
		// The callback gets x, y and z as separate floats, which are collected here in order.
		TiltSensor.startListening((x, y, z) -> samples.add(new float[] {x, y, z}));
		send(1, 2, 3);
		send(40, 5, 6);
		TiltSensor.stopListening();
		// Sent after stopListening, so it must not reach the callback.
		send(7, 8, 9);
		assertFalse(TiltSensor.isListening());
		assertEquals(2, samples.size());
		assertArrayEquals(new float[] {1, 2, 3}, samples.get(0), 0);
		assertArrayEquals(new float[] {40, 5, 6}, samples.get(1), 0);
	}

	@Test
	public void availabilityIsDecidedOnceAndFalseWithoutAccelerometer() {
		// Without an accelerometer the first answer, false, is cached, so adding the sensor
		// afterwards changes nothing. A null context likewise yields false and is cached, so the
		// real context is refused too.
		assertFalse(TiltSensor.isSensorAvailable(context));
		sensors.addSensor(accelerometer);
		assertFalse(TiltSensor.isSensorAvailable(context));
		forgetCachedAvailability();
		assertFalse(TiltSensor.isSensorAvailable(null));
		assertFalse(TiltSensor.isSensorAvailable(context));
	}

	private void send(float x, float y, float z) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {x, y, z}).setTimestamp(System.nanoTime()).build());
	}
}
