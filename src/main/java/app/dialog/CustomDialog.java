/*
 * A Dialog built with a theme resource id that holds a callback, which is also a dismiss listener.
 * SheetDialog passes 0 as its theme.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomDialog extends Dialog {
    public DialogCallback callback;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface DialogCallback extends DialogInterface.OnDismissListener {
    }
}
