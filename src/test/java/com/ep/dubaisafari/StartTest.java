/*
 * Covers the launcher's start. The first test lets the start run and checks the stored GUID, the
 * four banner sets and the main screen title. The second queues failures for three start requests
 * before the splash screen is built, then answers each error dialog's retry. It fails the banners
 * once more and checks that MainActivity is started only once after all content has come in.
 */
package com.ep.dubaisafari;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.ep.dubaisafari.app.AppController;
import com.ep.dubaisafari.app.MainActivity;
import com.ep.dubaisafari.app.SplashScreenActivity;
import com.ep.dubaisafari.utils.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void launcherLoadsContentAndOpensMain() {
        MainActivity main = launch();
        AppController app = AppController.getInstance();
        assertFalse(Settings.getGUID().isEmpty());
        assertFalse(app.homeBannerModels.isEmpty());
        assertFalse(app.educationBannerModels.isEmpty());
        assertFalse(app.planYourVisitBannerModel.results.isEmpty());
        assertFalse(app.explorerBannerModel.results.isEmpty());
        assertEquals(main.getString(R.string.app_name),
                ((android.widget.TextView) main.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Offline at start: each retry sends the request that failed, and MainActivity opens once. */
    @Test
    public void retriesOfFailedStartRequestsSendThemAgainAndOpenMainOnce() {
        answerNext("getHomeBanner", new NoConnectionError());
        answerNext("getPlanYourVisit", new NoConnectionError());
        // A 500 with a bare JSON body also shows a dialog, so the three failures give three
        // dialogs.
        answerNext("getNewsEvents", new ServerError(new NetworkResponse(500, "{}".getBytes(), false, 0, null)));
        // setup runs create, start and resume, so the start requests are sent and fail before the
        // dialogs are read.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(3, shown.size());
        assertEquals(splash.getString(R.string.no_internet), shadowOf((AlertDialog) shown.get(0)).getMessage().toString());
        // Failing the banners again before the retries makes the first retry show a fourth dialog,
        // while the other two retries succeed.
        answerNext("getHomeBanner", new NoConnectionError());
        retry(shown.get(0));
        retry(shown.get(1));
        retry(shown.get(2));
        // Idling the main looper lets the retried answers arrive and the new dialog show.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ShadowDialog.getShownDialogs().size()); // the banners failed again
        retry(ShadowDialog.getShownDialogs().get(3));

        AppController app = AppController.getInstance();
        waitUntil(() -> app.homeBannerModels != null && app.planYourVisitBannerModel != null);
        // Advancing the main looper's clock three seconds runs any delayed work still waiting
        // before MainActivity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        follow(splash, MainActivity.class);
        // No second start is queued, so MainActivity was started once despite four retries.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Clicks the positive button to retry; the dialog must be an AlertDialog or the cast fails.
     */
    private static void retry(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
