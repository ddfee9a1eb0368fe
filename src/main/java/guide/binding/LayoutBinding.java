/*
 * Holds the root, confirm button and title views of a form layout, so they can be reached without
 * looking them up again.
 */
package guide.binding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutBinding {
    public final ConstraintLayout rootView;

    public final Button confirmButtonView;

    public final TextView titleView;


    /**
     * Takes eight views in a fixed order; only the root, the confirm button and the title are kept
     * in fields.
     */
    public LayoutBinding(
            ConstraintLayout rootView,
            EditText phoneView,
            ConstraintLayout formView,
            TextView hintView,
            Button confirmButtonView,
            EditText codeView,
            CheckBox agreementView,
            TextView titleView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.confirmButtonView = confirmButtonView;
    }
}
