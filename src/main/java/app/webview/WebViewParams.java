package app.webview;

import app.base.BaseActivity;

public class WebViewParams {
    public static String cookieDomain;

    public BaseActivity activity;

    public WebViewParams(BaseActivity activity) {
        this.activity = activity;
    }
}
