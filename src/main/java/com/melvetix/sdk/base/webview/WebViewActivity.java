/*
 * Shows a web page whose URL and display options come from the intent extras. It can hide the
 * title bar, the close and back buttons, and the status bar. A WebViewComponentFactory, named by
 * class or defaulting to WebViewFactory, creates the client handler and the JS bridge. The page is
 * then loaded through the handler's WebView. It also launches the camera once the permissions for
 * request code 276 are granted, and routes a few activity result codes to handlers.
 */
package com.melvetix.sdk.base.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.calrotro.guide.R;

import app.util.AppUtils;
import app.base.BaseActivity;
import app.webview.BackClickListener;
import app.webview.CloseClickListener;
import app.webview.WebViewParams;
import app.webview.client.UrlInterceptor;
import app.webview.factory.JsBridgeHandler;
import app.webview.factory.WebViewClientHandler;
import app.webview.factory.WebViewComponentFactory;
import app.webview.impl.DefaultWebViewHelper;
import app.webview.impl.WebViewFactory;
import app.common.sdk.view.ContentViewHelper;
import app.style.statusbar.StatusBarHelper;

import java.io.File;

/**
 * 描述 通用的webView界面
 */
public class WebViewActivity extends BaseActivity {

    public String defaultTitle;
    /**
     * Bundle read from the "cookie" extra.
     */
    public Bundle cookies;
    public String url;
    public boolean hideClose;
    public boolean hideBack;
    /**
     * Replaced only when the "webFactoryClassName" extra is non-empty.
     */
    public String webFactoryClassName = WebViewFactory.class.getName();
    public WebViewClientHandler webHelper;

    public TextView titleView;
    public View closeButton;

    public WebViewParams photoHelper = new WebViewParams(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_web);
        Intent intent = getIntent();
        Bundle extras;
        // The assignment inside the condition stores the URL in the field, and all other options
        // are read only when that URL is non-empty.
        if (intent != null && (extras = intent.getExtras()) != null && !TextUtils.isEmpty(url = extras.getString("url"))) {
            String factory = extras.getString("webFactoryClassName");
            if (!TextUtils.isEmpty(factory)) {
                webFactoryClassName = factory;
            }
            cookies = extras.getBundle("cookie");
            boolean isHideTitle = extras.getBoolean("hideTitle", false);
            defaultTitle = extras.getString("defaultTitle");
            hideClose = extras.getBoolean("hideClose", false);
            hideBack = extras.getBoolean("hideBack", false);
            if (isHideTitle) {
                hideActionBar();
            } else {
                Toolbar toolbar = findViewById(R.id.toolbar);
                // Zero insets let the inflated custom toolbar layout span the full toolbar width.
                toolbar.setContentInsetsAbsolute(0, 0);
                toolbar.setBackgroundResource(android.R.color.white);
                findViewById(R.id.toolbar_line).setVisibility(View.GONE);
                LayoutInflater.from(this).inflate(R.layout.layout_web_toolbar, toolbar, true);
                titleView = toolbar.findViewById(R.id.title);
                TextView subTitle = toolbar.findViewById(R.id.web_subtitle);
                closeButton = toolbar.findViewById(R.id.toolbar_close);
                View backButton = toolbar.findViewById(R.id.toolbar_back);
                if (!TextUtils.isEmpty(defaultTitle)) {
                    titleView.setText(defaultTitle);
                }
                if (hideClose) {
                    closeButton.setVisibility(View.GONE);
                } else {
                    closeButton.setVisibility(View.VISIBLE);
                    closeButton.setOnClickListener(new CloseClickListener(WebViewActivity.this));
                }
                if (hideBack) {
                    backButton.setVisibility(View.GONE);
                } else {
                    backButton.setVisibility(View.VISIBLE);
                    backButton.setOnClickListener(new BackClickListener(WebViewActivity.this));
                }
            }
            boolean isHideStatusBar = extras.getBoolean("hideStatusBar", false);
            // Defaults to true when absent, unlike the other boolean flags, which default to
            // false.
            boolean isHideStatusLight = extras.getBoolean("hideStatusLight", true);
            if (isHideStatusBar) {
                findViewById(R.id.base_root).setFitsSystemWindows(false);
                AppUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), View.SYSTEM_UI_FLAG_VISIBLE);
                View contentView = findViewById(android.R.id.content);
                new ContentViewHelper(contentView);
                StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), isHideStatusLight);
            }
        } else {
            // finish() only schedules closing, so the factory setup and loadUrl below still run
            // for an intent without a URL.
            finish();
        }
        onContentInflated();
        try {
            //尝试实例化自定义的工厂
            Class<?> factoryClass = Class.forName(webFactoryClassName, false, WebViewActivity.class.getClassLoader());
            WebViewComponentFactory factory;
            if (WebViewComponentFactory.class.isAssignableFrom(factoryClass)) {
                // A named class that is not a WebViewComponentFactory silently falls back to the
                // default factory, while a class that cannot be found skips this whole block via
                // the catch below.
                factory = (WebViewComponentFactory) factoryClass.newInstance();
            } else {
                //使用默认的
                factory = new WebViewFactory();
            }
            //帮助者
            webHelper = factory.createClientHandler(WebViewActivity.this);
            //拦截处理
            JsBridgeHandler callback = factory.createJsBridgeHandler(WebViewActivity.this);
            //设置web
            DefaultWebViewHelper helper = (DefaultWebViewHelper) webHelper;
            // Both casts require the factory to return a DefaultWebViewHelper and a
            // UrlInterceptor; any other type throws ClassCastException, which is caught below, and
            // the page is never loaded.
            UrlInterceptor interceptor = (UrlInterceptor) callback;
            // UrlInterceptorClient is an inner class, so it is created through the interceptor
            // instance it belongs to.
            helper.webView.setWebViewClient(interceptor.new UrlInterceptorClient());
            factory.createJsBridge(WebViewActivity.this);
            //加载链接
            DefaultWebViewHelper loader = (DefaultWebViewHelper) webHelper;
            // Loads the URL that the helper's activity holds, which is this activity's url field
            // read in onCreate.
            loader.webView.loadUrl(loader.activity.url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 276) {
            // Requires at least three results with the first three granted; any shorter array or
            // any denial takes the toast path.
            boolean pass = grantResults.length >= 3
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED;
            if (pass) {
                WebViewParams params = photoHelper;
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The millisecond timestamp gives each capture a distinct file name, e.g.
                // 1700000000000.jpg.
                File file = new File(picturesDir, System.currentTimeMillis() + ".jpg");
                // The path is kept in a static field so it outlives this call and can be used once
                // the camera returns.
                WebViewParams.photoPath = file.getAbsolutePath();
                Uri uri;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    String authority = params.activity.getApplicationContext().getPackageName() + ".fileprovider";
                    uri = FileProvider.getUriForFile(params.activity, authority, file);
                    params.activity.grantUriPermission(params.activity.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                // "output" is the key the camera app reads to know where to write the full-size
                // photo.
                intent.putExtra("output", uri);
                params.activity.startActivityForResult(intent, 272);
            } else {
                msgPopup.showToast("请开启应用存储和拍照权限");
                onPermissionDenied();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void onPermissionDenied() {

    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes result codes 273 and 274 to handlePickResult and 275 to onPermissionDenied; the
        // superclass still receives every result afterwards.
        switch (requestCode) {
            case 273:
            case 274:
                handlePickResult(resultCode, data);
                break;
            case 275:
                onPermissionDenied();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void handlePickResult(int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {
        // When the back button is hidden, the system back press is swallowed too, so the page
        // cannot be left this way.
        if (!hideBack) {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onContentInflated() {
        ProgressBar pb = findViewById(R.id.web_progress);
    }

    public void openExternalUrl(String url, String notFoundTips) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        try {
            // startActivity throws when no installed app handles the URL; the optional tip is then
            // shown instead of crashing.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(notFoundTips)) {
                msgPopup.showToast(notFoundTips);
            }
        }
    }
}
