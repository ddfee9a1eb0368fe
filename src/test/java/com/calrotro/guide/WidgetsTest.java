/*
 * Exercises helpers and widgets on their own, outside any app screen: AppUtils.blurBitmap and
 * showOnlyFragment, ScrollableLayout with its ScrollChecker, LoadMoreScrollListener,
 * CircleImageView, CursorEndEditText and WxShare. list and layout build a RecyclerView of 100 px
 * rows laid out at 400 × 500, so five rows fit. Every test that scrolls one lays it out again
 * before reading positions. The share test wraps the SDK object in a Proxy that forwards each
 * call, so it can record sendReq's argument and result.
 */
package com.calrotro.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melvetix.sdk.widgets.CircleImageView;
import com.melvetix.sdk.widgets.countlayout.CursorEndEditText;
import com.melvetix.sdk.widgets.scrollablelayout.ScrollableLayout;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.list.LoadMoreScrollListener;
import app.util.AppUtils;
import scroll.ScrollChecker;
import wechat.WxShare;

public class WidgetsTest extends AppTestSupport {

    @Test
    public void blurKeepsEachPixelsAlphaAndRefusesRadiusBelowOne() {
        Bitmap source = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 6; x++) {
            // Alpha rises by column, 30, 70, … 230, so every pixel's alpha differs from its
            // neighbours'; the colour starts black.
            for (int y = 0; y < 6; y++) source.setPixel(x, y, Color.argb(40 * x + 30, 0, 0, 0));
        }
        // One white pixel in the middle, whose red can spread to its neighbours.
        source.setPixel(3, 3, Color.argb(150, 255, 255, 255));
        // Radius 2 blurs colour across pixels.
        Bitmap blurred = AppUtils.blurBitmap(source, 2, false);
        for (int x = 0; x < 6; x++) {
            // Only colour may blur: each pixel keeps its own alpha.
            for (int y = 0; y < 6; y++) assertEquals(Color.alpha(source.getPixel(x, y)), Color.alpha(blurred.getPixel(x, y)));
        }
        // (2,3) picks up red from the white pixel next to it.
        assertNotEquals(0, Color.red(blurred.getPixel(2, 3)));
        assertTrue(Color.red(blurred.getPixel(3, 3)) < 255);
        // The source keeps its white pixel, so the blur did not change it.
        assertEquals(255, Color.red(source.getPixel(3, 3)));
        // A radius below 1 gives null instead of a bitmap.
        assertNull(AppUtils.blurBitmap(source, 0, false));
    }

    static RecyclerView list(RecyclerView.LayoutManager manager, int items) {
        RecyclerView list = new RecyclerView(app());
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Fixed 100 px rows make positions predictable: five rows fill the 500 px height.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items;
            }
        });
        // Laid out at once, so child positions exist before any scroll.
        layout(list);
        return list;
    }

    static void layout(View view) {
        // EXACTLY makes the size 400 × 500 whatever the view asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 500);
    }

    @Test
    public void scrollableLayoutClampsAndCheckerFindsTheTopOfEachKind() {
        ScrollableLayout layout = new ScrollableLayout(app(), null);
        int[] told = new int[2];
        layout.setOnScrollListener((currentY, maxY) -> { told[0] = currentY; told[1] = maxY; });
        // maxY is the largest scrollY the layout accepts.
        layout.maxY = 480;
        layout.scrollTo(0, 500);
        // 500 is clamped to 480, and the listener is told 480.
        assertEquals(480, layout.getScrollY());
        assertTrue(layout.isAtBottom());
        assertEquals(480, told[0]);
        layout.scrollTo(0, -20);
        // A negative target is clamped to 0.
        assertEquals(0, layout.getScrollY());
        assertFalse(layout.isAtBottom());
        // a slow downward drag moves it by the nearest pixel, as an upward one does
        layout.scrollTo(0, 200);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 140, 0));
        // Moving the finger 40 px down scrolls up from 200 to 160.
        assertEquals(160, layout.getScrollY());
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 141.2f, 0));
        // A further 1.2 px makes 158.8, which rounds to 159, not down to 158.
        assertEquals(159, layout.getScrollY());

        ScrollChecker checker = layout.getHelper();
        assertTrue(checker.isAtTop());
        ScrollView scrollView = new ScrollView(app());
        View tall = new View(app());
        tall.setMinimumHeight(2000);
        scrollView.addView(tall);
        layout(scrollView);
        checker.scrollableView = scrollView;
        // A ScrollView at offset 0 is at its top; at 10 it is not.
        assertTrue(checker.isAtTop());
        scrollView.scrollTo(0, 10);
        assertFalse(checker.isAtTop());
        WebView webView = new WebView(app());
        checker.scrollableView = webView;
        // A fresh WebView at scrollY 0 counts as at the top.
        assertTrue(checker.isAtTop());
        webView.setScrollY(10);
        assertFalse(checker.isAtTop());
        checker.scrollableView = new ListView(app());
        // An empty ListView is at its top.
        assertTrue(checker.isAtTop());
        RecyclerView recycler = list(new LinearLayoutManager(app()), 20);
        checker.scrollableView = recycler;
        assertTrue(checker.isAtTop());
        recycler.scrollToPosition(10);
        // The new layout applies scrollToPosition before isAtTop is checked.
        layout(recycler);
        assertFalse(checker.isAtTop());
        checker.scrollableView = new View(app());
        try {
            // A plain View is not a kind the checker knows.
            checker.isAtTop();
            fail("only scrolling views have a top");
        } catch (IllegalStateException expected) {
        }
    }

    static class Counter extends LoadMoreScrollListener {
        /**
         * Counts onLoadMore calls instead of loading anything.
         */
        int loads;

        Counter(int threshold) {
            super(threshold);
        }

        @Override
        protected void onLoadMore(RecyclerView view) {
            loads++;
        }
    }

    static void scrollTo(RecyclerView recycler, Counter counter, int position) {
        recycler.scrollToPosition(position);
        layout(recycler);
        // The scroll and the drag-then-idle state changes are delivered by hand, since the list is
        // not in a window.
        counter.onScrolled(recycler, 0, 100);
        counter.onScrollStateChanged(recycler, RecyclerView.SCROLL_STATE_DRAGGING);
        counter.onScrollStateChanged(recycler, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void loadMoreFiresOnlyWithinTheThresholdOfTheEnd() {
        RecyclerView linear = list(new LinearLayoutManager(app()), 20);
        Counter counter = new Counter(3);
        scrollTo(linear, counter, 16);
        // With 20 items and threshold 3, scrolling to 16 loads nothing.
        assertEquals(0, counter.loads);
        scrollTo(linear, counter, 17);
        // Scrolling to 17 = 20 − 3 fires one load.
        assertEquals(1, counter.loads);

        // Two columns of 40 items check the staggered layout's positions too.
        RecyclerView staggered = list(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), 40);
        Counter columns = new Counter(3);
        scrollTo(staggered, columns, 0);
        assertEquals(0, columns.loads);
        scrollTo(staggered, columns, 39);
        assertEquals(1, columns.loads);
    }

    @Test
    public void circleImageReadsItsBorderAndRefusesOtherScaleTypes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circleBorderColor, "#FFFF0000")
                .addAttribute(R.attr.circleBorderWidth, "3px")
                .build();
        CircleImageView image = new CircleImageView(app(), attrs);
        assertEquals(Color.RED, image.getBorderColor());
        assertEquals(3, image.getBorderWidth());
        // CENTER_CROP is the one scale type accepted.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        try {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            fail("only CENTER_CROP");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void ontrolEditTextKeepsTheCaretAtTheEnd() {
        CursorEndEditText edit = new CursorEndEditText(app(), null);
        edit.setText("123456");
        edit.setSelection(2);
        // Even an explicit selection at 2 ends up at the end of the six characters.
        assertEquals(6, edit.getSelectionStart());
        edit.requestFocus();
        long now = SystemClock.uptimeMillis();
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(6, edit.getSelectionEnd());
        // A touch-up leaves the caret at the end and drops focus.
        assertFalse(edit.isFocused());
    }

    @Test
    public void showOnlyFragmentShowsTheTaggedOneAndHidesTheRest() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment first = new Fragment();
        Fragment second = new Fragment();
        // The first call adds "first" under the container.
        AppUtils.showOnlyFragment(manager, container.getId(), "first", first);
        // Each transaction is run right away so the next call sees the fragment added.
        manager.executePendingTransactions();
        AppUtils.showOnlyFragment(manager, container.getId(), "second", second);
        manager.executePendingTransactions();
        // Adding "second" hides "first".
        assertTrue(first.isHidden());
        assertFalse(second.isHidden());
        Fragment unused = new Fragment();
        // The tag "first" already exists, so that fragment is shown again and the new one is
        // ignored.
        AppUtils.showOnlyFragment(manager, container.getId(), "first", unused);
        manager.executePendingTransactions();
        assertFalse(first.isHidden());
        assertTrue(second.isHidden());
        assertFalse(unused.isAdded());
    }

    @Test
    public void wechatShareBuildsItsRequestAndTheSdkAnswersWithoutWechat() {
        // The real SDK object, kept so the proxy can forward every call to it.
        IWXAPI sdk = WxShare.api;
        Object[] sent = new Object[2];
        WxShare.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            // Every call goes through unchanged; only sendReq is recorded.
            Object answer = method.invoke(sdk, args);
            if (method.getName().equals("sendReq")) {
                sent[0] = args[0];
                sent[1] = answer;
            }
            return answer;
        });
        // Shares to the timeline scene, which the request must carry.
        WxShare.shareWebPage(app(), SendMessageToWX.Req.WXSceneTimeline);
        SendMessageToWX.Req request = (SendMessageToWX.Req) sent[0];
        assertTrue(request.transaction.startsWith("webpage"));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.scene);
        // The shared page address is fixed in WxShare.
        assertEquals("http://www.qq.com", ((WXWebpageObject) request.message.mediaObject).webpageUrl);
        assertTrue(request.message.thumbData.length > 0);
        // WeChat itself is not installed here
        assertEquals(false, sent[1]);
    }
}
