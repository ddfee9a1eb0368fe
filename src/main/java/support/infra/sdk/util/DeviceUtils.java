package support.infra.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import app.util.PreferenceHelper;

import java.util.UUID;

public class DeviceUtils {

    /**
     * A random id made on first use and kept in the preferences.
     */
    public static String getUuid(Context context) {
        PreferenceHelper helper = PreferenceHelper.getInstance(context);
        String uuid = helper.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            helper.putString("uuid", uuid);
        }
        return uuid;
    }

    /**
     * This device's id: ANDROID_ID, or the kept random id where the system has none.
     */
    public static String getUserId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? getUuid(context) : id;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
