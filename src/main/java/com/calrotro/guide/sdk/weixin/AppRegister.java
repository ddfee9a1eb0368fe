/*
 * Receives broadcasts and, on each one, creates a WeChat OpenSDK API object for the given context
 * and registers the fixed app id with it.
 */
package com.calrotro.guide.sdk.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
        api.registerApp("YOUR_WX_APP_ID");
    }
}
