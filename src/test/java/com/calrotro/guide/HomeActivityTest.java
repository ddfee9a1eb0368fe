package com.calrotro.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrotro.guide.ui.home.HomeActivity;
import com.melvetix.sdk.base.webview.WebViewActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.banner.BannerView;
import app.banner.HomeIndexFragment;
import app.network.ApiConfig;
import support.infra.sdk.util.ScreenUtils;

public class HomeActivityTest extends AppTestSupport {
    /**
     * Each entry is an app name and its category label, both expected as texts in the list; the
     * four entries mean loadedHome waits for at least five list children.
     */
    static final String[][] APPS = {{"天气预报", "生活"}, {"新闻资讯", "新闻"}, {"地图导航", "出行"}, {"计算器", "工具"}};

    static HomeIndexFragment homeOf(HomeActivity activity) {
        // Lookup by the tag string "HomeIndexFragment"; the cast expects exactly that class under
        // that tag.
        return (HomeIndexFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeIndexFragment");
    }

    static RecyclerView listOf(HomeIndexFragment home) {
        // Every list check in this class reads the RecyclerView of the pager's page 0 fragment.
        return home.pagerAdapter.getCachedFragment(0).recyclerView;
    }

    static HomeActivity loadedHome() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeIndexFragment home = homeOf(activity);
        // The null check on presenter comes first so the condition can be polled before the banner
        // exists.
        waitUntil("the home screen", () -> home.presenter != null && home.presenter.items.size() > 0
                && listOf(home).getChildCount() > APPS.length);
        return activity;
    }

    @Test
    public void homeShowsOneDotPerBannerAndOneRowPerApp() throws Exception {
        HomeActivity activity = loadedHome();
        HomeIndexFragment home = homeOf(activity);
        BannerView banner = home.presenter;
        assertEquals(View.VISIBLE, banner.container.getVisibility());
        // Three dots for three banner items; the selected dot is 20 dp wide and the others are 10
        // dp.
        assertEquals(3, banner.indicatorLayout.getChildCount());
        assertSame(banner.indicatorLayout.getChildAt(0), banner.selectedIndicator);
        assertEquals(ScreenUtils.dp2px(activity, 20), banner.indicatorLayout.getChildAt(0).getLayoutParams().width);
        assertEquals(ScreenUtils.dp2px(activity, 10), banner.indicatorLayout.getChildAt(2).getLayoutParams().width);
        // looping: items x 10 pages, starting in the middle
        assertEquals(30, banner.adapter.getCount());
        // 15 = 30 / 2, and 15 % 3 = 0, so the first banner is on screen and dot 0 is selected.
        assertEquals(15, banner.viewPager.getCurrentItem());
        // mScroller is private in ViewPager, so reflection is the only way to read which scroller
        // the banner installed.
        Field scroller = ViewPager.class.getDeclaredField("mScroller");
        scroller.setAccessible(true);
        assertNotSame("slowed scroller", Scroller.class, scroller.get(banner.viewPager).getClass());
        // auto-play after 3 s: the next page, and its dot grows into the selected one
        idleFor(3000);
        // The further 500 ms gives the page change time to finish before the position is read.
        idleFor(500);
        // 16 % 3 = 1, so dot 1 becomes the selected one and dot 0 shrinks back to 10 dp.
        assertEquals(16, banner.viewPager.getCurrentItem());
        assertSame(banner.indicatorLayout.getChildAt(1), banner.selectedIndicator);
        assertEquals(ScreenUtils.dp2px(activity, 10), banner.indicatorLayout.getChildAt(0).getLayoutParams().width);
        for (String[] app : APPS) {
            assertNotNull(app[0], findByText(listOf(home), app[0]));
            assertNotNull(app[1], findByText(listOf(home), app[1]));
        }
        assertNotNull(findByText(listOf(home), "已经到底了~"));
        // an identical answer leaves the banner as it is
        home.loadHomeData(false);
        // About a second of real time in 50 ms sleeps, idling the main looper between them so the
        // answer can be delivered.
        for (int i = 0; i < 20; i++) {
            idleFor(10);
            Thread.sleep(50);
        }
        // The same presenter object must still be in place after the reload.
        assertSame(banner, home.presenter);
    }

    @Test
    public void failedLoadShowsErrorViewAndItsButtonLoadsAgain() {
        // Nothing answers on port 9, so the home request fails.
        ApiConfig.port = "9";
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeIndexFragment home = homeOf(activity);
        waitUntil("the error view", () -> home.getErrorView().getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.scrollLayout.getVisibility());
        assertEquals("暂无数据", ((TextView) activity.findViewById(R.id.home_index_error_text)).getText().toString());
        // The port goes back to 80 before the retry click, so the retry reaches the server.
        ApiConfig.port = "80";
        activity.findViewById(R.id.order_list_error_action).performClick();
        // The loading dialog is already showing when performClick returns.
        assertTrue(home.loadingDialog.dialog.isShowing());
        waitUntil("the reload", () -> home.scrollLayout.getVisibility() == View.VISIBLE && listOf(home).getChildCount() > 0);
        assertEquals(View.GONE, home.getErrorView().getVisibility());
    }

    @Test
    public void bannerAndRowTapsOpenTheirPages() {
        HomeActivity activity = loadedHome();
        HomeIndexFragment home = homeOf(activity);
        ViewPager pager = home.presenter.viewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Clicks the one page whose left edge matches the pager's scroll offset, which is the
            // page on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        Intent banner = startNext(WebViewActivity.class).getIntent();
        // Page 15 is banner index 0, hence banner1.html.
        assertEquals("http://127.0.0.1/pages/banner1.html", banner.getStringExtra("url"));
        assertEquals(activity.getString(R.string.space_activity), banner.getStringExtra("defaultTitle"));
        // Row 1 is the second app, whose page is app2.html and whose name becomes the title.
        listOf(home).getChildAt(1).performClick();
        Intent row = startNext(WebViewActivity.class).getIntent();
        assertEquals("http://127.0.0.1/pages/app2.html", row.getStringExtra("url"));
        assertEquals("新闻资讯", row.getStringExtra("defaultTitle"));
    }
}
