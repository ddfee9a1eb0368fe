/*
 * Builds the page's WebView inside the activity's layout_main frame, configures its settings and
 * routes downloads to an external handler. It then seeds cookies: it clears session cookies,
 * writes four fixed login cookies for both the activity URL and a hard-coded domain, then writes
 * cached parameters and the activity's cookie bundle. The constructor needs the activity's content
 * view to exist already, since it looks up the frame and adds the WebView to it.
 */
package app.webview.impl;

import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.R;
import app.network.ParamCache;
import app.webview.client.WebViewCallbacks;
import com.melvetix.sdk.base.webview.WebViewActivity;

import java.net.URLEncoder;

public class DefaultWebViewHelper extends WebViewCallbacks {


    public WebView webView;

    public DefaultWebViewHelper(WebViewActivity activity) {
        super(activity);

        FrameLayout frame = activity.findViewById(R.id.layout_main);

        // 创建WebView实例
        webView = new WebView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frame.addView(webView, params);

        webView.setDownloadListener(new DownloadStartListener(this));
        WebSettings s = webView.getSettings();
        // 设置默认编码
        s.setDefaultTextEncodingName("utf-8");
        // 基础设置
        s.setJavaScriptEnabled(true);
        s.setAllowFileAccess(false);
        s.setAllowFileAccessFromFileURLs(false);
        s.setAllowUniversalAccessFromFileURLs(false);
        // No HTTP cache and no app cache, so every load is fetched from the network.
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setBuiltInZoomControls(true);
        s.setSupportZoom(false);
        s.setDomStorageEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setAppCacheEnabled(false);
        s.setSavePassword(false);
        // 设置默认user-agent
        String ua = s.getUserAgentString();
        // Appends "; amapp" to whatever default user agent the WebView reports.
        s.setUserAgentString(ua + "; " + "amapp");

        // 混合内容模式
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // 启用webkit的cookies
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are cleared before any of the values below are written.
        cookieManager.removeSessionCookie();

        try {
            // The same four cookies go to the activity URL and then to the fixed domain; an
            // exception from any later write skips the rest of this block, but sync still runs.
            cookieManager.setCookie(activity.url, "A2=");
            cookieManager.setCookie(activity.url, "wskey=");
            cookieManager.setCookie(activity.url, "ws_key=");
            cookieManager.setCookie(activity.url, "loginAppId=YOUR_APP_ID");
            cookieManager.setCookie(".jd.com", "A2=");
            cookieManager.setCookie(".jd.com", "wskey=");
            cookieManager.setCookie(".jd.com", "ws_key=");
            cookieManager.setCookie(".jd.com", "loginAppId=YOUR_APP_ID");
            // 将缓存的参数写入cookie
            boolean urlInCookieDomain = isCookieDomainUrl(activity.url);
            for (String key : ParamCache.params.keySet()) {
                // A null value makes URLEncoder.encode throw, which the catch below absorbs,
                // ending all remaining cookie writes.
                String value = ParamCache.params.get(key);
                if (urlInCookieDomain) {
                    cookieManager.setCookie(activity.url, key + "=" + URLEncoder.encode(value, "UTF-8"));
                }
                cookieManager.setCookie(".jd.com", key + "=" + URLEncoder.encode(value, "UTF-8"));
            }

            if (activity.cookies != null && ! activity.cookies.isEmpty()) {
                String[] keys = activity.cookies.keySet().toArray(new String[0]);
                for (String key : keys) {
                    // Entries that are missing, null or not strings read as the empty default.
                    String value = activity.cookies.getString(key, "");
                    // fs_act_key is written raw, while every other bundle value is URL-encoded, so
                    // for example "a b" becomes "a+b".
                    if (key != null && key.equals("fs_act_key")) {
                        cookieManager.setCookie(".jd.com", key + "=" + value);
                    } else {
                        cookieManager.setCookie(".jd.com", key + "=" + URLEncoder.encode(value, "UTF-8"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Flushes the cookie writes so the web view sees them.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Lowercases the host and then requires an exact match or a match after a leading dot, so a
     * host that merely ends in the same letters without the dot fails; a null URL or a URL without
     * a host returns false.
     */
    private static boolean isCookieDomainUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(java.util.Locale.ROOT);
        return host.equals("jd.com") || host.endsWith(".jd.com");
    }
}
