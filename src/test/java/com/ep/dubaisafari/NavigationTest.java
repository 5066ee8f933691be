/*
 * Exercises MainActivity's five horizontal sections and the screens they lead to: swipes and links
 * between sections, the reversed order in Arabic, banner detail with sharing, the happiness vote
 * inline on phones and in a dialog on tablets, and the star-animal gallery. assertSection is the
 * shared check. It compares the pager item, title, background colour, indicator dots and last
 * analytics screen view with the section's entries in TITLES, COLOURS and SCREENS. page and
 * moreInfo find banners by title across every built column, so the tests do not depend on which
 * children the pagers hold.
 */
package com.ep.dubaisafari;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ep.dubaisafari.adapters.ExplorerVerticalPagerAdapter;
import com.ep.dubaisafari.app.AppController;
import com.ep.dubaisafari.app.DetailActivity;
import com.ep.dubaisafari.app.MainActivity;
import com.ep.dubaisafari.app.StarAnimalsActivity;
import com.ep.dubaisafari.models.BannerModel;
import com.ep.dubaisafari.utils.Settings;
import com.welvinor.doubleviewpager.DoubleViewPager;
import com.welvinor.doubleviewpager.VerticalViewPager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Moving between the sections, banner details, sharing, the happiness vote (phone and tablet) and the star-animal gallery. */
public class NavigationTest extends AppTest {

    /**
     * TITLES, COLOURS and SCREENS run in parallel, indexed by section 0 to 4, and assertSection
     * reads all three with one index.
     */
    private static final int[] TITLES = {R.string.app_name, R.string.plan_your_visit, R.string.explorer,
            R.string.education, R.string.events};
    private static final int[] COLOURS = {R.color.color_orange, R.color.color_persian_green,
            R.color.color_brilliant_raspberry, R.color.color_deep_magenta, R.color.color_smalt};
    private static final String[] SCREENS = {"Home Banner", "Plan Your Visit", "Explore", "Kid's Education", "Events"};

    @Test
    public void swipesAndOtherLinksMoveBetweenSections() {
        MainActivity main = launch();
        DoubleViewPager pager = main.findViewById(R.id.pager);
        List<BannerModel> home = AppController.getInstance().homeBannerModels;
        List<BannerModel> education = AppController.getInstance().educationBannerModels;

        moreInfo(pager, home.get(1).getTitle()).performClick(); // "other" link to plan_your_visit
        // In left-to-right order the pager item and the section index are the same.
        assertSection(main, 1, 1);
        for (int section = 2; section <= 4; section++) {
            pager.setCurrentItem(section);
            assertSection(main, section, section);
        }
        pager.setCurrentItem(3);
        // The education column is moved to page 2 so its third banner is built before its link is
        // clicked.
        showPage(pager, education.get(0).getTitle(), 2);
        moreInfo(pager, education.get(2).getTitle()).performClick(); // "other" link to events
        assertSection(main, 4, 4);
        pager.setCurrentItem(0);
        assertSection(main, 0, 0);
    }

    @Test
    public void arabicReversesTheOrderAndLinksLandOnTheirSection() {
        // With language 1 the sections run in reverse, so the pager item is 4 minus the section:
        // home is item 4, plan your visit item 3, events item 0.
        Settings.setLanguage(1);
        MainActivity main = launch();
        DoubleViewPager pager = main.findViewById(R.id.pager);
        List<BannerModel> home = AppController.getInstance().homeBannerModels;
        List<BannerModel> education = AppController.getInstance().educationBannerModels;
        assertEquals(4, pager.getCurrentItem());
        assertEquals("حديقة السفاري", title(main));
        main.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE); // a drag let go on home
        // lower_view must be fully opaque once the drag ends on home.
        assertEquals(1f, main.findViewById(R.id.lower_view).getAlpha(), 0);
        assertEquals("مرحبًا بكم في سفاري بارك", home.get(0).getTitle());

        moreInfo(pager, home.get(1).getTitle()).performClick(); // plan_your_visit
        assertSection(main, 3, 1);
        assertEquals("خطط لزيارتك", title(main));
        pager.setCurrentItem(1);
        assertSection(main, 1, 3);
        showPage(pager, education.get(0).getTitle(), 2);
        moreInfo(pager, education.get(2).getTitle()).performClick(); // events
        assertSection(main, 0, 4);
        pager.setCurrentItem(4);
        assertSection(main, 4, 0);
    }

    @Test
    public void homeAndEducationBannersOpenDetailWithShare() {
        MainActivity main = launch();
        DoubleViewPager pager = main.findViewById(R.id.pager);
        BannerModel banner = AppController.getInstance().homeBannerModels.get(0);
        moreInfo(pager, banner.getTitle()).performClick();
        DetailActivity detail = follow(main, DetailActivity.class);
        waitUntil(() -> true);
        assertEquals("Safari Park", text(detail, R.id.tv_page_title));
        assertEquals("Welcome to Safari Park", text(detail, R.id.tv_title));
        String description = text(detail, R.id.tv_description);
        assertTrue(description, description.startsWith("Safari Park is home to more than a hundred species"));
        // The description is rendered from HTML, so no raw paragraph tag may remain.
        assertFalse(description, description.contains("<p>"));
        assertActionBar(detail, R.color.color_orange);
        ViewPager cover = detail.findViewById(R.id.view_pager);
        // A single cover image shows the pager but hides its page indicator.
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(1, cover.getAdapter().getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.indicator).getVisibility());

        // The share icon opens the system chooser with the page's link
        View share = detail.findViewById(R.id.iv_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("http://.+/pages/h-1"));
        assertEquals("Safari Park", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // Item 3 is education, whose detail bar takes the deep-magenta colour.
        pager.setCurrentItem(3);
        moreInfo(pager, "School trips").performClick();
        detail = follow(main, DetailActivity.class);
        assertEquals("Education", text(detail, R.id.tv_page_title));
        assertEquals("School trips", text(detail, R.id.tv_title));
        assertTrue(text(detail, R.id.tv_description).startsWith("Our educators lead classes"));
        assertActionBar(detail, R.color.color_deep_magenta);
    }

    @Test
    public void happyButtonPostsTheVoteIntoTheInlineWebView() {
        MainActivity main = launch();
        main.findViewById(R.id.btn_happy).performClick();
        // On a phone no dialog opens and the vote page shows in the main screen's own WebView.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, main.findViewById(R.id.webView_happy).getVisibility());
        assertVotePosted(main.findViewById(R.id.webView_happy));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp")
    public void onTabletsTheVoteDialogClosesWithItsCloseImage() {
        MainActivity main = launch();
        main.findViewById(R.id.btn_happy).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.webView_happy).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertVotePosted(dialog.findViewById(R.id.webView_happy));

        // Back does not close the vote dialog; only its close image does.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.img_close).isShown());
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
    }

    private static void assertVotePosted(WebView webView) {
        // Robolectric's WebView does not record postUrl: check the client, settings and the post.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The client takes over the app's done scheme and leaves ordinary https loads to the
        // WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "happiness://done"));
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://vote.example/next"));
        String posted = null;
        // The last entry under the tag is the most recent post.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VotingManager")) {
            posted = item.msg;
        }
        assertNotNull(posted);
        // The message is the endpoint followed by a JSON body, which must name the provider, an
        // application block and the SDK note, and must carry no transaction or micro-app fields.
        assertTrue(posted, posted.startsWith("Posting vote to https://happinessmeterqa.dubai.gov.ae/HappinessMeter2/MobilePostDataService: {"));
        assertTrue(posted, posted.contains("\"serviceProvider\":\"DSG\""));
        assertTrue(posted, posted.contains("\"application\":{"));
        assertTrue(posted, posted.contains("\"notes\":\"MobileSDK Vote\""));
        assertFalse(posted, posted.contains("\"transaction\""));
        assertFalse(posted, posted.contains("microApp"));
    }

    @Test
    public void starAnimalGalleryPagesToItsEnd() {
        MainActivity main = launch();
        DoubleViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        VerticalViewPager explorer = verticalPager(pager, ExplorerVerticalPagerAdapter.class);
        // sort_order counts from 1, so subtracting one gives the page index of the star-animals
        // page.
        explorer.setCurrentItem(AppController.getInstance().explorerBannerModel.our_star_animals.getSort_order() - 1);
        waitUntil(() -> true);
        ((View) explorer.findViewById(R.id.tv_starAnimal1).getParent()).performClick();
        StarAnimalsActivity star = follow(main, StarAnimalsActivity.class);
        waitUntil(() -> star.findViewById(R.id.cover_layout) != null);
        star.findViewById(R.id.cover_layout).performClick();

        DetailActivity detail = follow(star, DetailActivity.class);
        waitUntil(() -> true);
        ViewPager gallery = detail.findViewById(R.id.view_pager);
        int count = gallery.getAdapter().getCount();
        assertTrue("gallery of " + count, count >= 3);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.indicator).getVisibility());
        // Steps through every page one by one, so the gallery ends on the last page.
        for (int page = 1; page < count; page++) {
            gallery.setCurrentItem(page);
            waitUntil(() -> true);
        }
        assertEquals(count - 1, gallery.getCurrentItem());
        // A ViewPager keeps the current page and its neighbours by default, so on the last page
        // only it and the previous page remain.
        assertEquals(2, gallery.getChildCount()); // pages left behind were destroyed
    }

    /** Lets the colour and title animations finish, then checks the section on show. */
    private static void assertSection(MainActivity main, int rawItem, int section) {
        // The 500 ms idle lets the colour and title animations finish before anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The raw item differs from the section in Arabic, so both are passed in.
        assertEquals(rawItem, ((DoubleViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(main.getString(TITLES[section]), title(main));
        assertEquals(ContextCompat.getColor(main, COLOURS[section]),
                ((ColorDrawable) main.findViewById(R.id.iv_background).getBackground()).getColor());
        ViewGroup dots = main.findViewById(R.id.view_pager_indicator);
        for (int i = 0; i < dots.getChildCount(); i++) {
            // The dot of the current section is fully opaque and every other dot is at half alpha.
            assertEquals(i == section ? 1f : .5f, dots.getChildAt(i).getAlpha(), 0.001f);
        }
        List<Map<String, String>> hits = AppController.getDefaultTracker().getSentHits();
        // The last analytics hit must be a screen view ("&t") whose screen name ("&cd") is the
        // section's entry in SCREENS.
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals("screenview", hit.get("&t"));
        assertEquals(SCREENS[section], hit.get("&cd"));
    }

    private static void assertActionBar(DetailActivity detail, int colour) {
        assertEquals(ContextCompat.getColor(detail, colour),
                ((ColorDrawable) detail.findViewById(R.id.iv_action_bar).getBackground()).getColor());
    }

    private static String title(MainActivity main) {
        return text(main, R.id.tv_title);
    }


    /** The banner page titled so, in whichever section's column it is built. */
    private static View page(DoubleViewPager pager, String title) {
        // Searches every built column and each of its children, and returns the first page whose
        // title matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup column = (ViewGroup) pager.getChildAt(i);
            for (int j = 0; j < column.getChildCount(); j++) {
                TextView tv = column.getChildAt(j).findViewById(R.id.tv_title);
                if (tv != null && title.equals(tv.getText().toString())) {
                    return column.getChildAt(j);
                }
            }
        }
        throw new AssertionError("no page " + title);
    }

    private static View moreInfo(DoubleViewPager pager, String title) {
        View button = page(pager, title).findViewById(R.id.more_info_layout);
        // Checking that the button is visible keeps a click on a hidden button from passing
        // unnoticed.
        assertEquals(View.VISIBLE, button.getVisibility());
        return button;
    }

    /** Swipes the column holding the titled page down to the given page. */
    private static void showPage(DoubleViewPager pager, String title, int position) {
        ((ViewPager) page(pager, title).getParent()).setCurrentItem(position);
        waitUntil(() -> true);
    }
}
