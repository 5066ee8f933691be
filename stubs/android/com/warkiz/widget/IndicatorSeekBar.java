// Stand-in for the IndicatorSeekBar library (com.warkiz.widget), which no registry serves:
// written from the app's own use (utils/CustomIndicatorSeekbar forwards the XML constructors).
// A plain seek bar; setMax/setProgress/getProgress and the listener are SeekBar's own.
package com.warkiz.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

public class IndicatorSeekBar extends AppCompatSeekBar {

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
