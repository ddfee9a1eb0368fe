package guide.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import app.application.GuideApplication;
import app.holder.AppHolder;
import app.util.PreferenceHelper;

import com.melvetix.sdk.network.response.AbstractGsonResponseHandler;
import com.calrotro.guide.entity.LoginInfo;
import com.calrotro.guide.ui.home.HomeActivity;
import com.calrotro.guide.ui.login.LoginActivity;

/**
 * Saves the token and opens HomeActivity on a successful login. Otherwise it shows the server
 * message.
 */
public class LoginResponseHandler extends AbstractGsonResponseHandler {
    public final LoginActivity activity;

    public LoginResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int status, String msg) {
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(int status, Object response) {
        LoginInfo loginInfo = (LoginInfo) response;
        activity.loadingDialog.dismiss();
        // Success needs the flag, data and a non-empty token. Anything else goes to the toast with
        // loginInfo.message.
        if (loginInfo.success
                && loginInfo.getData() != null
                && !TextUtils.isEmpty(loginInfo.getData().getToken())) {
            String loginToken = loginInfo.getData().getToken();
            GuideApplication context = AppHolder.application;
            // Double-checked lazy creation of the shared PreferenceHelper from the application
            // context.
            if (PreferenceHelper.instance == null) {
                synchronized (PreferenceHelper.class) {
                    if (PreferenceHelper.instance == null) {
                        PreferenceHelper.instance = new PreferenceHelper(context, null);
                    }
                }
            }
            PreferenceHelper helper = PreferenceHelper.instance;
            helper.put("loginToken", loginToken);
            // The login activity finishes after starting home, so Back does not return to it.
            activity.startActivity(new Intent(activity, HomeActivity.class));
            activity.finish();
        } else {
            activity.toast.show(loginInfo.message, Gravity.CENTER);
        }
    }
}
