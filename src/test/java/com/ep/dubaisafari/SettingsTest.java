/*
 * Opens settings from the main screen's gear icon and drives its rows by position. Rows 0, 4 and 5
 * open server pages, 1 logs in or opens the profile, 2 opens accessibility, 3 shares and 6
 * switches language. Row titles are read from views built straight from the adapter, and clicks
 * use performItemClick with a null view. Accessibility and language changes are checked on the
 * MainActivity returned by restart, after saving. Backgrounds are read as plain ColorDrawable
 * colours.
 */
package com.ep.dubaisafari;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ep.dubaisafari.app.AccessibilityActivity;
import com.ep.dubaisafari.app.DasboardActivity;
import com.ep.dubaisafari.app.DetailActivity;
import com.ep.dubaisafari.app.ForgotPasswordActivity;
import com.ep.dubaisafari.app.LoginActivity;
import com.ep.dubaisafari.app.MainActivity;
import com.ep.dubaisafari.app.SettingsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and accessibility. */
public class SettingsTest extends AppTest {

    private static SettingsActivity openSettings(MainActivity main) {
        main.findViewById(R.id.iv_gear).performClick();
        return follow(main, SettingsActivity.class);
    }

    /**
     * Builds the row view fresh from the adapter rather than reading a laid-out child, so any row
     * can be read without scrolling.
     */
    private static String rowTitle(ListView list, int row) {
        return text(list.getAdapter().getView(row, null, list), R.id.tv_title);
    }

    /**
     * Exact-match, depth-first search for a TextView with this text. The loop's instanceof test
     * means leaves have no children to search.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Valid only where the background is a plain colour; any other drawable fails the cast.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void rowsOpenServerPagesShareAndLogInOrProfile() {
        MainActivity main = launch();
        SettingsActivity settings = openSettings(main);
        ListView list = (ListView) settings.findViewById(R.id.list_view);
        // Before login, row 1 is the login row.
        assertEquals(settings.getString(R.string.login), rowTitle(list, 1));
        // The page rows act once the server's settings have come in.
        waitUntil(() -> {
            // Row 0 is clicked again on each check until a start is pending. peek leaves that
            // start queued, so the loop below skips the click for row 0 and follow takes it.
            list.performItemClick(null, 0, 0);
            return shadowOf(settings).peekNextStartedActivity() != null;
        });
        // Each entry holds a row position, its page title and a phrase from its text.
        String[][] pages = {{"0", "About us", "Safari Park cares for more than a hundred species"},
                {"4", "Contact us", "hello@safaripark.example"}, {"5", "Privacy policy", "We never sell your data."}};
        for (String[] page : pages) {
            int row = Integer.parseInt(page[0]);
            if (row != 0) {
                list.performItemClick(null, row, row);
            }
            View detail = follow(settings, DetailActivity.class).getWindow().getDecorView();
            assertEquals(page[1], text(detail, R.id.tv_page_title));
            assertTrue(text(detail, R.id.tv_description).contains(page[2]));
        }

        // Row 3 starts a chooser that wraps the share intent, whose text ends with the app page
        // address.
        list.performItemClick(null, 3, 3);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/pages/app"));

        // Row 1 opens login. After logIn, a fresh settings screen shows my profile in row 1, which
        // opens the dashboard with DIRECT_PROFILE set to DIRECT_PROFILE_NO.
        list.performItemClick(null, 1, 1);
        follow(settings, LoginActivity.class);
        logIn("omar.farouk@example.com", "Savanna123");
        SettingsActivity again = openSettings(main);
        ListView rows = (ListView) again.findViewById(R.id.list_view);
        assertEquals(again.getString(R.string.myprofile), rowTitle(rows, 1));
        rows.performItemClick(null, 1, 1);
        DasboardActivity dashboard = follow(again, DasboardActivity.class);
        assertEquals("DIRECT_PROFILE_NO", dashboard.getIntent().getStringExtra("DIRECT_PROFILE"));
    }

    @Test
    public void languageRowSwitchesToArabicAndRestarts() {
        SettingsActivity settings = openSettings(launch());
        ListView list = (ListView) settings.findViewById(R.id.list_view);
        // While the app is in English, row 6 offers the Arabic label, and clicking it switches the
        // app to Arabic.
        assertEquals("العربية", rowTitle(list, 6));
        list.performItemClick(null, 6, 6);

        // After restart the main screen shows its Arabic title and welcome line and lays out right
        // to left, and row 6 now offers English.
        MainActivity main = restart(settings);
        View root = main.getWindow().getDecorView();
        assertEquals("حديقة السفاري", text(root, R.id.tv_title));
        assertEquals(View.LAYOUT_DIRECTION_RTL, root.getLayoutDirection());
        assertTrue(shows(root, "مرحبًا بكم في سفاري بارك"));
        assertEquals("English", rowTitle((ListView) openSettings(main).findViewById(R.id.list_view), 6));
    }

    /** Settings row 2, then the mode and font step chosen and saved; returns the restarted MainActivity. */
    private static MainActivity saveAccessibility(MainActivity main, int mode, int fontStep) {
        // mode is a radio button id and fontStep a seek bar step; after save, restart returns the
        // new MainActivity.
        SettingsActivity settings = openSettings(main);
        ((ListView) settings.findViewById(R.id.list_view)).performItemClick(null, 2, 2);
        AccessibilityActivity screen = follow(settings, AccessibilityActivity.class);
        screen.findViewById(mode).performClick();
        ((SeekBar) screen.findViewById(R.id.sb_font_size)).setProgress(fontStep);
        screen.findViewById(R.id.tv_save).performClick();
        return restart(screen);
    }

    @Test
    public void blueAndYellowWithBigFontShowAfterRestart() {
        MainActivity main = launch();
        float normalSize = ((TextView) main.findViewById(R.id.tv_title)).getTextSize();
        SettingsActivity settings = openSettings(main);
        ((ListView) settings.findViewById(R.id.list_view)).performItemClick(null, 2, 2);
        AccessibilityActivity screen = follow(settings, AccessibilityActivity.class);
        // The defaults are normal mode and font step 1.
        assertEquals(R.id.rb_normal, ((RadioGroup) screen.findViewById(R.id.rg_mode)).getCheckedRadioButtonId());
        assertEquals(1, ((SeekBar) screen.findViewById(R.id.sb_font_size)).getProgress());

        // Blue and yellow with step 2 gives a yellow background and a larger title than the size
        // read before any change.
        main = saveAccessibility(main, R.id.rb_blue_yellow, 2);
        assertEquals(ContextCompat.getColor(main, R.color.color_yellow), background(main.findViewById(R.id.iv_background)));
        assertTrue(((TextView) main.findViewById(R.id.tv_title)).getTextSize() > normalSize);
    }

    @Test
    public void oneModeAtATimeAndForgotPasswordOpensInWhiteAndBlack() {
        // Black and white gives a black background.
        MainActivity main = saveAccessibility(launch(), R.id.rb_black_white, 1);
        assertEquals(ContextCompat.getColor(main, android.R.color.black), background(main.findViewById(R.id.iv_background)));
        // Black-and-white is checked first everywhere: it must be off once white-and-black is saved.
        main = saveAccessibility(main, R.id.rb_white_black, 1);
        // White and black gives white here, and also on the forgot-password screen, reached
        // through the ticket icon and the login screen.
        int white = ContextCompat.getColor(main, android.R.color.white);
        assertEquals(white, background(main.findViewById(R.id.iv_background)));

        main.findViewById(R.id.iv_ticket).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        login.findViewById(R.id.tv_forgot).performClick();
        ForgotPasswordActivity forgot = follow(login, ForgotPasswordActivity.class);
        assertEquals(white, background(forgot.findViewById(R.id.iv_background)));
    }
}
