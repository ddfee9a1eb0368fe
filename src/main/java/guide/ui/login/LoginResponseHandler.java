/*
 * Handles the login response for LoginActivity, and both outcomes dismiss the loading dialog. A
 * failure shows its message in a centred popup. A success with a non-empty token saves the token
 * to preferences, adds it as the Authorization request parameter, opens HomeActivity and finishes
 * the login screen.
 */
package guide.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import app.common.AppHolder;
import app.network.ParamCache;
import app.util.PreferenceHelper;

import com.melvetix.sdk.network.response.AbstractGsonResponseHandler;
import com.calrotro.guide.entity.LoginInfo;
import com.calrotro.guide.ui.home.HomeActivity;
import com.calrotro.guide.ui.login.LoginActivity;

public class LoginResponseHandler extends AbstractGsonResponseHandler<LoginInfo> {
    public final LoginActivity activity;

    public LoginResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int status, String msg) {
        activity.loadingDialog.dismiss();
        activity.msgPopup.showPopup(msg, Gravity.CENTER);
    }

    @Override
    public void onSuccess(int status, LoginInfo response) {
        activity.loadingDialog.dismiss();
        // Success needs the flag, data and a non-empty token. Anything else shows response.message
        // in the popup.
        if (response.success
                && response.getData() != null
                && !TextUtils.isEmpty(response.getData().getToken())) {
            String loginToken = response.getData().getToken();
            // Saved under the loginToken key before navigating, so the token persists after the
            // login screen is gone.
            PreferenceHelper.getInstance(AppHolder.app).putString("loginToken", loginToken);
            // Requests from now on carry the new token.
            ParamCache.params.put("Authorization", loginToken);
            activity.startActivity(new Intent(activity, HomeActivity.class));
            // Finishing removes the login screen from the back stack, so pressing back from home
            // does not return to it.
            activity.finish();
        } else {
            activity.msgPopup.showPopup(response.message, Gravity.CENTER);
        }
    }
}
