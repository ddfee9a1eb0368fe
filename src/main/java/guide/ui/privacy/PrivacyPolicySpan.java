/*
 * Clickable span that opens the privacy policy page in the dialog's activity by passing
 * AppHolder.openPage a fixed title and address.
 */
package guide.ui.privacy;

import android.text.style.ClickableSpan;
import android.view.View;

import app.common.AppHolder;

public class PrivacyPolicySpan extends ClickableSpan {
    public final PrivacyDialog dialog;

    public PrivacyPolicySpan(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        AppHolder.openPage(this.dialog.activity, "老伴儿隐私政策", "http://203.0.113.10/static/privacy.html");
    }
}
