/*
 * Clickable span that opens the user agreement page in the dialog's activity by passing
 * AppHolder.openPage a fixed title and address.
 */
package guide.ui.privacy;

import android.text.style.ClickableSpan;
import android.view.View;

import app.common.AppHolder;

public class UserAgreementSpan extends ClickableSpan {
    public final PrivacyDialog dialog;

    public UserAgreementSpan(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        AppHolder.openPage(this.dialog.activity, "老伴儿用户协议", "http://203.0.113.10/static/agreement.html");
    }
}
