/*
 * Back-button handler for a web view screen: it steps back in the page history when possible,
 * otherwise falls back to the activity's own back handling.
 */
package app.webview;

import android.view.View;

import app.webview.impl.DefaultWebViewHelper;
import com.melvetix.sdk.base.webview.WebViewActivity;

public class BackClickListener implements View.OnClickListener {

    public final WebViewActivity activity;

    public BackClickListener(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public void onClick(View v) {
        // Assumes the activity's webHelper is a DefaultWebViewHelper; any other type throws
        // ClassCastException here.
        DefaultWebViewHelper webViewHelper = (DefaultWebViewHelper) activity.webHelper;
        if (webViewHelper.webView != null && webViewHelper.webView.canGoBack()) {
            webViewHelper.webView.goBack();
        } else {
            webViewHelper.activity.onBackPressed();
        }
    }
}
