package guide.ui.privacy;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Holds the activity and callback for the privacy dialog. dialog is assigned from outside the
 * constructor.
 */
public class PrivacyDialog {
    public AlertDialog dialog;
    public final Callback callback;
    public final Activity activity;

    public PrivacyDialog(Activity activity, Callback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    public interface Callback {
    }
}
