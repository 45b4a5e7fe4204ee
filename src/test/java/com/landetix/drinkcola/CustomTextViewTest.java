/*
 * Checks that CustomTextView loads the asset font named by a layout attribute, and leaves the
 * default face alone when no such attribute is given.
 */
package com.landetix.drinkcola;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomTextViewTest {

	@Test
	public void appliesTheFontNamedByItsLayoutAttribute() {
		Context context = RuntimeEnvironment.getApplication();
		View layout = LayoutInflater.from(context).inflate(R.layout.activity_policy, null);
		TextView content = layout.findViewById(R.id.content);
		// The identity check expects repeated createFromAsset calls for one asset name to give the
		// same Typeface object, so the view's face must come from that same asset.
		assertSame(Typeface.createFromAsset(context.getAssets(), "Cantarell-Bold.ttf"), content.getTypeface());
	}

	@Test
	public void keepsTheDefaultFontWithoutTheAttribute() {
		TextView plain = new CustomTextView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		// An empty attribute set must leave the face that a plain TextView gets.
		assertSame(new TextView(RuntimeEnvironment.getApplication()).getTypeface(), plain.getTypeface());
	}
}
