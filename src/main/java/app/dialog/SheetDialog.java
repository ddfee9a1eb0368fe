package app.dialog;

import android.content.Context;
import android.view.Gravity;

/**
 * A CustomDialog that sits at the bottom of the screen.
 */
public class SheetDialog extends CustomDialog {

    public SheetDialog(Context context) {
        super(context, 0);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
