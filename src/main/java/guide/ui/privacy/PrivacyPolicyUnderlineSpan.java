package guide.ui.privacy;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class PrivacyPolicyUnderlineSpan extends UnderlineSpan {
    public final PrivacyDialog dialog;

    public PrivacyPolicyUnderlineSpan(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * super is not called, so the text takes this color but gets no underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(f.h.c.a.b(this.dialog.activity, 2131099678));
    }
}
