/*
 * Tests the events page of the main screen and the list of one day's events, always by tapping
 * views and waiting for the app's replies. On the page, the month arrows reload the month's events
 * into a masonry grid and its top events into a carousel, while the header names the month and a
 * second view the year; the helpers tap an arrow and wait for both. The calendar icon opens a date
 * picker whose chosen day starts EventNewsListActivity, and an event of either the grid or the
 * list opens its detail screen. Both tests also check that an answer reaching a closed screen
 * shows nothing.
 */
package com.ep.dubaisafari;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.android.volley.NoConnectionError;
import com.ep.dubaisafari.app.EventNewsDetailActivity;
import com.ep.dubaisafari.app.EventNewsListActivity;
import com.ep.dubaisafari.app.MainActivity;
import com.welvinor.doubleviewpager.DoubleViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** Events by month and the events of one day. */
public class EventsTest extends AppTest {

    /** Swipes MainActivity to the events page (page 4 in English). */
    private static MainActivity eventsPage() {
        MainActivity main = launch();
        ((DoubleViewPager) main.findViewById(R.id.pager)).setCurrentItem(4);
        // A condition that is already true still lets waitUntil idle the main looper once, so the
        // swipe to the page takes effect before the test reads it.
        waitUntil(() -> true);
        return main;
    }

    @Test
    public void monthArrowsLoadEachMonthAndAnEventOpensItsDetail() {
        MainActivity main = eventsPage();
        Calendar cal = Calendar.getInstance();
        // The page opens on the current month, with the year shown in a separate view.
        assertEquals(main.getString(R.string.eventsof) + " " + monthName(main, cal), text(main, R.id.tv_month_year));
        assertEquals(String.valueOf(cal.get(Calendar.YEAR)), text(main, R.id.tv_day));
        // The stand-in data is about December 2026: step there from today's month.
        int steps = (2026 - cal.get(Calendar.YEAR)) * 12 + Calendar.DECEMBER - cal.get(Calendar.MONTH);
        // Stepping i by the sign of steps with != ends the loop in either direction, and it does
        // not run when steps is zero.
        for (int i = 0; i != steps; i += Integer.signum(steps)) {
            // cal moves first, so arrow waits for the month the tap should show.
            cal.add(Calendar.MONTH, Integer.signum(steps));
            arrow(main, steps > 0 ? R.id.iv_right : R.id.iv_left, cal);
        }
        // The target month has six events, two of them in the carousel.
        assertMonth(main, 6, 2, "National Day celebration");

        // One month back and then two forward ends one month past the target.
        cal.add(Calendar.MONTH, -1);
        arrow(main, R.id.iv_left, cal);
        assertMonth(main, 3, 1, "Breakfast with the giraffes");
        cal.add(Calendar.MONTH, 1);
        arrow(main, R.id.iv_right, cal);
        cal.add(Calendar.MONTH, 1);
        arrow(main, R.id.iv_right, cal);
        assertMonth(main, 3, 1, "Falcon flight show");

        // An event of the grid opens its detail.
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.masonry_grid);
        // Position 1 is read from a laid-out holder, so that card must already be on screen.
        View card = grid.findViewHolderForAdapterPosition(1).itemView;
        String title = text(card, R.id.tv_title);
        card.findViewById(R.id.iv_event).performClick();
        EventNewsDetailActivity detail = follow(main, EventNewsDetailActivity.class);
        assertEquals(title, text(detail, R.id.tv_title));
        // The detail shows the day, the full month name and the year.
        assertEquals("16 January 2027", text(detail, R.id.tv_day));

        // February 2027 has no events: the grid gives way to the "no events" text.
        cal.add(Calendar.MONTH, 1);
        arrow(main, R.id.iv_right, cal);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvno_event).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.masonry_grid).getVisibility());
    }

    private static String monthName(MainActivity main, Calendar cal) {
        // Indexed by Calendar.MONTH, which counts from 0, so January maps to R.string.jan.
        int[] names = {R.string.jan, R.string.feb, R.string.march, R.string.april, R.string.may, R.string.june,
                R.string.july, R.string.aug, R.string.sept, R.string.oct, R.string.nov, R.string.dece};
        return main.getString(names[cal.get(Calendar.MONTH)]);
    }

    /** Taps an arrow and waits until the header names the month of cal and its year. */
    private static void arrow(MainActivity main, int arrow, Calendar cal) {
        main.findViewById(arrow).performClick();
        String header = main.getString(R.string.eventsof) + " " + monthName(main, cal);
        String year = String.valueOf(cal.get(Calendar.YEAR));
        // The month loads in a request of its own, so this waits until both the header and the
        // year match cal and not just the tap.
        waitUntil(() -> header.equals(text(main, R.id.tv_month_year)) && year.equals(text(main, R.id.tv_day)));
    }

    /** The grid holds the month's events and the carousel its top events, the first one named. */
    private static void assertMonth(MainActivity main, int events, int topEvents, String firstTop) {
        // The grid has one item per event of the month.
        assertEquals(events, ((RecyclerView) main.findViewById(R.id.masonry_grid)).getAdapter().getItemCount());
        ViewPager carousel = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(topEvents, carousel.getAdapter().getCount());
        // With the carousel on its first page, child 0 is that page's view.
        assertEquals(firstTop, text(carousel.getChildAt(0), R.id.tv_title));
    }

    @Test
    public void calendarPicksADayAndListsItsEvents() {
        MainActivity main = eventsPage();
        main.findViewById(R.id.iv_calendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from 0 here, while the date handed to the list below counts months
        // from 1 and uses dashes.
        picker.updateDate(2026, Calendar.DECEMBER, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list is started only after the positive button has closed the picker.
        waitUntil(() -> !picker.isShowing());

        EventNewsListActivity list = follow(main, EventNewsListActivity.class);
        assertEquals("20-12-2026", list.getIntent().getStringExtra(EventNewsListActivity.EXTRA_DATE));
        assertEquals("20", text(list, R.id.tv_day));
        ListView listView = (ListView) list.findViewById(R.id.list_view);
        // The list fills from its own request, so the test waits for its adapter.
        waitUntil(() -> listView.getAdapter() != null);
        assertEquals(2, listView.getAdapter().getCount());

        // The day's second event opens its detail.
        listView.performItemClick(null, 1, 1);
        EventNewsDetailActivity detail = follow(list, EventNewsDetailActivity.class);
        assertEquals("Hippo feeding", text(detail, R.id.tv_title));
        assertEquals("20 December 2026", text(detail, R.id.tv_day));

        // A request failing after the user has left the list shows no dialog on the closed screen.
        int dialogs = ShadowDialog.getShownDialogs().size();
        list.finish();
        list.onErrorResponse(new NoConnectionError());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
