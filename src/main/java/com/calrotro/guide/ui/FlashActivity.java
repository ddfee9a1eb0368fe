/*
 * Runs the launch splash: it hides the navigation bar, records itself in ActivityStack and reads a
 * stored privacy version. When a version of 1 or more is stored it runs AppInitializer and posts a
 * delayed message that FlashHandler turns into a start of HomeActivity followed by finish.
 * Otherwise it builds a non-cancelable dialog in privacyDialog whose styled text carries clickable
 * spans, with agree and disagree buttons wired to listener classes that receive that dialog.
 * onDestroy reverses the registration and drops any pending message.
 */
package com.calrotro.guide.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calrotro.guide.R;
import com.melvetix.sdk.widgets.RTextView;
import com.calrotro.guide.ui.home.HomeActivity;
import com.calrotro.guide.ui.login.LoginActivity;

import app.AppInitializer;
import app.util.AppUtils;
import app.base.ActivityStack;
import app.util.PreferenceHelper;
import support.infra.sdk.util.ScreenUtils;
import guide.ui.privacy.AgreeClickListener;
import guide.ui.privacy.DisagreeClickListener;
import guide.ui.privacy.PrivacyDialog;
import guide.ui.privacy.PrivacyPolicySpan;
import guide.ui.privacy.PrivacyPolicyUnderlineSpan;
import guide.ui.privacy.UserAgreementSpan;
import guide.ui.privacy.UserAgreementUnderlineSpan;

import java.lang.ref.SoftReference;

public class FlashActivity extends Activity {

    /**
     * Message codes read from Message.what by FlashHandler: 1 leads to LoginActivity, 2 to
     * HomeActivity.
     */
    public static final int INITIAL_STATE = 0;
    private static final int LOGIN_STATE = 1;
    private static final int MAIN_STATE = 2;

    /**
     * Created during construction of the activity, so it binds to the main thread's Looper and its
     * messages run there.
     */
    public final Handler handler = new FlashHandler(this);

    // 隐私dialog状态监听回调
    public final PrivacyDialog.Callback listener = new PrivacyCallback(this);
    /**
     * Field initializers run top to bottom, so listener must stay declared above this line; moved
     * below it, the dialog would receive null.
     */
    public final PrivacyDialog privacyDialog = new PrivacyDialog(this, listener);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 不是任务栈根时直接结束
        if (!isTaskRoot()) {
            // An instance that is not the first activity in its task, such as one launched again
            // into a running task, ends here before any layout or registration.
            finish();
            return;
        }

        setContentView(R.layout.activity_flash);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Hides the navigation bar; IMMERSIVE keeps it hidden while the user touches the screen,
        // until a swipe from the edge brings it back.
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(layoutParams);

        // Registered only after the task-root check, so an instance that finishes early never
        // enters the list; onDestroy removes it again.
        ActivityStack.currentActivity = this;
        ActivityStack.activities.add(this);

        AppUtils.setStatusBarColor(this, Color.TRANSPARENT, 0);

        // preferences may be null, in which case the ternary yields null instead of a version.
        SharedPreferences preferences = PreferenceHelper.getInstance(privacyDialog.activity).preferences;
        // A missing key reads as 0, below the threshold of 1, and leads to the dialog; a stored 1
        // or higher goes to the delayed HomeActivity start.
        Integer savedPrivacyVersion = preferences != null ? preferences.getInt("savedPrivacyVersion", 0) : null;
        // 已同意过隐私政策时直接进入首页
        if (savedPrivacyVersion >= 1) {
            // AppInitializer.initialize runs here only when consent is already stored. The dialog
            // path does not call it in this method.
            AppInitializer.initialize();
            // The splash stays visible for 2500 ms before FlashHandler receives what 2 and opens
            // HomeActivity.
            handler.sendEmptyMessageDelayed(MAIN_STATE, 2500);
        } else {
            // Skips building when the dialog's activity is null or destroyed, since a dialog
            // cannot be shown on a window that no longer exists.
            if (privacyDialog.activity != null && !privacyDialog.activity.isDestroyed()) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(privacyDialog.activity);
                View view = LayoutInflater.from(privacyDialog.activity).inflate(R.layout.dialog_privacy, null);
                dialogBuilder.setView(view);
                privacyDialog.dialog = dialogBuilder.create();
                // Back presses and taps outside do not dismiss the dialog, so only the agree or
                // disagree buttons end it.
                privacyDialog.dialog.setCancelable(false);
                privacyDialog.dialog.show();

                DisplayMetrics metrics = new DisplayMetrics();
                privacyDialog.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                WindowManager.LayoutParams dialogParams = privacyDialog.dialog.getWindow().getAttributes();
                // Width is the screen width minus ScreenUtils.dp2px of 40, leaving that amount as
                // total horizontal margin.
                dialogParams.width = metrics.widthPixels - ScreenUtils.dp2px(privacyDialog.activity, 40.0F);
                // Multiplies before the integer division so only the final step truncates: a 2401
                // px tall screen gives 7203 / 4 = 1800 px.
                dialogParams.height = metrics.heightPixels * 3 / 4;
                privacyDialog.dialog.getWindow().setAttributes(dialogParams);
                // A BitmapDrawable with no bitmap draws nothing, so the dialog's default window
                // background is replaced and only the inflated layout shows.
                privacyDialog.dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

                // Each piece gets its spans before it is appended, and append carries those spans
                // to their new offsets, so every index below is relative to its own piece.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString intro = new SpannableString("\u611f\u8c22\u60a8\u4fe1\u4efb\u5e76\u4f7f\u7528\u8001\u4f34\u513fAPP\uff0c\u6211\u4eec\u6df1\u77e5\u4fdd\u62a4\u4e2a\u4eba\u9690\u79c1\u4fe1\u606f\u7684\u91cd\u8981\u6027\uff0c\u8bf7\u5728\u4f7f\u7528\u8001\u4f34\u513fAPP\u670d\u52a1\u524d\uff0c\u8ba4\u8bc1\u9605\u8bfb\u6211\u4eec\u7684\u300a\u7528\u6237\u534f\u8bae\u300b\u548c\u300a\u9690\u79c1\u653f\u7b56\u300b\uff0c\u4ee5\u5e2e\u52a9\u60a8\u4e86\u89e3\u6211\u4eec\u5728\u6536\u96c6\u3001\u4f7f\u7528\u3001\u5b58\u50a8\u548c\u5171\u4eab\u4e2a\u4eba\u4fe1\u606f\u7684\u60c5\u51b5\u4ee5\u53ca\u60a8\u4eab\u6709\u7684\u76f8\u5173\u6743\u529b\u3002\n");
                // Span end indices are fixed character counts of the literal; after editing a
                // literal, update its end, since setSpan throws IndexOutOfBoundsException when the
                // end exceeds the text length.
                intro.setSpan(new ForegroundColorSpan(ContextCompat.getColor(privacyDialog.activity, R.color.text_gray)), 0, 106, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(intro);

                SpannableString hint = new SpannableString("\u8bf7\u60a8\u4ed4\u7ec6\u9605\u8bfb\u5e76\u4f5c\u51fa\u9002\u5f53\u7684\u9009\u62e9\uff1a\n");
                hint.setSpan(new ForegroundColorSpan(ContextCompat.getColor(privacyDialog.activity, R.color.text_dark)), 0, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Color and bold cover the same range and stack, giving dark bold text.
                hint.setSpan(new StyleSpan(Typeface.BOLD), 0, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(hint);

                SpannableString content = new SpannableString("1\u3001\u300a\u7528\u6237\u534f\u8bae\u300b\u7684\u4e3b\u8981\u5185\u5bb9\u5305\u62ec\uff1a\u534f\u8bae\u4f7f\u7528\u8303\u56f4\u3001\u670d\u52a1\u5185\u5bb9\u53ca\u5f62\u5f0f\u3001\u8f6f\u4ef6\u4f7f\u7528\u53ca\u8bb8\u53ef\u3001\u7528\u6237\u5b89\u5168\u4e0e\u4e49\u52a1\u3001\u7528\u6237\u884c\u4e3a\u89c4\u8303\uff0c\u77e5\u8bc6\u4ea7\u6743\u7533\u660e\u3001\u7528\u6237\u4fe1\u606f\u4fdd\u62a4\u3002\n2\u3001\u5173\u4e8e\u300a\u9690\u79c1\u653f\u7b56\u300b\uff0c\u6211\u4eec\u7279\u522b\u5411\u60a8\u8bf4\u660e\uff1a\n\uff081\uff09\u6839\u636e\u5408\u6cd5\u3001\u6b63\u5f53\u3001\u5fc5\u8981\u7684\u539f\u5219\u3001\u6211\u4eec\u4f1a\u6536\u96c6\u5b9e\u73b0\u4ea7\u54c1\u529f\u80fd\u6240\u5fc5\u8981\u7684\u4fe1\u606f\uff0c\u5305\u62ec\uff1a\u60a8\u5728\u6ce8\u518c\u8d26\u53f7\u65f6\u6240\u586b\u5199\u7684\u4fe1\u606f\uff08\u6635\u79f0\u3001\u624b\u673a\u53f7\u7801\uff09\uff1b\u60a8\u7684\u8bbe\u5907\u4fe1\u606f\u3001\u8bbe\u5907\u578b\u53f7\uff1b\u5f53\u60a8\u9009\u62e9\u4f7f\u7528\u90e8\u5206\u670d\u52a1\u65f6\uff0c\u6211\u4eec\u5c06\u5728\u5f81\u6c42\u60a8\u7684\u540c\u610f\u540e\u83b7\u53d6\u76f8\u5173\u63d0\u4f9b\u670d\u52a1\u6240\u9700\u7684\u4fe1\u606f\u548c\u6743\u9650\u3002\n\uff082\uff09\u8001\u4f34\u513fAPP\u8fd0\u8425\u65b9\u6709\u4e25\u683c\u7684\u6570\u636e\u4fdd\u62a4\u53ca\u7ba1\u7406\u63aa\u65bd\uff0c\u6211\u4eec\u4f1a\u91c7\u53d6\u5b89\u5168\u4fdd\u969c\u63aa\u65bd\u52aa\u529b\u4fdd\u62a4\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u4e0d\u4e22\u5931\uff0c\u4e0d\u88ab\u672a\u7ecf\u6388\u6743\u7684\u8bbf\u95ee\u3001\u4f7f\u7528\u3001\u62ab\u9732\u3001\u4fee\u6539\u6216\u635f\u574f\u4ee5\u53ca\u5176\u4ed6\u5f62\u5f0f\u7684\u975e\u6cd5\u5904\u7406\u3002\n\uff083\uff09\u60a8\u53ef\u4ee5\u5728\u5e94\u7528\u5185\u6216\u60a8\u7684\u8bbe\u5907\u4e2d\u67e5\u8be2\u3001\u66f4\u6b63\u3001\u5220\u9664\u3001\u6ce8\u9500\u60a8\u7684\u4fe1\u606f\u5e76\u5bf9\u76f8\u5173\u6388\u6743\u8fdb\u884c\u7ba1\u7406\u3002\n\u6211\u4eec\u5c06\u4e25\u683c\u6309\u7167\u524d\u8ff0\u534f\u8bae\u653f\u7b56\u6267\u884c\uff0c\u4ec5\u5728\u5fc5\u8981\u60c5\u51b5\u4e0b\u7533\u8bf7\u76f8\u5173\u6743\u9650\u4ee5\u6b63\u5e38\u63d0\u4f9b\u670d\u52a1\u3002\u5982\u60a8\u540c\u610f\u4ee5\u4e0a\u5185\u5bb9\uff0c\u60a8\u53ef\u4ee5\u70b9\u51fb\u540c\u610f\u5f00\u59cb\u4f7f\u7528\u3002\n");
                content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(privacyDialog.activity, R.color.text_gray)), 0, 391, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(content);

                SpannableString agreeHint = new SpannableString("\u70b9\u51fb\u540c\u610f\u5373\u8868\u793a\u60a8\u5df2\u9605\u8bfb\u5e76\u540c\u610f");
                agreeHint.setSpan(new ForegroundColorSpan(ContextCompat.getColor(privacyDialog.activity, R.color.text_dark)), 0, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                agreeHint.setSpan(new StyleSpan(Typeface.BOLD), 0, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(agreeHint);

                SpannableString userAgreement = new SpannableString("\u300a\u8001\u4f34\u513f\u7528\u6237\u534f\u8bae\u300b");
                // Both spans take privacyDialog, which is how a tap on this part of the text
                // reaches the dialog; taps arrive only because of the movement method set below.
                userAgreement.setSpan(new UserAgreementSpan(privacyDialog), 0, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                userAgreement.setSpan(new UserAgreementUnderlineSpan(privacyDialog), 0, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(userAgreement);

                SpannableString and = new SpannableString("\u4e0e");
                and.setSpan(new ForegroundColorSpan(ContextCompat.getColor(privacyDialog.activity, R.color.text_dark)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                and.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(and);

                SpannableString privacyPolicy = new SpannableString("\u300a\u8001\u4f34\u513f\u9690\u79c1\u653f\u7b56\u300b");
                privacyPolicy.setSpan(new PrivacyPolicySpan(privacyDialog), 0, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                privacyPolicy.setSpan(new PrivacyPolicyUnderlineSpan(privacyDialog), 0, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(privacyPolicy);

                // Looked up in the inflated dialog view, not the activity, because this layout
                // lives only in the dialog.
                TextView textView = view.findViewById(R.id.privacy_text);
                textView.setText(builder);
                // LinkMovementMethod passes touches on the text to its clickable spans; without it
                // the linked parts would not respond.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                ((RTextView) view.findViewById(R.id.privacy_agree)).setOnClickListener(new AgreeClickListener(privacyDialog));
                ((RTextView) view.findViewById(R.id.privacy_disagree)).setOnClickListener(new DisagreeClickListener(privacyDialog));
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the add in onCreate; an instance that finished at the task-root check was never
        // added.
        ActivityStack.activities.remove(this);
        // A splash left during its delay opens nothing afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The privacy dialog's callback: the dialog's buttons reach this splash through it.
     */
    public static class PrivacyCallback implements PrivacyDialog.Callback {
        /**
         * Held strongly; the callback is created as a field of the same splash it points to.
         */
        public final FlashActivity activity;

        public PrivacyCallback(FlashActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Static, so it holds no hidden reference to the outer activity; the splash is reached only
     * through a SoftReference, which the garbage collector may clear under memory pressure.
     */
    public static class FlashHandler extends Handler {
        public SoftReference<FlashActivity> activityRef;

        public FlashHandler(FlashActivity activity) {
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FlashActivity activity = activityRef.get();
            // A cleared reference drops the message: nothing is started and nothing is finished.
            if (activity == null) return;

            Intent intent = new Intent();
            switch (msg.what) {
                case LOGIN_STATE:
                    intent.setClass(activity, LoginActivity.class);
                    break;
                case MAIN_STATE:
                    intent.setClass(activity, HomeActivity.class);
                    break;
            }
            // Finishing right after starting removes the splash from the back stack, so Back from
            // the next screen does not return here.
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
