/*
 * Application class that publishes itself through AppHolder.app when created, and forces the font
 * scale of its resources to 1 whenever getResources is read.
 */
package app.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.common.AppHolder;

public class GuideApplication extends Application {


    @Override
    public void onCreate() {

        super.onCreate();
        // This is set after super.onCreate, so code that reads AppHolder.app, such as
        // TokenRequest.logout, gets the running instance.
        AppHolder.app = this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 固定字体缩放比例为1，不跟随系统字体大小变化
     * @return
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if(res != null && res.getConfiguration().fontScale != 1) {
            Configuration configuration = res.getConfiguration();
            configuration.fontScale = 1;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }
}
