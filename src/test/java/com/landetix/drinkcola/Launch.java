/*
 * Plays one scripted session of the app and reports it on standard output. With the activity
 * property set to Policy it opens the policy screen; otherwise it opens the drinking screen and
 * feeds it the comma-separated x values of the tilts property. After setup and after each tilt the
 * main looper advances two seconds, and the glass drawable and foam state are printed. Either path
 * ends by drawing the screen into a PNG under target.
 */
package com.landetix.drinkcola;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: runs the app in Robolectric as a phone would (see README), e.g.
 * mvn -q test -Dtest=Launch -Dtilts=-8,0,-8 or mvn -q test -Dtest=Launch -Dactivity=Policy.
 * Its name is outside surefire's default patterns, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void run() throws Exception {
		// The phone's speaker: every sound resource plays for 300 ms.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// Comparing from the literal side copes with an unset property. Any other value, or none,
		// runs the drinking screen.
		if ("Policy".equals(System.getProperty("activity"))) {
			policy();
		} else {
			drink();
		}
	}

	private void drink() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();
		sensors.addSensor(accelerometer);
		DrinkingCola activity = Robolectric.buildActivity(DrinkingCola.class).setup().get();
		idle();
		print("intro", activity);
		// An unset property yields one blank entry, which is skipped, so only the intro is
		// printed. For example, -8,0,-8 gives three readings, and a non-numeric entry makes
		// parseFloat throw and fail the run.
		for (String tilt : System.getProperty("tilts", "").split(",")) {
			if (tilt.isBlank()) {
				continue;
			}
			float x = Float.parseFloat(tilt);
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] {x, 0, 9.8f}).setTimestamp(System.nanoTime()).build());
			idle();
			print("tilt " + tilt, activity);
		}
		save(activity);
		// The result code is printed only once the screen is finishing.
		if (activity.isFinishing()) {
			System.out.println("result " + shadowOf(activity).getResultCode());
		}
	}

	private void policy() throws Exception {
		// A paused executor holds background tasks, so the dialog state can be printed before the
		// policy text loads. runAll then executes the load, and idle delivers its result.
		PausedExecutorService loader = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loader);
		Policy activity = Robolectric.buildActivity(Policy.class).setup().get();
		System.out.println("loading, progress dialog shown: " + activity.progressDialog.isShowing());
		loader.runAll();
		idle();
		System.out.println("title: " + activity.getSupportActionBar().getTitle());
		System.out.println("content: " + activity.contentView.getText());
		System.out.println("info: " + activity.infoView.getText());
		System.out.println("contact: " + activity.contactView.getText());
		save(activity);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		System.out.println("home pressed, finished: " + activity.isFinishing());
	}

	/**
	 * Every step gets a fixed two seconds of looper time.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static void print(String step, DrinkingCola activity) {
		int glass = shadowOf(activity.colaView.getBackground()).getCreatedFromResId();
		// Prints the resource entry name of the glass background, such as colamain.
		System.out.println(step + ": glass " + activity.getResources().getResourceEntryName(glass)
				+ ", foam " + (activity.foamView.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
	}

	/** Saves what the screen shows as target/NAME.png. */
	private static void save(Activity activity) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, since FileOutputStream does not create it. PNG
		// is lossless, so the quality value has no effect.
		try (FileOutputStream out = new FileOutputStream("target/" + activity.getClass().getSimpleName() + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
