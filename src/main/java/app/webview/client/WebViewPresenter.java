/*
 * Bridge object returned by the factory; its constructor takes the activity but stores no state.
 */
package app.webview.client;

import com.melvetix.sdk.base.webview.WebViewActivity;

public class WebViewPresenter {

    public WebViewPresenter(WebViewActivity activity) {
    }
}
