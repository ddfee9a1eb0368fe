/*
 * Base client handler that only stores the web view activity, which subclasses reach through the
 * activity field.
 */
package app.webview.client;

import app.webview.factory.WebViewClientHandler;
import com.melvetix.sdk.base.webview.WebViewActivity;

public class WebViewCallbacks  implements WebViewClientHandler {

    public WebViewActivity activity;

    public WebViewCallbacks(WebViewActivity activity) {
        this.activity = activity;
    }
}
