/*
 * Drives the account screens under Robolectric the way a user would: views are filled and clicked,
 * and each screen a click starts is built from its intent with follow. Every request goes to the
 * park API that AppTest's static block provides, and a test step waits for its reply with
 * waitUntil or shownMessage before asserting. Within a test the login state lives in Settings and
 * carries over from step to step, which is why some steps clear it or log out before logging in
 * again. The helpers here open login and registration by the same clicks as the app, pick a
 * country from the server's list, and rebuild a screen as a rotation would.
 */
package com.ep.dubaisafari;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ep.dubaisafari.adapters.PlanYourVisitVerticalPagerAdapter;
import com.ep.dubaisafari.app.AppController;
import com.ep.dubaisafari.app.BookTicketWebActivity;
import com.ep.dubaisafari.app.DasboardActivity;
import com.ep.dubaisafari.app.EditProfileActivity;
import com.ep.dubaisafari.app.ForgotPasswordActivity;
import com.ep.dubaisafari.app.LoginActivity;
import com.ep.dubaisafari.app.MainActivity;
import com.ep.dubaisafari.app.OrderListActivity;
import com.ep.dubaisafari.app.RegisterActivity;
import com.ep.dubaisafari.utils.Settings;
import com.welvinor.doubleviewpager.VerticalViewPager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a ticket, logging in, forgot password, registering, the dashboard and editing the profile. */
public class AccountTest extends AppTest {

    /**
     * LAYLA and LAYLA_PASSWORD name an account the server already holds; PASSWORD, ten characters,
     * is used for new accounts and passes the length check that rejects "Short1".
     */
    private static final String LAYLA = "layla.haddad@example.com";
    private static final String LAYLA_PASSWORD = "Safari2026!";
    private static final String PASSWORD = "Desert2026";

    /** Waits out a request's progress dialog and returns the message of the dialog shown after it. */
    private static String shownMessage() {
        // While a request runs, the latest alert dialog is its progress dialog, so this returns
        // once another alert dialog has replaced it; when the form refused the input and sent
        // nothing, the message dialog is already the latest and the wait ends at once.
        waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Makes sure the message read is on screen now, not left over from a dialog already
        // dismissed.
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The login screen as the ticket icon of the main screen opens it when logged out. */
    private static LoginActivity openLogin() {
        MainActivity main = launch();
        // The ticket icon starts LoginActivity without the guest option; follow checks the started
        // class and builds that screen from the same intent.
        main.findViewById(R.id.iv_ticket).performClick();
        return follow(main, LoginActivity.class);
    }

    /** Opens registration from the login screen and picks the United Arab Emirates from the server's countries. */
    private static RegisterActivity openRegister() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        // Registration loads its countries behind a progress dialog, so the picker is opened only
        // after that dialog closes and the list is there.
        waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        pickCountry(register, "United Arab Emirates");
        assertEquals("United Arab Emirates", text(register.getWindow().getDecorView(), R.id.txt_countryres));
        return register;
    }

    /** Opens the screen's country-of-residence picker, with the server's countries, and picks one. */
    private static void pickCountry(Activity screen, String name) {
        screen.findViewById(R.id.btn_showcountry).performClick();
        // The picker is a support-library AlertDialog, so it is fetched through ShadowDialog
        // rather than ShadowAlertDialog.
        ListView countries = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Sixteen is the number of countries in the server's reply, so this also checks that the
        // list came from the server.
        assertEquals(16, countries.getCount());
        int i = 0;
        while (!name.equals(countries.getItemAtPosition(i))) {
            i++;
        }
        // Clicks by position with no row view; the id passed is the position as well.
        countries.performItemClick(null, i, i);
    }

    /**
     * Sets all six fields and taps save, so each call replaces whatever an earlier call typed
     * before the form is checked again.
     */
    private static void fillRegister(RegisterActivity register, String email, String password, String confirm) {
        type(register, R.id.txt_firstname, "Sara");
        type(register, R.id.txt_lastname, "Nasser");
        type(register, R.id.txt_mobile, "0507654321");
        type(register, R.id.txt_email, email);
        type(register, R.id.txt_password, password);
        type(register, R.id.txt_confirmpassword, confirm);
        register.findViewById(R.id.tv_save).performClick();
    }

    private static DasboardActivity submitValidRegistration(RegisterActivity register, String email) {
        fillRegister(register, email, PASSWORD, PASSWORD);
        // The register screen finishes only after the server accepts the account, so waiting on
        // isFinishing waits for that reply.
        waitUntil(register::isFinishing);
        return follow(register, DasboardActivity.class);
    }

    /** The screen as a rotation rebuilds it from its saved state. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T rotate(T screen) {
        // Saves the screen's state into a bundle, then builds a fresh instance of the same class
        // from the same intent and restores it from that bundle; the old instance is left as it
        // was.
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, state);
        return Robolectric.buildActivity((Class<T>) screen.getClass(), screen.getIntent()).setup(state).get();
    }

    private static String freshEmail() {
        // nanoTime makes the address differ from call to call, so a registration with it does not
        // get the taken-email reply.
        return "sara." + System.nanoTime() + "@example.com";
    }

    @Test
    public void bookNowGoesThroughLoginOrGuestThenOpensTheBookingPage() {
        MainActivity main = launch();
        ViewPager sections = main.findViewById(R.id.pager);
        // Section 1 of the main pager is the plan-your-visit column; its vertical page 1 holds the
        // Book now button.
        sections.setCurrentItem(1);
        VerticalViewPager plan = verticalPager(sections, PlanYourVisitVerticalPagerAdapter.class);
        plan.setCurrentItem(1);
        View bookNow = plan.findViewById(R.id.book_now_layout);
        // launch waits until this model has loaded, so the park's booking link is there to compare
        // with.
        String parkLink = AppController.getInstance().planYourVisitBannerModel.book_a_ticket.getBook_now_link();
        assertTrue(parkLink.endsWith("/pages/booking"));

        // Logged out: the login screen in buy mode; its guest "continue" opens the park's booking page.
        bookNow.performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.lin_guest).getVisibility());
        login.findViewById(R.id.tv_continue).performClick();
        BookTicketWebActivity guest = follow(login, BookTicketWebActivity.class);
        assertEquals(parkLink, shadowOf((WebView) guest.findViewById(R.id.webview)).getLastLoadedUrl());

        // A login in buy mode opens the user's own booking page.
        String userLink = parkLink + "?uid=5b0c7e2a-3f41-4c8e-9d27-6a1f0e8b4c11";
        // The main screen is still alive, so its same button is clicked again for the second path.
        bookNow.performClick();
        login = follow(main, LoginActivity.class);
        type(login, R.id.login_username, LAYLA);
        type(login, R.id.login_password, LAYLA_PASSWORD);
        login.findViewById(R.id.tv_save).performClick();
        waitUntil(login::isFinishing);
        BookTicketWebActivity afterLogin = follow(login, BookTicketWebActivity.class);
        assertEquals(userLink, shadowOf((WebView) afterLogin.findViewById(R.id.webview)).getLastLoadedUrl());

        // Logged in: Book now opens the booking page directly.
        bookNow.performClick();
        BookTicketWebActivity direct = follow(main, BookTicketWebActivity.class);
        assertEquals(userLink, shadowOf((WebView) direct.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void loginChecksTheFormThenTheServerAndOpensTheDashboard() {
        LoginActivity login = openLogin();
        // Opened from the ticket icon, login hides the guest option.
        assertEquals(View.GONE, login.findViewById(R.id.lin_guest).getVisibility());

        // An empty password: the form's own message, and no request (no progress dialog).
        type(login, R.id.login_username, LAYLA);
        login.findViewById(R.id.tv_save).performClick();
        assertEquals(login.getString(R.string.pleasefillallthefields), shownMessage());

        type(login, R.id.login_password, "Wrong-pass1");
        login.findViewById(R.id.tv_save).performClick();
        // A non-empty wrong password does reach the server, whose refusal text is shown.
        assertEquals("Invalid email or password", shownMessage());
        assertFalse(login.isFinishing());
        // The logged-in flag is kept as the string "0" or "1".
        assertEquals("0", Settings.getPrefsForuserLoggedin());

        type(login, R.id.login_password, LAYLA_PASSWORD);
        login.findViewById(R.id.tv_save).performClick();
        // Login finishes only on success, so this waits for the server's reply before following to
        // the dashboard.
        waitUntil(login::isFinishing);
        DasboardActivity dashboard = follow(login, DasboardActivity.class);
        assertEquals("1", Settings.getPrefsForuserLoggedin());
        assertEquals(LAYLA, Settings.getPrefsForuserEmail());
        assertEquals("Dubai", Settings.getPrefsForuserCity());
        assertEquals("5b0c7e2a-3f41-4c8e-9d27-6a1f0e8b4c11", Settings.getGUID());
        assertEquals("Layla Haddad", text(dashboard.getWindow().getDecorView(), R.id.tv_name));

        // An account without a mobile number (JSON null in the reply) logs in as well.
        Settings.clearUser();
        logIn("hessa.rashid@example.com", "Oasis2026!");
        // A JSON null mobile is stored as an empty string.
        assertEquals("", Settings.getPrefsForuserMobile());
    }

    @Test
    public void forgotPasswordShowsTheServersMessage() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_forgot).performClick();
        ForgotPasswordActivity forgot = follow(login, ForgotPasswordActivity.class);

        type(forgot, R.id.login_username, LAYLA);
        forgot.findViewById(R.id.tv_forgot).performClick();
        assertEquals("Instructions to reset your password have been sent to " + LAYLA, shownMessage());

        // A fresh address, so the server has no account for it.
        type(forgot, R.id.login_username, "nobody." + System.nanoTime() + "@example.com");
        forgot.findViewById(R.id.tv_forgot).performClick();
        assertEquals("No account is registered with this email", shownMessage());

        // A reply that comes after the user has left the screen shows no dialog.
        forgot.findViewById(R.id.tv_forgot).performClick();
        forgot.finish();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitUntil(() -> !progress.isShowing());
        // Once the progress dialog has closed it is still the latest alert dialog, which shows
        // that no message dialog was created for the closed screen.
        assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void registerChecksTheFormAndTheServerThenLogsIn() {
        RegisterActivity register = openRegister();
        String email = freshEmail();

        // Bad input: the form's own errors, and no request (the progress dialog stays closed).
        fillRegister(register, "sara.example.com", PASSWORD, PASSWORD);
        assertEquals(register.getString(R.string.invalidemail),
                ((EditText) register.findViewById(R.id.txt_email)).getError().toString());
        fillRegister(register, email, "Short1", "Short1");
        assertEquals(register.getString(R.string.passwordlengthshort),
                ((EditText) register.findViewById(R.id.txt_password)).getError().toString());
        fillRegister(register, email, PASSWORD, PASSWORD + "x");
        assertEquals(register.getString(R.string.password_mismatch),
                ((EditText) register.findViewById(R.id.txt_confirmpassword)).getError().toString());
        // None of the three tries opened a progress dialog, so nothing was sent.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // A taken e-mail: the server's message.
        fillRegister(register, LAYLA, PASSWORD, PASSWORD);
        assertEquals("This email is already registered", shownMessage());
        // A refused registration keeps the screen open with its form as typed.
        assertFalse(register.isFinishing());

        // A rotation keeps the picked country, so the form still signs up.
        DasboardActivity dashboard = submitValidRegistration(rotate(register), email);
        assertEquals("1", Settings.getPrefsForuserLoggedin());
        assertEquals("Sara Nasser", text(dashboard.getWindow().getDecorView(), R.id.tv_name));

        // The new account logs in.
        Settings.clearUser();
        // Logging in again with the new account checks that the server stored it, country
        // included.
        DasboardActivity again = logIn(email, PASSWORD);
        assertEquals("Sara Nasser", text(again.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("United Arab Emirates", Settings.getPrefsForuserCountryname());
    }

    @Test
    public void dashboardShowsProfileAndRecentOrdersAndItsButtonsLead() {
        // Launching first loads the app's data as in normal use; logIn then opens login directly.
        launch();
        DasboardActivity dashboard = logIn(LAYLA, LAYLA_PASSWORD);
        View screen = dashboard.getWindow().getDecorView();
        assertEquals("Layla Haddad", text(screen, R.id.tv_name));
        // The personal block joins e-mail, mobile and country with line breaks.
        assertEquals(LAYLA + "\n0501234567\nUnited Arab Emirates", text(screen, R.id.tv_personal));

        // Recent orders, newest first; expanding one shows its adult and child tickets.
        ExpandableListView orders = dashboard.findViewById(R.id.expandible_listview);
        // The orders arrive in a separate reply, and the list gets its adapter only then.
        waitUntil(() -> orders.getExpandableListAdapter() != null);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_tickets).getVisibility());
        ListAdapter rows = orders.getAdapter();
        // Three orders, each a collapsed group row.
        assertEquals(3, rows.getCount());
        assertEquals("PNR: PNR7Q2", text(rows.getView(0, null, orders), R.id.tv_pnr));
        orders.performItemClick(null, 0, 0);
        // Expanding the first order adds one child row, a nested ExpandableListView at position 1
        // holding that order's tickets.
        assertEquals(4, rows.getCount());
        ExpandableListView ticketGroups = (ExpandableListView) rows.getView(1, null, orders);
        ListAdapter tickets = ticketGroups.getAdapter();
        // Two ticket groups, adult and child, with their counts in the text.
        assertEquals(2, tickets.getCount());
        assertEquals("2 Adult Day Pass", text(tickets.getView(0, null, ticketGroups), R.id.rowSecondText));
        assertEquals("1 Child Day Pass", text(tickets.getView(1, null, ticketGroups), R.id.rowSecondText));
        ticketGroups.performItemClick(null, 0, 0);
        // Expanding the adult group adds its two tickets: positions 1 and 2 are those tickets,
        // position 3 the child group, so position 2 is the second adult ticket.
        assertEquals(4, tickets.getCount());
        View ticket = tickets.getView(2, null, ticketGroups);
        assertEquals("MC-900102", text(ticket, R.id.rowThirdText2));

        // The QR code opens the image viewer with that one image.
        ticket.findViewById(R.id.iv_barcode).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // The viewer's content view has the image pager as its first child; one page means only
        // the tapped code is shown.
        ViewPager images = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, images.getAdapter().getCount());

        // Each button starts its own screen; follow takes the next started intent, so each click
        // must be followed before the next one.
        dashboard.findViewById(R.id.tv_profile).performClick();
        follow(dashboard, EditProfileActivity.class);
        dashboard.findViewById(R.id.btn_myticket).performClick();
        follow(dashboard, OrderListActivity.class);
        dashboard.findViewById(R.id.btn_bookticket).performClick();
        BookTicketWebActivity book = follow(dashboard, BookTicketWebActivity.class);
        assertEquals(Settings.getPrefsForuserBookingUrl(),
                shadowOf((WebView) book.findViewById(R.id.webview)).getLastLoadedUrl());
        // Logout clears the stored user, names included, starts the main screen and finishes the
        // dashboard.
        dashboard.findViewById(R.id.tv_logout).performClick();
        assertEquals("0", Settings.getPrefsForuserLoggedin());
        assertEquals("", Settings.getPrefsForuserFname());
        follow(dashboard, MainActivity.class);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void editProfileSavesChangesAndRefusesAWrongOldPassword() {
        String email = freshEmail();
        // A freshly registered account, so the profile changes below do not touch an account other
        // tests rely on.
        DasboardActivity dashboard = submitValidRegistration(openRegister(), email);
        dashboard.findViewById(R.id.tv_profile).performClick();
        EditProfileActivity edit = follow(dashboard, EditProfileActivity.class);
        // The edit screen loads the profile and countries behind a progress dialog; the form is
        // read after it closes.
        waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        View form = edit.getWindow().getDecorView();
        assertEquals("Sara", text(form, R.id.txt_firstname));
        assertEquals(email, text(form, R.id.txt_email));
        assertEquals("United Arab Emirates", text(form, R.id.txt_countryres));

        type(edit, R.id.txt_oldpassword, "Not-my-password");
        type(edit, R.id.txt_newpassword, "NewSecret99");
        type(edit, R.id.txt_confirmnewpassword, "NewSecret99");
        edit.findViewById(R.id.tv_save).performClick();
        // A wrong current password is refused by the server and the screen stays open for another
        // try.
        assertEquals("Current password is incorrect", shownMessage());
        assertFalse(edit.isFinishing());

        // A country picked before a rotation stays picked.
        pickCountry(edit, "Saudi Arabia");
        // The picked country must survive the rebuild, as the header check after the wait shows.
        edit = rotate(edit);
        waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Saudi Arabia", text(edit, R.id.txt_countryres));

        // Emptying the three password fields makes this save a profile change alone, so the
        // account's password stays PASSWORD for the login below.
        type(edit, R.id.txt_oldpassword, "");
        type(edit, R.id.txt_newpassword, "");
        type(edit, R.id.txt_confirmnewpassword, "");
        type(edit, R.id.txt_city, "Al Ain");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("Your profile has been updated", shownMessage());
        // A successful save closes the edit screen after its message.
        assertTrue(edit.isFinishing());

        // The next login (with the unchanged password) returns the new city.
        dashboard.findViewById(R.id.tv_logout).performClick();
        // Logout clears the stored city too, so the value read after logging in again comes from
        // the server's reply.
        assertEquals("", Settings.getPrefsForuserCity());
        logIn(email, PASSWORD);
        assertEquals("Al Ain", Settings.getPrefsForuserCity());
        assertEquals("Saudi Arabia", Settings.getPrefsForuserCountryname());
    }
}
