package com.ep.dubaisafari.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * The app's text view. It reads Settings.getFontSize() once, when it is constructed, and scales
 * its text size by twice that value in percent: small (-10) gives 80 %, big (10) gives 120 %.
 * A later change shows only in views created afterwards, which is why the accessibility screen
 * restarts the app.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
        applyFontSize();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontSize();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontSize();
    }

    private void applyFontSize() {
        // Settings is not read in the layout preview, nor before AppController has initialised it.
        if (isInEditMode() || Settings.getPrefs() == null) {
            return;
        }
        int fontSize = Settings.getFontSize();
        if (fontSize != Settings.FONT_SIZE_NORMAL) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * (1 + fontSize * 2 / 100f));
        }
    }
}
