/*
 * Drives DrinkingCola with fake accelerometer events and a hand-advanced main looper. It checks
 * the full-screen intro that ignores tilts, the cycling foam, the left and right drinking
 * sequences that finish with result code 1, and the release of the sensor on leaving. Before each
 * test an accelerometer is added to the shadow sensor manager. tilt injects an x reading with
 * gravity on z, idle moves the looper clock forward, and assertGlass and assertPlaying read the
 * glass drawable, the foam visibility and the running animation.
 */
package com.landetix.drinkcola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class DrinkingColaTest {

	private ShadowSensorManager sensors;
	private Sensor accelerometer;
	private DrinkingCola activity;

	@Before
	public void phoneWithAccelerometer() {
		Context context = RuntimeEnvironment.getApplication();
		sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();
		// Added before any activity is built, so the screen finds a sensor to register with.
		sensors.addSensor(accelerometer);
	}

	@Test
	public void opensFullScreenWithFoamCyclingAndIgnoresTiltsUntilIntroEnds() {
		// With the Choreographer paused, the intro is still running after half a second, so the
		// tilt below arrives during it and must leave the full glass and the foam as they are.
		ShadowChoreographer.setPaused(true);
		activity = Robolectric.buildActivity(DrinkingCola.class).setup().get();
		assertFalse(activity.getWindow().hasFeature(Window.FEATURE_ACTION_BAR));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		idle(Duration.ofMillis(500));
		assertTrue(activity.fullColaLayout.getAnimation().hasStarted());
		tilt(-8);
		assertGlass(R.drawable.colamain, View.VISIBLE);

		ShadowChoreographer.setPaused(false);
		idle(Duration.ofSeconds(2));
		Set<Integer> frames = new LinkedHashSet<>();
		// Twenty-two ticks of 100 ms span 2.2 seconds. The set keeps each distinct foam drawable
		// seen, and eleven of them, first and last included, must appear.
		for (int tick = 0; tick < 22; tick++) {
			idle(Duration.ofMillis(100));
			frames.add(shadowOf(activity.foamView.getBackground()).getCreatedFromResId());
		}
		assertEquals(11, frames.size());
		assertTrue(frames.contains(R.drawable.colafoam1) && frames.contains(R.drawable.colafoam11));
		// The same tilt is acted on once the intro is over.
		tilt(-8);
		assertGlass(R.drawable.rightcola, View.INVISIBLE);
	}

	@Test
	public void leftTiltsDrinkFiveStepsThenEndThroughCola4() {
		activity = Robolectric.buildActivity(DrinkingCola.class).setup().get();
		int[] steps = {R.anim.cola1, R.anim.cola2, R.anim.cola3, R.anim.colaanimrepeat, R.anim.colaanim1};
		// In each step the first left tilt starts the animation, and a second one while it plays
		// starts no new step. A level reading after two seconds then restores the full glass and
		// foam.
		for (int step : steps) {
			tilt(-8);
			assertPlaying(step);
			assertGlass(R.drawable.rightcola, View.INVISIBLE);
			tilt(-8);
			assertPlaying(step);
			idle(Duration.ofSeconds(2));
			tilt(0);
			assertGlass(R.drawable.colamain, View.VISIBLE);
		}
		// The sixth left tilt plays cola4, and the screen finishes only once its two seconds have
		// passed.
		tilt(-8);
		assertPlaying(R.anim.cola4);
		assertFalse(activity.isFinishing());
		idle(Duration.ofSeconds(2));
		assertTrue(activity.isFinishing());
		assertEquals(1, shadowOf(activity).getResultCode());
	}

	@Test
	public void rightTiltsDrinkWithLeftColaThenEndThroughCola5() {
		activity = Robolectric.buildActivity(DrinkingCola.class).setup().get();
		int[] steps = {R.anim.cola1, R.anim.cola2, R.anim.cola3, R.anim.colaanim1, R.anim.colaanim1, R.anim.cola5};
		// No level reading comes between right tilts. Each tilt after two seconds plays the next
		// step, colaanim1 twice, and the two seconds after cola5 end the screen.
		for (int step : steps) {
			tilt(8);
			assertPlaying(step);
			assertGlass(R.drawable.leftcola, View.INVISIBLE);
			idle(Duration.ofSeconds(2));
		}
		assertTrue(activity.isFinishing());
		assertEquals(1, shadowOf(activity).getResultCode());
	}

	@Test
	public void leavingTheScreenStopsTheFoamAndReleasesTheAccelerometer() {
		ActivityController<DrinkingCola> screen = Robolectric.buildActivity(DrinkingCola.class).setup();
		activity = screen.get();
		assertTrue(sensors.hasListener(activity));
		screen.pause().stop().destroy();
		assertFalse(sensors.hasListener(activity));
		// After destroy the foam background stays the same object for a further second, so the
		// frame cycle no longer swaps it.
		Drawable foam = activity.foamView.getBackground();
		idle(Duration.ofSeconds(1));
		assertSame(foam, activity.foamView.getBackground());
	}

	private void tilt(float x) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {x, 0, 9.8f}).setTimestamp(System.nanoTime()).build());
	}

	private static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	private void assertGlass(int picture, int foamVisibility) {
		assertEquals(picture, shadowOf(activity.colaView.getBackground()).getCreatedFromResId());
		assertEquals(foamVisibility, activity.foamView.getVisibility());
	}

	/** The glass's running animation is the one the resource describes. */
	private void assertPlaying(int anim) {
		// Animations loaded twice are separate objects, so the check compares class, duration and
		// repeat count. Steps whose resources agree on all three would pass for each other.
		Animation expected = AnimationUtils.loadAnimation(activity, anim);
		Animation running = activity.fullColaLayout.getAnimation();
		assertEquals(expected.getClass(), running.getClass());
		assertEquals(expected.getDuration(), running.getDuration());
		assertEquals(expected.getRepeatCount(), running.getRepeatCount());
	}
}
