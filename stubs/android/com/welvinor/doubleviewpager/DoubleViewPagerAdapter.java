// Stand-in for the DoubleViewPager library (com.welvinor.doubleviewpager), which no registry
// serves: written from the app's own calls (MainActivity). Page i of the horizontal pager is a
// VerticalViewPager showing the i-th vertical adapter.
package com.welvinor.doubleviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class DoubleViewPagerAdapter extends PagerAdapter {

    private final List<PagerAdapter> verticalAdapters;

    public DoubleViewPagerAdapter(Context context, List<PagerAdapter> verticalAdapters) {
        // The context given is the application's; the vertical pagers are built from the
        // container's (the activity's) context instead, so they get its theme.
        this.verticalAdapters = verticalAdapters;
    }

    @Override
    public int getCount() {
        return verticalAdapters.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VerticalViewPager pager = new VerticalViewPager(container.getContext());
        container.addView(pager);
        pager.setAdapter(verticalAdapters.get(position));
        return pager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        VerticalViewPager pager = (VerticalViewPager) object;
        // Releases the adapter (and its pages) before it can be put on a new pager.
        pager.setAdapter(null);
        container.removeView(pager);
    }
}
