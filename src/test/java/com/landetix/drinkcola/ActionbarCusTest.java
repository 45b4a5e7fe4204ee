/*
 * Checks that the span swaps in its own typeface and fakes bold and italic only for the styles the
 * paint's previous face had and the new face lacks.
 */
package com.landetix.drinkcola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActionbarCusTest {

	@Test
	public void fakesOnlyTheStylesTheOldFaceHadAndTheNewOneLacks() {
		Typeface plain = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		TextPaint paint = new TextPaint();
		paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));
		// A serif bold-italic face replaced by plain sans loses both styles, so bold is faked and
		// the text is skewed by -0.25.
		new ActionbarCus("", plain).updateDrawState(paint);
		assertSame(plain, paint.getTypeface());
		assertTrue(paint.isFakeBoldText());
		assertEquals(-0.25f, paint.getTextSkewX(), 0);

		Typeface boldItalic = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
		paint = new TextPaint();
		paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));
		// The new face already has both styles, so nothing is faked; this case goes through
		// updateMeasureState rather than updateDrawState.
		new ActionbarCus("", boldItalic).updateMeasureState(paint);
		assertSame(boldItalic, paint.getTypeface());
		assertFalse(paint.isFakeBoldText());
		assertEquals(0f, paint.getTextSkewX(), 0);
	}
}
