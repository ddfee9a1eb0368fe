/*
 * Handles the privacy dialog's agree button. It closes the dialog and commits privacy version 1
 * under savedPrivacyVersion. When a callback is set, it also runs app initialisation and posts
 * message 2 to the splash activity's handler after 2.5 seconds.
 */
package guide.ui.privacy;

import android.content.SharedPreferences;
import android.view.View;

import app.AppInitializer;
import app.util.PreferenceHelper;

import com.calrotro.guide.ui.FlashActivity;

public class AgreeClickListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public AgreeClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
        SharedPreferences.Editor editor = PreferenceHelper.getInstance(dialog.activity).edit();
        if (editor != null) {
            SharedPreferences.Editor version = editor.putInt("savedPrivacyVersion", 1);
            if (version != null) version.commit();
        }
        if (dialog.callback != null) {
            // The callback is cast to FlashActivity.PrivacyCallback, so any other Callback type
            // throws ClassCastException.
            FlashActivity activity = ((FlashActivity.PrivacyCallback) dialog.callback).activity;
            AppInitializer.initialize();
            activity.handler.sendEmptyMessageDelayed(2, 2500L);
        }
    }
}
