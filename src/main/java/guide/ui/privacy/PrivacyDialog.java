package guide.ui.privacy;

import android.app.Activity;

/**
 * Holds the activity and callback for the privacy dialog. alertDialog is assigned from outside the
 * constructor.
 */
public class PrivacyDialog {
    public f.b.c.g_2 alertDialog;
    public final Callback callback;
    public final Activity activity;

    public PrivacyDialog(Activity activity, Callback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    public interface Callback {
    }
}
