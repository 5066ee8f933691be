/*
 * Shows one calendar item on its own screen. onCreate copies the static calendarItem into the
 * instance field before anything else, so the screen keeps the item it opened with even if the
 * static is later replaced, and a null there finishes the screen before any view is built. Text
 * fields go through showText, which hides any empty one, and the cover URLs from the intent feed a
 * ViewPager whose pages, through CoverAdapter, open a full-screen viewer filtered for the current
 * colour mode.
 */
package com.ep.dubaisafari.app;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.models.NewsEventDetailModel;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.Settings;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.Date;
import java.util.Locale;

import jp.wasabeef.fresco.processors.GrayscalePostprocessor;
import jp.wasabeef.fresco.processors.gpu.InvertFilterPostprocessor;

import me.relex.circleindicator.CircleIndicator;

/**
 * One event: cover pager, title, category, date, start time, duration, HTML description and
 * share. The item comes through the static calendarItem (set by the caller before
 * startActivity) and the covers through EXTRA_COVER_KEY. Any field may be empty; top events
 * carry no category, description or location.
 */
public class EventNewsDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Being static, it lasts only as long as the process; it is read once, at the start of
     * onCreate.
     */
    public static NewsEventDetailModel.CalendarItem calendarItem;

    private NewsEventDetailModel.CalendarItem item;
    /**
     * Shared by setUpCovers, CoverAdapter and showViewer; the adapter is attached only after the
     * empty check, so it never sees null here.
     */
    private String[] covers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = calendarItem;
        // After the process was killed the static field is empty: nothing to show.
        if (item == null) {
            finish();
            return;
        }
        // Locale, layout and header are set only after the null check, so a finished screen builds
        // nothing.
        AppUtils.changeLocale(this, getWindow());
        setContentView(R.layout.activity_event_news_detail);
        AccessibilityActivity.setUpHeader(this, R.string.events, ContextCompat.getColor(this, R.color.color_smalt));
        View ivShare = findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the header's layout unchanged, and an invisible icon
        // takes no taps, so onClick only runs when a link exists.
        ivShare.setVisibility(TextUtils.isEmpty(item.share_link) ? View.INVISIBLE : View.VISIBLE);

        showText(R.id.tv_title, item.title);
        showText(R.id.tv_category, item.category);
        showText(R.id.tv_day, formatDate(item.date));
        // Passing null instead of the bare label hides the row: an empty start_time hides
        // tv_starttime rather than showing a label with no value.
        showText(R.id.tv_starttime, TextUtils.isEmpty(item.start_time) ? null : getString(R.string.starttime) + ": " + item.start_time);
        showText(R.id.tv_duration, TextUtils.isEmpty(item.duration) ? null : getString(R.string.duration) + ": " + item.duration);
        // The full description is preferred; the short one is the fallback, so top events without
        // a description can still show text.
        String description = TextUtils.isEmpty(item.description) ? item.short_description : item.description;
        TextView tvDescription = (TextView) findViewById(R.id.tv_description);
        // Set so that links inside the HTML description respond to taps.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        showText(R.id.tv_description, TextUtils.isEmpty(description) ? null : AppUtils.fromHtml(description));

        setUpCovers(getIntent().getStringArrayExtra("EXTRA_COVER_KEY"));
    }

    /**
     * Shows text in the view, or hides the view when there is none.
     */
    private void showText(int id, CharSequence text) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * "yyyy-MM-dd" as "dd MMMM yyyy", the month named in the app's language and the numbers in
     * Latin digits as on the events grid; unreadable text is shown as it came.
     */
    private static String formatDate(String date) {
        // Empty text skips parsing; a null parse result returns the input unchanged. For example
        // "2018-03-05" becomes "05 March 2018" in English.
        Date parsed = TextUtils.isEmpty(date) ? null : AppUtils.formatDate(date, "yyyy-MM-dd", Locale.ENGLISH);
        if (parsed == null) {
            return date;
        }
        // Only the month name follows the language; day and year are formatted separately.
        Locale monthLocale = Settings.getLanguage() == Settings.LANGUAGE_ARABIC ? new Locale("ar") : Locale.ENGLISH;
        return AppUtils.format(parsed, "dd") + " " + AppUtils.format(parsed, "MMMM", monthLocale) + " " + AppUtils.format(parsed, "yyyy");
    }

    private void setUpCovers(String[] coverUrls) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        covers = coverUrls;
        // A single empty URL counts as no covers, so the pager and indicator are hidden rather
        // than showing one blank page.
        if (covers == null || covers.length == 0 || (covers.length == 1 && TextUtils.isEmpty(covers[0]))) {
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            return;
        }
        viewPager.setAdapter(new CoverAdapter());
        // One cover needs no dots, so the indicator is only wired up for two or more.
        if (covers.length > 1) {
            // Both black/white modes share one pair of dot drawables; blue-and-yellow and normal
            // each have their own.
            if (Settings.getIsBlackAndWhite() || Settings.getIsWhitwAndBlack()) {
                indicator.configureIndicator(10, 15, 5, 0, 0, R.drawable.circle_gray, R.drawable.circle_black);
            } else if (Settings.getIsBlueAndYellow()) {
                indicator.configureIndicator(10, 15, 5, 0, 0, R.drawable.circle_black, R.drawable.circle_blue);
            } else {
                indicator.configureIndicator(10, 15, 5, 0, 0, R.mipmap.dark_raspberry_circle, R.mipmap.raspberry_circle);
            }
            indicator.setViewPager(viewPager);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the full-screen viewer at the tapped cover, grey in the black/white modes and inverted
     * in blue-and-yellow, as the detail screen does.
     */
    private void showViewer(int position) {
        // The viewer pages through the same covers array, opening at the tapped index.
        ImageViewer.Builder<String> builder = new ImageViewer.Builder<>(this, covers)
                .setStartPosition(position)
                .setCustomDraweeHierarchyBuilder(GenericDraweeHierarchyBuilder.newInstance(getResources())
                        .setProgressBarImage(R.drawable.loadingpic)
                        .setPlaceholderImage(R.drawable.loadingpic));
        // The normal mode adds no image request builder, so covers appear unfiltered.
        if (Settings.getIsBlackAndWhite() || Settings.getIsWhitwAndBlack()) {
            builder.setCustomImageRequestBuilder(ImageViewer.createImageRequestBuilder().setPostprocessor(new GrayscalePostprocessor()));
        } else if (Settings.getIsBlueAndYellow()) {
            builder.setCustomImageRequestBuilder(ImageViewer.createImageRequestBuilder().setPostprocessor(new InvertFilterPostprocessor(this)));
        }
        builder.show();
    }

    /**
     * Share (iv_share).
     */
    @Override
    public void onClick(View view) {
        AppUtils.share(item.share_link, this);
    }

    /**
     * Cover pages, built from the detail screen's listitem_image page.
     */
    private class CoverAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // covers is non-null and non-empty here, since setUpCovers returns before attaching
            // the adapter otherwise.
            return covers.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key and the view are the same
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // attachToRoot is false because the page is added explicitly below; destroyItem
            // removes it again.
            View page = getLayoutInflater().inflate(R.layout.listitem_image, container, false);
            ImageView ivEvent = (ImageView) page.findViewById(R.id.iv_event);
            Glide.with(EventNewsDetailActivity.this)
                    .load(covers[position])
                    .placeholder(R.drawable.loadingpic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivEvent);
            // The final position is captured per page, so each cover opens the viewer at its own
            // index.
            ivEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showViewer(position);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
