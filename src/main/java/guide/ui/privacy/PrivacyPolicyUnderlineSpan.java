/*
 * Span whose drawing sets the text colour to the app's primary colour. The colour is looked up
 * from the dialog's activity on every updateDrawState call.
 */
package guide.ui.privacy;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import androidx.core.content.ContextCompat;

import com.calrotro.guide.R;

public class PrivacyPolicyUnderlineSpan extends UnderlineSpan {
    public final PrivacyDialog dialog;

    public PrivacyPolicyUnderlineSpan(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(this.dialog.activity, R.color.colorPrimary));
    }
}
