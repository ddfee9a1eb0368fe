package guide.ui.privacy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import app.AppInitializer;
import app.util.PreferenceHelper;

import com.calrotro.guide.ui.FlashActivity;

/**
 * Agreeing records consent, then continues start-up through the callback.
 */
public class AgreeClickListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public AgreeClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
        Activity context = dialog.activity;
        // If no instance exists yet, the shared helper is created from the dialog's activity.
        if (PreferenceHelper.instance == null) {
            synchronized (PreferenceHelper.class) {
                if (PreferenceHelper.instance == null) {
                    PreferenceHelper.instance = new PreferenceHelper(context, null);
                }
            }
        }
        PreferenceHelper helper = PreferenceHelper.instance;
        SharedPreferences.Editor editor = helper.edit();
        if (editor != null) {
            // Privacy version 1 is stored with commit, which writes synchronously before
            // initialization runs.
            SharedPreferences.Editor version = editor.putInt("savedPrivacyVersion", 1);
            if (version != null) version.commit();
        }
        PrivacyDialog.Callback callback = dialog.callback;
        // Initialization and message 2, sent after 2500 ms, happen only with a callback. The cast
        // requires it to be FlashActivity.PrivacyCallback.
        if (callback != null) {
            FlashActivity activity = ((FlashActivity.PrivacyCallback) callback).activity;
            AppInitializer.initialize();
            activity.handler.sendEmptyMessageDelayed(2, 2500L);
        }
    }
}
