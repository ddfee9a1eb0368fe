/*
 * Fills LoginActivity's phone and code fields, presses confirm and checks both outcomes. A good
 * code finishes the activity, stores a 32-character token in the default preferences and in
 * ParamCache under "Authorization", hides the loading dialog and starts HomeActivity. A two-digit
 * code leaves the activity open and starts nothing. Instead, it shows the server's message in a
 * popup that is gone after 3 s. loginWith asserts that the loading dialog shows at once, so each
 * test begins while the request is in flight.
 */
package com.calrotro.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrotro.guide.ui.home.HomeActivity;
import com.calrotro.guide.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.network.ParamCache;

public class LoginActivityTest extends AppTestSupport {

    static LoginActivity loginWith(String phone, String code) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_code)).setText(code);
        activity.binding.confirmButtonView.performClick();
        assertTrue(activity.loadingDialog.dialog.isShowing());
        return activity;
    }

    @Test
    public void goodPhoneAndCodeStoreTheTokenAndOpenHome() {
        LoginActivity activity = loginWith("13800138000", "123456");
        waitUntil("the login", activity::isFinishing);
        // With "" as the default, a missing token fails the length check as 0.
        String token = app().getSharedPreferences("com.calrotro.guide_preferences", Context.MODE_PRIVATE).getString("loginToken", "");
        assertEquals(32, token.length());
        assertEquals(token, ParamCache.params.get("Authorization"));
        assertFalse(activity.loadingDialog.dialog.isShowing());
        startNext(HomeActivity.class);
    }

    @Test
    public void badCodeShowsTheServersMessageAndStays() {
        // "12" is too short to be a valid code, so the server refuses it.
        LoginActivity activity = loginWith("13800138000", "12");
        waitUntil("the answer", () -> !activity.loadingDialog.dialog.isShowing());
        PopupWindow popup = activity.msgPopup.popup;
        assertTrue(popup.isShowing());
        assertEquals("手机号或验证码错误", ((TextView) popup.getContentView().findViewById(R.id.tip_message)).getText().toString());
        assertFalse(activity.isFinishing());
        // No activity was started.
        assertNull(shadowOf(app()).getNextStartedActivity());
        idleFor(3000);
        // The popup closes by itself within 3000 ms.
        assertFalse(popup.isShowing());
    }
}
