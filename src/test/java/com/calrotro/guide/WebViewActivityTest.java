package com.calrotro.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvetix.sdk.base.activity.FunctionActivity;
import com.melvetix.sdk.base.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.banner.RecommendFragment;
import app.base.ActionHandler;
import app.webview.client.UrlInterceptor;
import app.webview.impl.DefaultWebViewHelper;

public class WebViewActivityTest extends AppTestSupport {
    static final String URL = "http://127.0.0.1/pages/app1.html";

    static WebViewActivity open(String url) {
        // "url" is the page to load and "defaultTitle" the text for the title view.
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("url", url).putExtra("defaultTitle", "天气预报");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsItsUrlUnderItsTitleAndCloseFinishes() {
        WebViewActivity activity = open(URL);
        // The cast expects the activity's helper to be a DefaultWebViewHelper.
        WebView webView = ((DefaultWebViewHelper) activity.webHelper).webView;
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        // The page may not pull http content into an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        assertEquals("天气预报", activity.titleView.getText().toString());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof UrlInterceptor.UrlInterceptorClient);
        // Tapping the close button must finish the activity.
        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hiddenBarsAndBackFollowTheExtras() {
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("url", URL)
                .putExtra("hideTitle", true).putExtra("hideStatusBar", true).putExtra("hideBack", true);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        // With hideStatusBar, the root no longer reserves space for the system bars.
        assertFalse(activity.findViewById(R.id.base_root).getFitsSystemWindows());
        activity.onBackPressed();
        // With hideBack, back does nothing.
        assertFalse(activity.isFinishing());
        // The same back press without the extras finishes, so the difference comes only from
        // hideBack.
        WebViewActivity plain = open(URL);
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
    }

    @Test
    public void missingUrlFinishes() {
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("defaultTitle", "x");
        // Without "url" the activity finishes during setup itself.
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void weixinLinkOpensTheAppForItOrSaysThereIsNone() {
        WebViewActivity activity = open(URL);
        WebView webView = ((DefaultWebViewHelper) activity.webHelper).webView;
        String pay = "weixin://wap/pay?prepayid=1";
        // true means the client took the link over; it is passed on as an ACTION_VIEW intent with
        // the same data.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, pay));
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(pay, view.getDataString());
        // nothing installed handles it
        shadowOf(app()).checkActivities(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, pay));
        assertEquals(activity.getString(R.string.download_wechat), ShadowToast.getTextOfLatestToast());
        // An ordinary https link returns false, so the WebView loads it itself.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://127.0.0.1/"));
    }

    /** A page that keeps the back key to itself. */
    public static class BackKeeper extends Fragment implements ActionHandler {
        /**
         * Holds the action code most recently passed to handle.
         */
        int asked;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare View is enough, since only the back routing is checked.
            return new View(inflater.getContext());
        }

        @Override
        public boolean handle(int action, Bundle bundle) {
            asked = action;
            // Returning true claims the action, so the activity does not finish.
            return true;
        }
    }

    static FunctionActivity function(Class<?> fragment) {
        // The extra holds the fully qualified class name.
        Intent intent = new Intent(app(), FunctionActivity.class).putExtra("function", fragment.getName());
        return Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
    }

    @Test
    public void functionActivityHostsTheNamedFragment() {
        FunctionActivity activity = function(RecommendFragment.class);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(RecommendFragment.class.getName());
        assertTrue(fragment instanceof RecommendFragment);
        // The fragment's root sits directly in the activity's view with that id.
        assertSame(fragment.getView().getParent(), activity.findViewById(2131296527));
        // no items: the empty view takes the list's place
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.recommend_empty).getVisibility());
        assertEquals(View.GONE, ((RecommendFragment) fragment).recyclerView.getVisibility());
        try {
            Intent unknown = new Intent(app(), FunctionActivity.class).putExtra("function", "no.such.Fragment");
            Robolectric.buildActivity(FunctionActivity.class, unknown).setup();
            // Reached only if setup did not throw.
            fail("an unknown class name is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void backKeyGoesToAFragmentThatHandlesIt() {
        FunctionActivity activity = function(BackKeeper.class);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        BackKeeper keeper = (BackKeeper) activity.getSupportFragmentManager().findFragmentByTag(BackKeeper.class.getName());
        // The back press reaches handle as action 1.
        assertEquals(1, keeper.asked);
    }
}
