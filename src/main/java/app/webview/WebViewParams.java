/*
 * Holds the activity for one web view screen, plus a cookie domain and photo path shared
 * statically by all instances.
 */
package app.webview;

import app.base.BaseActivity;

public class WebViewParams {
    public static String cookieDomain;
    public static String photoPath;

    public BaseActivity activity;

    public WebViewParams(BaseActivity activity) {
        this.activity = activity;
    }
}
