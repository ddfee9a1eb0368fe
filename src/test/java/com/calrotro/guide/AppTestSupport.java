/*
 * Base class for the Robolectric tests. Before each test it resets the app's static state and
 * grants the phone-state permission. Its helpers run the main looper, check and start the activity
 * the app launched last, and find shown views by their text.
 */
package com.calrotro.guide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.base.ActivityStack;
import app.network.ParamCache;
import app.permission.PermissionManager;
import app.util.PreferenceHelper;

/**
 * Runs each test on a new application, as a new process would: the app's static singletons are
 * reset, and the phone-state permission that every screen asks for is granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestSupport {

    @Before
    public void newProcess() {
        // Statics outlive a single test in the same JVM, so the cached preferences and permission
        // manager are dropped here. They are rebuilt on first use against the new application.
        PreferenceHelper.instance = null;
        PermissionManager.instance = null;
        // The stack and current activity are emptied so no screen from an earlier test counts as
        // open, for example for logout's LoginActivity check.
        ActivityStack.activities.clear();
        ActivityStack.currentActivity = null;
        // Starts each test with an empty token in the header map, as if nobody had logged in.
        // AppInitializer later overwrites it with the stored token.
        ParamCache.params.put("Authorization", "");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, answers from the stand-in server included, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Uses 15 seconds of wall-clock time, since network answers arrive on other threads and
        // reach the main looper only as posted messages.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Each pass runs everything due on the main looper, where BaseRequest posts its
            // results, then checks the condition, then sleeps 20ms.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    public static void idleFor(long millis) {
        // Moves the paused main looper's clock forward and runs the messages that fall due, so
        // delayed posts can be checked at exact times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the app asked Android to start last, as Android would. */
    public static <T extends Activity> T startNext(Class<T> expected) {
        // Takes the intent off the queue of started activities, so each call uses up one launch.
        // peekNextStartedActivity, used in the tests, only looks.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        // setup runs create, start, resume and visible with the captured intent, so the activity
        // sees the extras it was sent.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the given string, compared
     * by characters with styling ignored.
     */
    public static View findByText(View view, String text) {
        // isShown needs the view and every ancestor visible, so matching text inside a hidden or
        // gone parent is passed over.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
