/*
 * Supplies a web view activity with its three collaborators: a WebViewPresenter as JS bridge, a
 * DefaultWebViewHelper as client handler, which also builds the WebView, and a UrlInterceptor as
 * bridge handler. Each call returns a new instance bound to the given activity, so calling
 * createClientHandler twice adds two WebViews.
 */
package app.webview.impl;

import app.webview.client.UrlInterceptor;
import app.webview.client.WebViewPresenter;
import app.webview.factory.JsBridgeHandler;
import app.webview.factory.WebViewClientHandler;
import app.webview.factory.WebViewComponentFactory;
import com.melvetix.sdk.base.webview.WebViewActivity;

public class WebViewFactory implements WebViewComponentFactory {

    @Override
    public WebViewPresenter createJsBridge(WebViewActivity activity) {
        return new WebViewPresenter(activity);
    }

    @Override
    public WebViewClientHandler createClientHandler(WebViewActivity activity) {
        return new DefaultWebViewHelper(activity);
    }

    @Override
    public JsBridgeHandler createJsBridgeHandler(WebViewActivity activity) {
        return new UrlInterceptor(activity);
    }
}
