/*
 * Checks that the policy screen loads its text behind a progress dialog, shows it under an
 * ActionbarCus-styled title and finishes on home. It also checks that readAssetText ends every
 * line of its output with a newline and returns an empty string for a missing asset.
 */
package com.landetix.drinkcola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

	@Test
	public void loadsPolicyBehindProgressDialogUnderStyledTitleAndHomeFinishes() {
		PausedExecutorService loader = new PausedExecutorService();
		// The paused executor holds the load, so the dialog and the hidden layout can be seen
		// first.
		ShadowPausedAsyncTask.overrideExecutor(loader);
		Policy activity = Robolectric.buildActivity(Policy.class).setup().get();
		assertTrue(activity.progressDialog.isShowing());
		assertEquals(View.GONE, activity.policyLayout.getVisibility());

		loader.runAll();
		// Running the task is not enough, because its completion reaches the screen through the
		// main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.progressDialog.isShowing());
		assertEquals(View.VISIBLE, activity.policyLayout.getVisibility());
		assertTrue(activity.contentView.getText().toString().startsWith("This app collects no personal data."));
		assertEquals("What the app uses:\nThe accelerometer, while the drinking screen is open.\n\n",
				activity.infoView.getText().toString());
		assertEquals("Questions about this policy:\nWrite to the developers through the app's store page.\n",
				activity.contactView.getText().toString());

		CharSequence title = activity.getSupportActionBar().getTitle();
		assertEquals("Privacy Policy", title.toString());
		// The title must carry exactly one ActionbarCus span over its text.
		assertEquals(1, ((Spanned) title).getSpans(0, title.length(), ActionbarCus.class).length);

		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void readAssetTextEndsEveryLineAndGivesEmptyForMissingAsset() {
		Policy policy = new Policy();
		String text = policy.readAssetText(RuntimeEnvironment.getApplication(), "colaprivacy.txt");
		// The text has three lines, each ended by a newline, the last included.
		assertEquals(3, text.split("\n").length);
		assertTrue(text.endsWith("page.\n"));
		// A missing asset gives an empty string instead of an exception.
		assertEquals("", policy.readAssetText(RuntimeEnvironment.getApplication(), "missing.txt"));
	}
}
