/*
 * Sets up process-wide state when the app starts. It stores itself in AppHolder and points every
 * server environment at one host. It then initialises the shared HTTP client with the cache
 * directory, picks the API environment and fills ParamCache.params with device fields plus client
 * and Authorization entries. Last, it registers the WXAPI share client with a receiver for its
 * refresh broadcast. Network code elsewhere reads ApiConfig and ParamCache, and these steps fill
 * them during onCreate.
 */
package com.calrotro.guide.app;

import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.AppHolder;
import app.application.GuideApplication;
import app.util.AppUtils;
import app.network.ApiConfig;
import app.network.HttpClientManager;
import app.network.ParamCache;
import app.network.ServerHosts;
import support.infra.sdk.util.DeviceUtils;
import support.infra.sdk.util.LogUtils;
import support.infra.sdk.util.ScreenUtils;
import wechat.WxRegisterReceiver;
import wechat.WxShare;

import java.util.HashMap;
import java.util.Map;

public class CalroTroApplication extends GuideApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.app = this;
        ServerHosts hosts = new ServerHosts();
        // The system property api.host points the app at another server, such as a local stand-in.
        String host = System.getProperty("api.host", "203.0.113.10");
        // All three hosts get the same value, so requests go to that one host whichever
        // environment is chosen below.
        hosts.developerHost = host;
        hosts.productHost = host;
        hosts.preHost = host;
        HttpClientManager manager = HttpClientManager.getInstance();
        manager.context = this;
        manager.init(getApplicationContext().getCacheDir());
        ApiConfig.hosts = hosts;

        // 读配置网络环境
        String apiType = ApiConfig.getApiType();
        // An empty value falls back to PRODUCT. Any other value must exactly name an Environment
        // constant, or valueOf throws IllegalArgumentException.
        ApiConfig.setEnvironment(TextUtils.isEmpty(apiType) ? ApiConfig.Environment.PRODUCT : ApiConfig.Environment.valueOf(apiType));

        // 设备信息公共参数
        ParamCache.params.put("osVersion", "android " + Build.VERSION.RELEASE);
        ParamCache.params.put("screen", ScreenUtils.getDisplayMetrics(this).widthPixels + "*" + ScreenUtils.getDisplayMetrics(this).heightPixels);
        ParamCache.params.put("uuid", DeviceUtils.getUuid(this));
        ParamCache.params.put("clientVersion", DeviceUtils.getVersionName(this));
        ParamCache.params.put("deviceModel", Build.MODEL);
        ParamCache.params.put("deviceName", Build.DEVICE);
        // The text is logged before the client and Authorization entries are added below, so it
        // holds only the device fields. The tag is built from element 4 of the current thread's
        // stack trace.
        String params = ParamCache.params.toString();
        Log.e(LogUtils.generateTag(Thread.currentThread().getStackTrace()[4]), params);
        // The system property api.env, such as DEVELOPER for a local stand-in, overrides the
        // configured environment; without it the environment chosen above stays.
        String env = System.getProperty("api.env");
        if (!TextUtils.isEmpty(env)) ApiConfig.setEnvironment(ApiConfig.Environment.valueOf(env));

        HashMap<String, String> paramEntries = new HashMap<>();
        paramEntries.put("client", "lb_android");
        // The login token is read once, at startup, and stays in ParamCache.params under
        // Authorization until something replaces that entry.
        paramEntries.put("Authorization", AppUtils.getLoginToken());
        for (Map.Entry<String, String> entry : paramEntries.entrySet()) {
            ParamCache.params.put(entry.getKey(), entry.getValue());
        }

        WxShare.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        WxShare.api.registerApp("YOUR_WECHAT_APP_ID");
        registerReceiver(new WxRegisterReceiver(), new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }
}
