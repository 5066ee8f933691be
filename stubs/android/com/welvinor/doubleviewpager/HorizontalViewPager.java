// Stand-in for the DoubleViewPager library (com.welvinor.doubleviewpager), which no registry
// serves: written from the app's own calls (MainActivity). A support ViewPager with one
// page-change listener slot typed as this class's own nested listener.
package com.welvinor.doubleviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HorizontalViewPager extends ViewPager {

    /** Same three callbacks and state values (ViewPager.SCROLL_STATE_*) as ViewPager's listener. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    OnPageChangeListener listener;

    public HorizontalViewPager(Context context) {
        this(context, null);
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** Replaces the previous listener; nothing is sent when the listener is attached. */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }
}
