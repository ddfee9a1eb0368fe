/*
 * Decides which URLs the web view hands off to other apps instead of loading itself. It also
 * supplies a WebViewClient that applies that decision to both navigation callbacks.
 */
package app.webview.client;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.R;
import app.webview.factory.JsBridgeHandler;
import com.melvetix.sdk.base.webview.WebViewActivity;

public class UrlInterceptor implements JsBridgeHandler {

    public WebViewActivity activity;

    public UrlInterceptor(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * 处理自定义链接
     */
    public boolean handleUrl(String url) {
        if (url == null) {
            return false;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String message = "找不到支持的应用";
            // One payment scheme prefix gets a message from a string resource instead of the
            // default text.
            if (url.startsWith("weixin://wap/pay?")) {
                message = activity.getString(R.string.download_wechat);
            }
            activity.openExternalUrl(url, message);
            return true;
        }

        return false;
    }

    public class UrlInterceptorClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (handleUrl(url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (handleUrl(url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
