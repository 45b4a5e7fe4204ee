/*
 * A TextView that looks up a font file name in its fontAsset attribute and uses that asset as its
 * typeface. Both XML constructors read the attribute and pass it to applyFontAsset. The code-only
 * constructor sets no font.
 */
package com.landetix.drinkcola;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //We need to get the font name from a custom attribute
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColaComponent, 0, 0);
        String fontName = a.getString(R.styleable.ColaComponent_fontAsset);
        a.recycle();
        applyFontAsset(fontName);
    }

    public CustomTextView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is passed as the default style attribute, so a theme style can supply fontAsset
        // when the layout does not.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColaComponent, defStyle, 0);
        String fontName = a.getString(R.styleable.ColaComponent_fontAsset);
        a.recycle();
        applyFontAsset(fontName);
    }

    public CustomTextView(Context context) {
        super(context);
    }

    private void applyFontAsset(String font) {
        //Yes we are loading this resource here in UI thread
        if (!isInEditMode() && font != null) {
            // A new Typeface is built from the asset for every view created. The layout editor and
            // views without the attribute keep the default font.
            Typeface face = Typeface.createFromAsset(getContext().getAssets(), font);
            setTypeface(face);
        }
    }

}
