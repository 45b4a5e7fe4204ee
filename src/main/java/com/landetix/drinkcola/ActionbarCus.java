package com.landetix.drinkcola;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that sets one fixed Typeface for both drawing and measuring, so text is laid out with the
 * same font it is drawn with.
 */
public class ActionbarCus extends TypefaceSpan{

    private final Typeface typeface;

    /**
     * Span to be used for custom typeface in the text view
     * @param family {@link String}
     * @param typeface {@link Typeface}
     */
    public ActionbarCus(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyStyle(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint, typeface);
    }

    /**
     * Apply the styles
     * @param paint {@link Paint}
     * @param typeface {@link Typeface}
     */
    private static void applyStyle(Paint paint, Typeface typeface) {
        int oldStyle;

        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = Typeface.NORMAL;
        } else {
            oldStyle = old.getStyle();
        }
        // Style bits the old face had that the new face lacks are simulated. For example, old
        // BOLD_ITALIC over a plain face gives fake = BOLD|ITALIC, which turns on both fake bold
        // and skew.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }

}
