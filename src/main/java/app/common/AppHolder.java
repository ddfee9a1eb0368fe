/*
 * Keeps a static reference to the application and opens a web page by starting WebViewActivity
 * with the page's url and title as intent extras.
 */
package app.common;

import android.content.Context;
import android.content.Intent;

import app.application.GuideApplication;
import com.melvetix.sdk.base.webview.WebViewActivity;

/**
 * Holds the application and opens web pages in WebViewActivity.
 */
public class AppHolder {
    public static GuideApplication app;

    public static void openPage(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // FlashActivityTest reads the page back through the url and defaultTitle keys.
        intent.putExtra("url", url);
        intent.putExtra("defaultTitle", title);
        context.startActivity(intent);
    }
}
