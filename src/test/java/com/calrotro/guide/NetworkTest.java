/*
 * Calls the request layer directly against the server at 127.0.0.1. Recorder captures what arrives
 * in onSuccess or onFailure, and its done() serves as each wait condition. The tests cover the
 * home request's parsed banners and apps, the URL built for a stored PRODUCT environment, a login
 * POST that passes a signing challenge and is retried, failures for an unreachable port and for an
 * HTML body, and the logout that follows an unknown token.
 */
package com.calrotro.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.calrotro.guide.app.CalroTroApplication;
import com.calrotro.guide.entity.HomeIndexInfo;
import com.calrotro.guide.entity.LoginInfo;
import com.calrotro.guide.ui.login.LoginActivity;
import com.melvetix.sdk.network.request.SyncRequest;
import com.melvetix.sdk.network.response.AbstractGsonResponseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.base.ActivityStack;
import app.network.ApiConfig;
import app.network.ParamCache;
import app.session.TokenRequest;

public class NetworkTest extends AppTestSupport {

    /** Keeps what the request layer delivers. */
    static class Recorder<T> extends AbstractGsonResponseHandler<T> {
        /**
         * Set only by onSuccess, together with status.
         */
        T body;
        int status;
        String failure;

        @Override
        public void onSuccess(int statusCode, T t) {
            status = statusCode;
            body = t;
        }

        @Override
        public void onFailure(int statusCode, String json) {
            // String.valueOf turns a null json into "null", so done() becomes true even when the
            // failure carries no text.
            failure = String.valueOf(json);
        }

        /**
         * True once either callback has run.
         */
        boolean done() {
            return body != null || failure != null;
        }
    }

    static TokenRequest homeRequest() {
        TokenRequest request = new TokenRequest(ApiConfig.buildUrl("content/main-page-item/"));
        // Requests go out as POST unless mMethod is set, as here.
        request.mMethod = "get";
        request.getParams().put("userId", "device-1");
        return request;
    }

    @Test
    public void homeRequestParsesBannersAndApps() {
        assertEquals("http://127.0.0.1:80/content/main-page-item/", ApiConfig.buildUrl("content/main-page-item/"));
        // The trailing {} makes an anonymous subclass, which records HomeIndexInfo as the
        // superclass's type argument where reflection can read it.
        Recorder<HomeIndexInfo> handler = new Recorder<HomeIndexInfo>() {};
        homeRequest().execute(handler);
        waitUntil("the home answer", handler::done);
        assertEquals(200, handler.status);
        assertEquals(3, handler.body.getData().getBanner().size());
        assertTrue(handler.body.getData().getAppItem().size() >= 4);
        assertTrue(handler.body.getData().getBanner().get(0).getUrl().startsWith("http://127.0.0.1/images/"));
        assertNotNull(handler.body.getData().getAppItem().get(0).getName());
    }

    @Test
    public void configuredEnvironmentStaysWithoutTheOverride() {
        app().getSharedPreferences("com.calrotro.guide_preferences", Context.MODE_PRIVATE).edit().putString("ApiType", "PRODUCT").commit();
        // Keeps the current override so the finally block can put it back for later tests.
        String env = System.clearProperty("api.env");
        try {
            ((CalroTroApplication) app()).onCreate();
            // With PRODUCT, the base changes to https on port 443.
            assertEquals("https://127.0.0.1:443/x", ApiConfig.buildUrl("x"));
        } finally {
            System.setProperty("api.env", env);
        }
    }

    @Test
    public void postIsChallengedSignedAndRetried() {
        SyncRequest request = new SyncRequest(ApiConfig.buildUrl("user/login/"));
        request.addParamToBody("phone", "13800138000");
        request.addParamToBody("code", "123456");
        Recorder<LoginInfo> handler = new Recorder<LoginInfo>() {};
        request.execute(handler);
        waitUntil("the login answer", handler::done);
        // The success flag and a 32-character token show that the retried request got through.
        assertTrue(handler.body.success);
        assertEquals(32, handler.body.getData().getToken().length());
        // SignInterceptor keeps the salt indexes of the 205 challenge that it answered
        assertEquals("20,19,9,33,30", app().getSharedPreferences("com.calrotro.guide_preferences", Context.MODE_PRIVATE).getString("saltIndex", null));
    }

    @Test
    public void unreachableServerOrUnreadableBodyReachesOnFailure() {
        Recorder<HomeIndexInfo> unreachable = new Recorder<HomeIndexInfo>() {};
        // Port 9 has no listener, so the connection fails.
        new SyncRequest("http://127.0.0.1:9/content/main-page-item/").execute(unreachable);
        Recorder<HomeIndexInfo> unreadable = new Recorder<HomeIndexInfo>() {};
        // A GET for an HTML page succeeds at HTTP level, but its body cannot be read as
        // HomeIndexInfo.
        SyncRequest page = new SyncRequest("http://127.0.0.1:80/pages/home.html");
        page.mMethod = "get";
        page.execute(unreadable);
        // Both requests are started before a single wait.
        waitUntil("both failures", () -> unreachable.done() && unreadable.done());
        assertNotNull(unreachable.failure);
        assertNotNull(unreadable.failure);
    }

    @Test
    public void unknownTokenLogsOut() {
        SharedPreferences preferences = app().getSharedPreferences("com.calrotro.guide_preferences", Context.MODE_PRIVATE);
        preferences.edit().putString("loginToken", "forged").commit();
        ParamCache.params.put("Authorization", "forged");
        // A bare activity pushed onto ActivityStack makes the logout observable: it must be
        // finished.
        Activity open = Robolectric.buildActivity(Activity.class).create().get();
        ActivityStack.activities.add(open);
        Recorder<HomeIndexInfo> handler = new Recorder<HomeIndexInfo>() {};
        homeRequest().execute(handler);
        waitUntil("the logout", open::isFinishing);
        startNext(LoginActivity.class);
        assertFalse(preferences.contains("loginToken"));
        assertFalse(ParamCache.params.containsKey("Authorization"));
        // The handler never hears back, in either callback.
        assertFalse(handler.done());
    }
}
