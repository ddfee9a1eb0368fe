/*
 * Handles the disagree button. It closes the privacy dialog and, when a callback is set, finishes
 * the splash activity and then calls ActivityStack.finishAll.
 */
package guide.ui.privacy;

import android.view.View;

import app.base.ActivityStack;

import com.calrotro.guide.ui.FlashActivity;

public class DisagreeClickListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public DisagreeClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
        if (dialog.callback != null) {
            ((FlashActivity.PrivacyCallback) dialog.callback).activity.finish();
            ActivityStack.finishAll();
        }
    }
}
