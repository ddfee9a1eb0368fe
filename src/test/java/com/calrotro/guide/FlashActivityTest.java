/*
 * Tests the splash screen. On a first start it shows a privacy dialog with two document links,
 * agree and disagree. Agree or a stored consent leads to a timed launch of the home screen,
 * backing out cancels it, and a splash that is not the task root finishes at once.
 */
package com.calrotro.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.calrotro.guide.ui.FlashActivity;
import com.calrotro.guide.ui.home.HomeActivity;
import com.melvetix.sdk.base.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.base.ActivityStack;
import app.network.ParamCache;

public class FlashActivityTest extends AppTestSupport {

    @Test
    public void firstStartShowsPrivacyDialogWithItsButtons() {
        // With fresh preferences no consent version is stored, so the dialog shows on the first
        // setup and the splash becomes the current activity.
        FlashActivity splash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.privacy_text)).getText().toString();
        // Both linked document names must appear in the dialog text.
        assertTrue(text.contains("\u300a\u8001\u4f34\u513f\u7528\u6237\u534f\u8bae\u300b"));
        assertTrue(text.contains("\u300a\u8001\u4f34\u513f\u9690\u79c1\u653f\u7b56\u300b"));
        assertTrue(dialog.findViewById(R.id.privacy_agree).isShown());
        assertTrue(dialog.findViewById(R.id.privacy_disagree).isShown());
        assertSame(splash, ActivityStack.currentActivity);
    }

    @Test
    public void privacyLinksOpenTheirPages() {
        Robolectric.buildActivity(FlashActivity.class).setup();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.privacy_text);
        // The test expects exactly two ClickableSpans, the agreement link first and the privacy
        // link second.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        // startNext uses up each launch, so the second check sees only the page opened by the
        // second link.
        Intent agreement = startNext(WebViewActivity.class).getIntent();
        assertEquals("\u8001\u4f34\u513f\u7528\u6237\u534f\u8bae", agreement.getStringExtra("defaultTitle"));
        assertTrue(agreement.getStringExtra("url").endsWith("/static/agreement.html"));
        links[1].onClick(text);
        Intent privacy = startNext(WebViewActivity.class).getIntent();
        assertEquals("\u8001\u4f34\u513f\u9690\u79c1\u653f\u7b56", privacy.getStringExtra("defaultTitle"));
        assertTrue(privacy.getStringExtra("url").endsWith("/static/privacy.html"));
    }

    @Test
    public void agreeStoresConsentAndOpensHomeAfterTheDelay() {
        // A token is stored before start so the test can see agree copy it into the Authorization
        // entry.
        app().getSharedPreferences("com.calrotro.guide_preferences", Context.MODE_PRIVATE).edit().putString("loginToken", "t1").commit();
        FlashActivity splash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Agreeing stores consent version 1 in the default preferences file, the value a later
        // start checks.
        assertEquals(1, app().getSharedPreferences("com.calrotro.guide_preferences", Context.MODE_PRIVATE).getInt("savedPrivacyVersion", 0));
        assertEquals("t1", ParamCache.params.get("Authorization"));
        // Nothing is started at 2400ms and home is started by 2600ms, so the launch delay lies
        // between the two.
        idleFor(2400);
        assertNull(shadowOf(app()).peekNextStartedActivity());
        idleFor(200);
        startNext(HomeActivity.class);
        // The splash finishes itself once home has been started.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeFinishesTheSplash() {
        FlashActivity splash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_disagree).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(splash.isFinishing());
        // 3000ms is past the home delay, so any pending launch would have shown up by then.
        idleFor(3000);
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void laterStartSkipsTheDialogAndOpensHome() {
        // A stored version of 1 counts as consent, so no dialog appears and home opens after the
        // delay alone.
        app().getSharedPreferences("com.calrotro.guide_preferences", Context.MODE_PRIVATE).edit().putInt("savedPrivacyVersion", 1).commit();
        Robolectric.buildActivity(FlashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        idleFor(2500);
        startNext(HomeActivity.class);
    }

    @Test
    public void backDuringTheDelayOpensNothing() {
        app().getSharedPreferences("com.calrotro.guide_preferences", Context.MODE_PRIVATE).edit().putInt("savedPrivacyVersion", 1).commit();
        ActivityController<FlashActivity> splash = Robolectric.buildActivity(FlashActivity.class).setup();
        // Backing out and destroying the splash during the delay must cancel the pending home
        // launch.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        idleFor(3000);
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void secondSplashThatIsNotTaskRootFinishesAtOnce() {
        ActivityController<FlashActivity> second = Robolectric.buildActivity(FlashActivity.class);
        // Set before create so that onCreate already sees the activity as not the task root.
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.create().get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        // It finishes in onCreate without showing the dialog and without joining the activity
        // stack.
        assertFalse(ActivityStack.activities.contains(second.get()));
    }
}
