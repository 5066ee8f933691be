// Stand-in for the DoubleViewPager library (com.welvinor.doubleviewpager), which no registry
// serves: written from the app's own calls (MainActivity). A horizontal pager whose pages are
// the VerticalViewPagers made by a DoubleViewPagerAdapter; all of them are kept alive.
package com.welvinor.doubleviewpager;

import android.content.Context;
import android.util.AttributeSet;

public class DoubleViewPager extends HorizontalViewPager {

    public DoubleViewPager(Context context) {
        super(context);
    }

    public DoubleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(DoubleViewPagerAdapter adapter) {
        // Keeps every vertical pager (and so each column's vertical position) alive.
        setOffscreenPageLimit(Math.max(1, adapter.getCount() - 1));
        super.setAdapter(adapter);
    }

    /**
     * Jumps to the page (onPageSelected when it changes), then reports SCROLL_STATE_IDLE: a smooth
     * scroll would only settle through drawing, which a test host may never do.
     */
    @Override
    public void setCurrentItem(int item) {
        boolean moved = item != getCurrentItem();
        super.setCurrentItem(item, false);
        if (moved && listener != null) {
            listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }
}
