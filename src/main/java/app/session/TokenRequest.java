/*
 * Base request that adds a wskey header to every call and treats a response code of 3002 as a
 * forced logout. logout finishes all tracked activities, clears the stored preferences, removes
 * the cached Authorization parameter and opens the login screen as a new task.
 */
package app.session;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melvetix.sdk.data.BaseEntity;
import com.melvetix.sdk.network.request.SyncRequest;

import app.base.ActivityStack;
import app.common.AppHolder;
import app.network.ParamCache;
import app.util.PreferenceHelper;

import java.net.URL;

/**
 * token相关的请求父类
 */

public class TokenRequest  extends SyncRequest {
    public static void logout(){
        //dont repeat logout
        Activity activity = ActivityStack.currentActivity;
        // Returning early when the current activity's simple name is LoginActivity keeps repeated
        // 3002 responses from restarting the login screen.
        boolean isLoginOrRegister = activity!=null && activity.getClass().getSimpleName().equals("LoginActivity");
        if (isLoginOrRegister){
            return ;
        }
        ActivityStack.finishAll();
        //清除本地保存的数据
        SharedPreferences.Editor editor = PreferenceHelper.getInstance(AppHolder.app).edit();
        if (editor != null) {
            SharedPreferences.Editor clearedEditor = editor.clear();
            if (clearedEditor != null) {
                clearedEditor.commit();
            }
        }
        // The cleared token must not go with later requests either.
        ParamCache.params.remove("Authorization");
        Intent intent = new Intent();
        intent.setClassName(AppHolder.app,"com.calrotro.guide.ui.login.LoginActivity");
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppHolder.app.startActivity(intent);
    }


    public TokenRequest(String url) {
        super(url);
    }

    @Override
    public URL onCreateMockUrl(URL destinationUrl) {
        return null;
    }

    @Override
    public void onCreateRequest() {
        super.onCreateRequest();
        //set Token
        String key = "";
        addHeader("wskey", !TextUtils.isEmpty(key)?key:"testtewtewe");

    }


    @Override
    public boolean onHandleBaseEntity(BaseEntity baseEntity) {
        if("3002".equals(baseEntity.code)){
            logout();
            // Returning true here without calling the superclass skips its handling for this code.
            return true;
        }
        return super.onHandleBaseEntity(baseEntity);
    }


}
