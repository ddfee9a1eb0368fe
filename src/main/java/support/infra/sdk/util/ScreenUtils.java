/*
 * Converts dp to pixels using the screen density.
 */
package support.infra.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 1dp at density 1.5 is 1.5 +
        // 0.5 = 2.0, so 2px.
        return (int) (dp * getDisplayMetrics(context).density + 0.5F);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
