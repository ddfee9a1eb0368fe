/*
 * Shows short messages either as a toast or as a popup over the activity's content view that hides
 * itself 3000 ms later. The toast is built once on the application context and reused on most API
 * levels; the popup is created on first use and then reused. showPopup schedules message 1632 on a
 * TipHandler, whose delivery calls dismiss. dismiss both cancels that pending message and hides
 * the popup, so it works as the timer target and as a manual close.
 */
package app.ui.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.SoftReference;

import app.R;

public class MessageTip {

    public Context context;
    public Toast toast;
    public Handler handler;
    public PopupWindow popup;

    @SuppressLint("ShowToast")
    public MessageTip(Context context) {
        this.context = context;
        // Built on the application context, unlike the popup and the per-call toast, which use the
        // context field directly.
        toast = Toast.makeText(this.context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 200);

        handler = new MessageTip.TipHandler(this);
    }

    public void showToast(String content){
        if (!TextUtils.isEmpty(content)) {
            // Three cases by API level: below 25 the reused toast gets a freshly inflated custom
            // layout each call; on 28 a new plain toast is made per call; otherwise the reused
            // toast only gets new text.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                View view = LayoutInflater.from(context).inflate(R.layout.pup_tip, null, false);
                TextView text = view.findViewById(R.id.tip_message);
                text.setText(content);
                toast.setView(view);
                toast.setGravity(Gravity.BOTTOM, 0, 200);
                toast.show();
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
                toast.show();
            }else{
                toast.setText(content);
                toast.setGravity(Gravity.BOTTOM, 0, 200);
                toast.show();
            }
        }
    }

    public void dismiss(){
        if (handler != null){
            handler.removeMessages(1632);
        }

        if (popup != null && popup.isShowing()){
            try {
                popup.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Static nested class holding the tip through a soft reference, so a queued message does not
     * keep the tip strongly reachable; if it was collected, the message is ignored.
     */
    public static class TipHandler extends Handler {
        public SoftReference<MessageTip> ownerRef;

        public TipHandler(MessageTip owner) {
            ownerRef = new SoftReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1632){
                MessageTip owner = ownerRef.get();
                if (owner != null){
                    owner.dismiss();
                }
            }
        }
    }

    /**
     * 显示弹出框
     *
     * @param content 要显示的内容
     */
    public final void showPopup(String content,int gravity) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // A popup needs an activity window and its content view, so any other context turns this
        // call into a no-op.
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) this.context;
        if (activity.isDestroyed()) {
            return;
        }

        try {
            if (popup == null) {
                popup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View view = LayoutInflater.from(context).inflate(R.layout.pup_tip, null);
                popup.setContentView(view);
                popup.setAnimationStyle(R.style.ToopAnimationStyle);
            }

            TextView text = popup.getContentView().findViewById(R.id.tip_message);
            text.setText(content);

            if (!popup.isShowing()) {
                // Only CENTER is honored with no offset; any other gravity, for example TOP, shows
                // at BOTTOM raised 200 pixels.
                popup.showAtLocation((View) activity.findViewById(android.R.id.content), gravity == Gravity.CENTER ? Gravity.CENTER : Gravity.BOTTOM, 0, gravity == Gravity.CENTER ? 0 : 200);
            }

            // Restarting the timer on every call means the popup closes 3000 ms after the last
            // message, not the first.
            handler.removeMessages(1632);
            handler.sendEmptyMessageDelayed(1632, 3000);
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }
}
