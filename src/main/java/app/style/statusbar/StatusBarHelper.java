/*
 * Sets a window's status bar colour and switches dark status-bar icons on or off. The Activity
 * overload applies both to the activity's window.
 */
package app.style.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, and dark icons on a light bar.
 */
public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int color, boolean light) {
        setStatusBarColor(activity.getWindow(), color);
        setLightStatusBar(activity.getWindow(), light);
    }

    public static void setStatusBarColor(Window window, int color) {
        // The translucent-status flag must be cleared and the bar-background flag set, or the
        // window does not draw the colour passed to setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setLightStatusBar(Window window, boolean light) {
        View decorView = window.getDecorView();
        // Reads the current flags and sets or clears only the light-bar bit, so other system UI
        // flags already on the decor view are kept.
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
