/*
 * Wraps a centered, non-cancelable loading dialog plus a sheet dialog built with the same
 * settings. Both report cancel and dismiss back to this object, whose handlers do nothing. show
 * opens only the main dialog, optionally tinting the status bar first, and dismiss closes it if it
 * is showing. The status bar color is read once, from colorPrimary, at construction.
 */
package app.ui.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.R;
import app.dialog.CustomDialog;
import app.dialog.SheetDialog;
import app.style.statusbar.StatusBarHelper;

public class LoadingDialog implements DialogInterface.OnCancelListener, CustomDialog.DialogCallback {

    /**
     * Passed as-is to StatusBarHelper.setLightStatusBar whenever show tints the status bar.
     */
    public boolean darkStatusBar = true;

    public SheetDialog sheetDialog;
    public CustomDialog dialog;

    public Context context;
    public int statusBarColor;

    public LoadingDialog(Context context) {
        this.context = context;
        dialog = new CustomDialog(context,R.style.BFYLoadingDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(this);
        dialog.callback = this;
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        sheetDialog = new SheetDialog(context);
        sheetDialog.setCancelable(false);
        sheetDialog.setCanceledOnTouchOutside(false);
        sheetDialog.setOnCancelListener(this);
        sheetDialog.callback = this;
        sheetDialog.setOnDismissListener(this);
        Window sheetWindow = sheetDialog.getWindow();
        sheetWindow.setGravity(Gravity.CENTER);

        statusBarColor = ContextCompat.getColor(this.context, R.color.colorPrimary);
    }

    /**
     * Does nothing if the dialog is already visible, so repeated calls never stack; cancelable
     * replaces the false set in the constructor for this and later shows.
     */
    public void show(boolean cancelable, boolean useStatusBar) {
        if (!dialog.isShowing()){
            try {
                dialog.setCancelable(cancelable);
                Window window = dialog.getWindow();
                if (window != null && useStatusBar) {
                    // 全屏时不修改状态栏
                    if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) <= 0) {
                        StatusBarHelper.setStatusBarColor(window, statusBarColor);
                        StatusBarHelper.setLightStatusBar(window, darkStatusBar);
                    }
                }
                // Any exception from the status bar calls or from show is swallowed, so a failed
                // show leaves no dialog and reports no error.
                dialog.show();
            } catch (Exception exception){

            }
        }
    }

    /**
     * 关闭弹出框
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
