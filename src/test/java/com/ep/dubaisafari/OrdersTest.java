/*
 * Covers the order list, reached from MainActivity's ticket icon or from the dashboard, and the
 * ticket detail of one order, with logIn choosing the account whose orders load. statusVisibility
 * reads the screen's own status view by its position beside the list, since each row also has a
 * tv_status. The last test builds OrderDetailActivity directly with an order id the server does
 * not find, once while shown and once after finishing.
 */
package com.ep.dubaisafari;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ep.dubaisafari.adapters.OrderCustomAdapter;
import com.ep.dubaisafari.app.DasboardActivity;
import com.ep.dubaisafari.app.MainActivity;
import com.ep.dubaisafari.app.OrderDetailActivity;
import com.ep.dubaisafari.app.OrderListActivity;
import com.ep.dubaisafari.models.OrderItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's orders and one order's tickets. */
public class OrdersTest extends AppTest {

    /** The screen's own tv_status, the list's sibling (each order row has a tv_status too). */
    private static int statusVisibility(ListView list) {
        // The screen's status is expected as child 1 of the list's parent, and the id check fails
        // the test if the layout puts another view there.
        View status = ((ViewGroup) list.getParent()).getChildAt(1);
        assertEquals(R.id.tv_status, status.getId());
        return status.getVisibility();
    }

    @Test
    public void ticketIconListsOrdersAndARowOpensItsTickets() {
        MainActivity main = launch();
        // Logging in first makes the ticket icon load that account's orders.
        logIn("layla.haddad@example.com", "Safari2026!");
        main.findViewById(R.id.iv_ticket).performClick();
        OrderListActivity orders = follow(main, OrderListActivity.class);
        ListView list = orders.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.GONE, statusVisibility(list));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("PNR: PNR8K4", text(row, R.id.tv_pnr));
        assertEquals("Total amount: 680 AED", text(row, R.id.tv_total_amount));
        // A row that hid the fields of an order without them shows them again for an order with them.
        OrderCustomAdapter adapter = new OrderCustomAdapter(orders, Arrays.asList(new OrderItem(), (OrderItem) list.getAdapter().getItem(1)));
        // The row built for the empty order at position 0 is passed back as convertView for the
        // full order, so the fields it hid must be shown again.
        View reused = adapter.getView(1, adapter.getView(0, null, list), list);
        for (int id : new int[]{R.id.tv_pnr, R.id.tv_total_amount, R.id.tv_created_on}) {
            assertEquals(View.VISIBLE, reused.findViewById(id).getVisibility());
        }

        list.performItemClick(row, 1, 1);
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        // The clicked row passes its order id to the detail screen as an extra.
        assertEquals("Q-9002", detail.getIntent().getStringExtra(OrderDetailActivity.EXTRA_QID));
        ListView tickets = detail.findViewById(R.id.list_view);
        waitUntil(() -> tickets.getAdapter() != null);
        assertEquals(4, tickets.getAdapter().getCount());
        assertEquals("PNR: PNR8K4", text(detail, R.id.tv_pnr));
        assertEquals("Confirmed", text(detail, R.id.tv_order_status));
        View ticket = tickets.getAdapter().getView(3, null, tickets);
        // Ticket names start with their place and the total, here the fourth of four.
        assertEquals("4/4 - Child Combo Pass", text(ticket, R.id.tv_name));
        assertEquals("MC-900204", text(ticket, R.id.tv_media_code));
    }

    @Test
    public void userWithoutOrdersSeesStatus() {
        launch();
        DasboardActivity dashboard = logIn("omar.farouk@example.com", "Savanna123");
        dashboard.findViewById(R.id.btn_myticket).performClick();
        OrderListActivity orders = follow(dashboard, OrderListActivity.class);
        ListView list = orders.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null);
        // This account has no orders, so the list is empty and the status text shows.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, statusVisibility(list));
    }

    @Test
    public void anOrderTheServerDoesNotFindShowsAnErrorUnlessTheUserHasLeft() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra(OrderDetailActivity.EXTRA_QID, "Q-0000");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Waits until the latest alert is no longer the progress dialog, meaning the error dialog
        // has replaced it.
        waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(detail.getString(R.string.generic_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The same reply once the user has left the screen shows no dialog.
        ActivityController<OrderDetailActivity> left = Robolectric.buildActivity(OrderDetailActivity.class, intent);
        // The activity is finished before setup, so its request starts while the screen is already
        // closing.
        left.get().finish();
        left.setup();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitUntil(() -> !progress.isShowing());
        // The progress dialog goes away and no newer alert appears, so the error is never shown on
        // the closed screen.
        assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
    }
}
