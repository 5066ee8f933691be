package com.ep.dubaisafari;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ep.dubaisafari.app.AppController;
import com.ep.dubaisafari.app.DasboardActivity;
import com.ep.dubaisafari.app.LoginActivity;
import com.ep.dubaisafari.app.MainActivity;
import com.ep.dubaisafari.app.SplashScreenActivity;
import com.ep.dubaisafari.utils.NetworkManager;
import com.ep.dubaisafari.utils.Settings;
import com.welvinor.doubleviewpager.VerticalViewPager;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import parkservice.ParkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in park API, which one server per test JVM
 * serves on a free loopback port; WebServices reads its address from "parkservice.url".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        if (System.getProperty("parkservice.url") == null) {
            ParkServer server = ParkServer.start(0, new File("stubs/parkservice/data"));
            System.setProperty("parkservice.url", server.baseUrl());
        }
    }

    /** Lets the main looper run, with Volley's answers, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /**
     * Answers the next request of the given command here instead of at the stand-in, as it is
     * queued: a VolleyError goes to its error listener (NoConnectionError: the API could not be
     * reached), anything else to its listener as the reply.
     */
    protected static void answerNext(String command, Object answer) {
        NetworkManager.getInstance().getRequestQueue().addRequestEventListener(new RequestQueue.RequestEventListener() {
            private boolean answered;

            @Override
            public void onRequestEvent(Request<?> request, int event) {
                try {
                    if (answered || event != RequestQueue.RequestEvent.REQUEST_QUEUED || request.isCanceled()
                            || !new String(request.getBody()).contains("\"command\":\"" + command + "\"")) {
                        return;
                    }
                    answered = true;
                    if (answer instanceof VolleyError) {
                        request.deliverError((VolleyError) answer);
                    } else {
                        Method deliver = Request.class.getDeclaredMethod("deliverResponse", Object.class);
                        deliver.setAccessible(true);
                        deliver.invoke(request, answer);
                    }
                    request.cancel();
                } catch (AuthFailureError | ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The column of MainActivity's section pager whose pages the given adapter type builds. */
    protected static VerticalViewPager verticalPager(ViewPager pager, Class<? extends PagerAdapter> type) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            VerticalViewPager column = (VerticalViewPager) pager.getChildAt(i);
            if (type.isInstance(column.getAdapter())) {
                return column;
            }
        }
        throw new AssertionError("no column of " + type);
    }

    /** Starts the activity that the given one has just started, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Starts the app from the launcher and lets the splash move on to MainActivity. */
    protected static MainActivity launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AppController app = AppController.getInstance();
        waitUntil(() -> app.homeBannerModels != null && app.planYourVisitBannerModel != null
                && app.explorerBannerModel != null && app.educationBannerModels != null
                && app.todayNewsEventsModel != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow(splash, MainActivity.class);
    }

    /** Follows the restart through the splash that the given screen has just started, on to MainActivity. */
    protected static MainActivity restart(Activity from) {
        SplashScreenActivity splash = follow(from, SplashScreenActivity.class);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return follow(splash, MainActivity.class);
    }

    /** Logs in on the login screen, opened as the ticket icon opens it, and follows to the dashboard. */
    protected static DasboardActivity logIn(String email, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("EXTRA_KEY", "VALUE_NORMAL");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.tv_save).performClick();
        waitUntil(() -> login.isFinishing());
        assertEquals("1", Settings.getPrefsForuserLoggedin());
        return follow(login, DasboardActivity.class);
    }
}
