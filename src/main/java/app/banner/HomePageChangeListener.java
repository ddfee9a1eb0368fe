/*
 * Page listener for the home tab pager. When a tab is selected, it reads the pager's current item
 * instead of the position argument and gives the shared scroll layout to the RecommendFragment
 * cached for that item. If that fragment has a recycler view, it also becomes the layout helper's
 * scrollable view. The scroll callbacks do nothing.
 */
package app.banner;

import androidx.viewpager.widget.ViewPager;

import com.melvetix.sdk.widgets.scrollablelayout.ScrollableLayout;

import java.util.Objects;

public final class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    public final HomeIndexFragment fragment;

    public HomePageChangeListener(HomeIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        HomeIndexFragment.TabPagerAdapter pagerAdapter = fragment.pagerAdapter;
        // A null tab adapter throws NullPointerException here, and a null scroll layout does too
        // when the fragment has a recycler view.
        Objects.requireNonNull(pagerAdapter);
        ViewPager viewPager = fragment.viewPager;
        RecommendFragment cachedFragment = pagerAdapter.getCachedFragment(viewPager != null ? viewPager.getCurrentItem() : 0);
        if (cachedFragment != null) {
            ScrollableLayout scrollableLayout = fragment.scrollLayout;
            cachedFragment.scrollableLayout = scrollableLayout;
            if (cachedFragment.recyclerView != null) {
                Objects.requireNonNull(scrollableLayout);
                scrollableLayout.getHelper().scrollableView = cachedFragment.recyclerView;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
