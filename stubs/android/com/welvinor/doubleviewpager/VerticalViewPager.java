// Stand-in for the DoubleViewPager library (com.welvinor.doubleviewpager), which no registry
// serves: written from the app's own calls (MainActivity and the vertical pager adapters).
// A support ViewPager turned vertical: touch coordinates are swapped on the way in and a page
// transformer moves each page from beside the current one to below it. It hands itself to its
// adapter as the container, sizes pages added without layout params to its own size, and
// rebuilds a page when notifyDataSetChanged answers POSITION_NONE (all as ViewPager does).
package com.welvinor.doubleviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class VerticalViewPager extends ViewPager {

    /** Same three callbacks and state values (ViewPager.SCROLL_STATE_*) as ViewPager's listener. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private OnPageChangeListener listener;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is the page's distance from the current one in pages.
                page.setTranslationX(-position * page.getWidth());
                page.setTranslationY(position * page.getHeight());
            }
        });
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset,
                            Math.round(positionOffset * getHeight()));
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

    /** A single slot: each call replaces the previous listener (the adapters call it from instantiateItem). */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    // This pager moves vertically, so it tells an enclosing horizontal pager it cannot scroll
    // sideways, and answers vertical questions with its paging ability.
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev); // gives the children the event as it came
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    /** Swaps x and y, scaled so that a drag over the height pages like a drag over the width. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    /**
     * ViewPager asks this before taking a drag, with the swapped coordinates: turned back here, a
     * child under the finger that can still scroll vertically keeps the drag.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        float width = getWidth();
        float height = getHeight();
        return childCanScrollVertically(v, checkV, Math.round(dx * height / width),
                Math.round(y * width / height), Math.round(x * height / width));
    }

    private static boolean childCanScrollVertically(View v, boolean checkV, int dy, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && childCanScrollVertically(child, true, dy,
                        x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        return checkV && v.canScrollVertically(-dy);
    }
}
