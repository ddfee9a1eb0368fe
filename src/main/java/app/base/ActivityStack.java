/*
 * Static, process-wide record of live activities. BaseActivity adds each one when it is created
 * and removes it when it is destroyed, and finishAll can finish them all at once.
 */
package app.base;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {
    public static Activity currentActivity = null;

    public ActivityStack() {
    }

    public static ArrayList<android.app.Activity> activities = new ArrayList<>();

    /**
     * An exception from any finish call ends the loop, but the list is still cleared.
     */
    public static void finishAll() {
        try {
            for (Activity activity : activities) {
                activity.finish();
            }
        } catch (Exception ignored) {}
        activities.clear();
    }
}
