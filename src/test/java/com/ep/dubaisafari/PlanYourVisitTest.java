/*
 * Drives the plan-your-visit column of the main screen's two-way pager through its pages, checking
 * what each page builds and where its clicks lead. planColumn selects outer item 1 and returns
 * that column's vertical pager. showPage then swipes that pager to a position and finds the built
 * page by a view id and, where given, a title. After each click the resulting detail screen,
 * dialog or started intent is read back, so every check follows the click that caused it. The last
 * test builds the adapter by hand from a small JSON text, so that one position has no banner.
 */
package com.ep.dubaisafari;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ep.dubaisafari.adapters.PlanYourVisitVerticalPagerAdapter;
import com.ep.dubaisafari.app.DetailActivity;
import com.ep.dubaisafari.app.MainActivity;
import com.ep.dubaisafari.models.PlanYourVisitBannerModel;
import com.welvinor.doubleviewpager.DoubleViewPager;
import com.welvinor.doubleviewpager.VerticalViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plan-your-visit page's banners, ticket prices, attractions grid and location page. */
public class PlanYourVisitTest extends AppTest {

    @Test
    public void infoBannersAndTicketPrices() {
        MainActivity main = launch();
        VerticalViewPager plan = planColumn(main);

        View opening = showPage(plan, 0, R.id.tv_title, "Opening hours");
        // A banner's more-info row opens a detail screen, which follow returns so its page title,
        // banner title and text can be read.
        opening.findViewById(R.id.more_info_layout).performClick();
        View detail = follow(main, DetailActivity.class).getWindow().getDecorView();
        assertEquals("Plan your visit", text(detail, R.id.tv_page_title));
        assertEquals("Opening hours", text(detail, R.id.tv_title));
        assertTrue(text(detail, R.id.tv_description).startsWith("The park opens every day"));

        // Page 1 has no title, so it is found by its tickets layout alone; each of its three
        // children is one ticket row with two prices, tv_entry1 and tv_entry2.
        ViewGroup tickets = showPage(plan, 1, R.id.tickets_layout, null).findViewById(R.id.tickets_layout);
        assertEquals(3, tickets.getChildCount());
        View dayPass = tickets.getChildAt(0);
        assertEquals("Day pass", text(dayPass, R.id.tv_title));
        assertEquals("85 AED", text(dayPass, R.id.tv_entry1));
        assertEquals("35 AED", text(dayPass, R.id.tv_entry2));
        assertEquals("220 AED", text(tickets.getChildAt(2), R.id.tv_entry1));
        // Clicking a ticket row shows its notes in a dialog; the message joins the adult and child
        // lines, with a blank line between the two groups.
        dayPass.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("ADULT (12+)\nEntry to all four villages\n\nCHILD (3-11)\nChildren under 3 enter free",
                shadowOf(dialog).getMessage().toString());

        // Page 2 hides its more-info row, while page 5's link points at another part of the outer
        // pager: its click moves the outer pager to item 4 instead of opening a screen.
        assertEquals(View.INVISIBLE, showPage(plan, 2, R.id.tv_title, "Park rules").findViewById(R.id.more_info_layout).getVisibility());
        showPage(plan, 5, R.id.tv_title, "Guided tours").findViewById(R.id.more_info_layout).performClick(); // "other" link to events
        assertEquals(4, ((DoubleViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void attractionsGridAndLocationPage() {
        MainActivity main = launch();
        VerticalViewPager plan = planColumn(main);

        // Page 3 holds a grid of six cells; cell 0 is built straight from the adapter and handed
        // to performItemClick, so the grid's item listener runs without a layout pass.
        GridView grid = showPage(plan, 3, R.id.gridview, null).findViewById(R.id.gridview);
        assertEquals(6, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Baobab Café", text(cell, R.id.tv_title));
        grid.performItemClick(cell, 0, 0);
        View screen = follow(main, DetailActivity.class).getWindow().getDecorView();
        assertEquals("Attractions and facilities", text(screen, R.id.tv_page_title));
        assertEquals("Baobab Café", text(screen, R.id.tv_title));
        assertTrue(text(screen, R.id.tv_description).startsWith("Sandwiches, salads and fresh juice"));
        // Unlike the banner detail, this attraction detail hides its share icon and shows its
        // image pager.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_share).getVisibility()); // no share link
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_pager).getVisibility());

        // Page 4 is found by its map view. Each of its three links starts an activity.
        // getNextStartedActivity also removes that start from the queue, so each read sees the
        // next start.
        View location = showPage(plan, 4, R.id.mapView, null);
        assertEquals("Find us", text(location, R.id.tv_banner_title));
        assertTrue(findText(location.findViewById(R.id.mapView), "Google Play services"));
        location.findViewById(R.id.layout_download_map).performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map link only has to be a web address ending in /pages/park-map, on any host, so the
        // check holds whatever server address the run uses.
        assertTrue(map.getDataString(), map.getDataString().matches("http://.+/pages/park-map"));
        location.findViewById(R.id.layout_makani_app).performClick();
        assertEquals(Uri.parse("market://details?id=com.dm.makani"), shadowOf(main).getNextStartedActivity().getData());
        location.findViewById(R.id.tv_take_me_there).performClick();
        Intent geo = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The directions link is a geo URI whose query repeats the same point, 25.118,55.459.
        assertEquals("geo:25.118,55.459?q=25.118,55.459", geo.getDataString());
    }

    @Test
    public void pageThatNoBannerClaimsIsEmptyAndOtherLinkWithoutListenerIsIgnored() {
        MainActivity main = launch();
        // A fresh pager that is not attached to the activity, so the children counted below come
        // from this adapter alone.
        VerticalViewPager column = new VerticalViewPager(main);
        // The JSON claims two rows but gives one banner, with sort_order 1, which fills position 0
        // and leaves position 1 without a banner; the third argument is null.
        PlanYourVisitVerticalPagerAdapter adapter = new PlanYourVisitVerticalPagerAdapter(main, PlanYourVisitBannerModel.toObject(
                "{\"row_count\":2,\"results\":[{\"sort_order\":1,\"more_info\":\"other\"}]}"), null, new View(main));
        ((View) adapter.instantiateItem(column, 0)).findViewById(R.id.more_info_layout).performClick();
        // Clicking position 0's other link with no listener must not throw, and position 1 must
        // still be built, so both pages end up as children of the column.
        adapter.instantiateItem(column, 1);
        assertEquals(2, column.getChildCount());
    }

    /**
     * Outer item 1 is the plan-your-visit column; verticalPager then picks the vertical pager
     * whose adapter is of the given class.
     */
    private static VerticalViewPager planColumn(MainActivity main) {
        DoubleViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        return verticalPager(pager, PlanYourVisitVerticalPagerAdapter.class);
    }

    /** Swipes the column to the page and returns the built page holding the view id (and title). */
    private static View showPage(VerticalViewPager column, int position, int id, String title) {
        column.setCurrentItem(position);
        waitUntil(() -> true);
        // Only pages the pager has built are children, so the search covers the chosen page and
        // its neighbours. The title tells apart pages that share an id, as pages 0, 2 and 5 all
        // have tv_title. When a title is given, the found view must be a TextView or the cast
        // fails.
        for (int i = 0; i < column.getChildCount(); i++) {
            View view = column.getChildAt(i).findViewById(id);
            if (view != null && (title == null || title.equals(((TextView) view).getText().toString()))) {
                return column.getChildAt(i);
            }
        }
        // Reaching here means no built page matched, so the test fails and names the wanted
        // position.
        throw new AssertionError("page " + position + " not built");
    }

    /**
     * Depth-first search of the view tree for a TextView whose text contains the part. It stops at
     * the first match and returns false for leaves of any other type.
     */
    private static boolean findText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }
}
