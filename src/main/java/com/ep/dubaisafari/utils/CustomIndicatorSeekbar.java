/*
 * Subclass of IndicatorSeekBar that forwards its two- and three-argument constructors and adds no
 * behaviour of its own.
 */
package com.ep.dubaisafari.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.warkiz.widget.IndicatorSeekBar;

public class CustomIndicatorSeekbar extends IndicatorSeekBar {
    public CustomIndicatorSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomIndicatorSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
