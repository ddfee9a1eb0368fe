/*
 * On any broadcast it receives, registers the app ID with the shared WeChat API in WxShare.api,
 * which must already be set.
 */
package wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class WxRegisterReceiver extends BroadcastReceiver {
    public WxRegisterReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WxShare.api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
