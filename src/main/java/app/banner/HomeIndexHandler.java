/*
 * Applies the home index response to its fragment. Both outcomes dismiss the loading dialog and
 * call showErrorState, with true on failure and false on success. On success it first refreshes
 * the banner carousel. That step is skipped when the new banner list equals the one last shown.
 * Otherwise it releases any previous BannerView, wires a new one to the header's pager views and
 * fills it with image and link items. It then copies the recommendation list into the
 * RecommendFragment cached for the pager's current tab and refreshes that fragment's adapter. The
 * fragment's banners and presenter fields carry the state from one response to the next.
 */
package app.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import support.infra.sdk.util.ScreenUtils;

import com.melvetix.sdk.network.response.AbstractGsonResponseHandler;
import com.calrotro.guide.entity.HomeIndexInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Every callback reads and writes the fragment's public fields directly: loadingDialog, banners,
 * presenter, contentHeader, viewPager and pagerAdapter.
 */
public final class HomeIndexHandler extends AbstractGsonResponseHandler<HomeIndexInfo> {
    public final HomeIndexFragment fragment;

    public HomeIndexHandler(HomeIndexFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * On failure the banner and recommendation lists are left exactly as they were; only the
     * dialog and error state change.
     */
    @Override
    public void onFailure(int statusCode, String errorMsg) {
        fragment.loadingDialog.dismiss();
        HomeIndexFragment.showErrorState(fragment, true, false);
    }


    @Override
    public void onSuccess(int statusCode, HomeIndexInfo result) {

        fragment.loadingDialog.dismiss();
        HomeIndexFragment.showErrorState(fragment, false, false);

        // A labelled block, so the equality checks inside can leave the banner update early with
        // break and still reach the recommendation update that follows it.
        updateBanner:
        {
            // A null result or null data skips all banner work, and the fragment keeps its current
            // banners and presenter.
            if ((result != null ? result.getData() : null) != null) {
                HomeIndexInfo.Result data = result.getData();
                ArrayList<HomeIndexInfo.BannerInfo> bannerList = data != null ? data.getBanner() : null;

                // Nothing to rebuild when the banners equal the previously shown ones
                ArrayList<HomeIndexInfo.BannerInfo> preBannerList = fragment.banners;
                // Lists of equal size are compared element by element with Objects.equals, so two
                // null entries count as equal. A size difference, or a null list on either side,
                // goes on to the update below.
                if (preBannerList != null && bannerList != null && preBannerList.size() == bannerList.size()) {
                    boolean same = true;
                    for (int i = 0; i < preBannerList.size(); i++) {
                        if (!Objects.equals(preBannerList.get(i), bannerList.get(i))) {
                            same = false;
                            break;
                        }
                    }
                    if (same) {
                        break updateBanner;
                    }
                }

                // Stored before the emptiness check, so a null or empty list is also remembered
                // and compared against the next response.
                fragment.banners = bannerList;
                // A non-empty list always gets a fresh BannerView, and the previous presenter is
                // released and dropped first.
                if (bannerList != null && bannerList.size() > 0) {
                    if (fragment.presenter != null) {
                        fragment.presenter.release();
                        fragment.presenter = null;
                    }
                    BannerView banner = new BannerView();
                    fragment.presenter = banner;
                    // Autoplay starts off and is only switched on further down, once the adapter
                    // reports that it loops.
                    banner.autoPlaying = false;
                    // The banner's container, indicator row and pager are all looked up in the
                    // fragment's content header. The container stays hidden until items are filled
                    // in.
                    View contentHeader = fragment.contentHeader;
                    banner.context = fragment.hostActivity;
                    (banner.container = contentHeader.findViewById(R.id.banner_container)).setVisibility(View.GONE);
                    banner.indicatorLayout = contentHeader.findViewById(R.id.banner_indicators);
                    (banner.viewPager = contentHeader.findViewById(R.id.banner_pager)).setOffscreenPageLimit(2);
                    banner.adapter = banner.new BannerAdapter();
                    banner.viewPager.setAdapter(banner.adapter);
                    banner.viewPager.addOnPageChangeListener(new PageScrollListener(banner));
                    banner.viewPager.setCurrentItem(banner.adapter.getStartPosition());
                    banner.setScrollSpeed(banner.viewPager, 7.0F);
                    // Touches on the container are forwarded to the banner, and the pager gets its
                    // own touch listener. A second page listener means page changes reach both
                    // PageScrollListener and PageStatsListener.
                    banner.container.setOnTouchListener(new TouchForwarder(banner));
                    banner.viewPager.setOnTouchListener(new TouchStateListener(banner));
                    banner.viewPager.addOnPageChangeListener(new PageStatsListener(banner));

                    // Each BannerInfo becomes one BannerItem, using its url as the image and its
                    // link address as the target, in response order.
                    BannerView.BannerData bannerData = new BannerView.BannerData();
                    (bannerData.group = new BannerView.BannerData.BannerGroup()).items = new ArrayList<>();
                    for (HomeIndexInfo.BannerInfo bannerInfo : bannerList) {
                        BannerView.BannerData.BannerItem item = new BannerView.BannerData.BannerItem();
                        item.imageUrl = bannerInfo.getUrl();
                        item.targetUrl = bannerInfo.getLinkAddress();
                        ArrayList<BannerView.BannerData.BannerItem> items = bannerData.group != null ? bannerData.group.items : null;
                        // items was assigned just above, so this check does not throw here.
                        Objects.requireNonNull(items);
                        items.add(item);
                    }

                    // The presenter read back here is the BannerView created above.
                    BannerView current = fragment.presenter;
                    if (current != null) {
                        List<BannerView.BannerData.BannerItem> items = bannerData.group.items;
                        if (items != null && items.size() != 0) {
                            // If the helper already holds items equal one by one to the new ones,
                            // the labelled block is exited and the pager is left untouched.
                            if (current.items.size() == items.size()) {
                                boolean same = true;
                                for (int i = 0; i < current.items.size(); i++) {
                                    if (!current.items.get(i).equals(items.get(i))) {
                                        same = false;
                                        break;
                                    }
                                }
                                if (same) {
                                    break updateBanner;
                                }
                            }
                            // Replaces the helper's items in place, notifies the adapter and jumps
                            // to the start position without animation.
                            current.container.setVisibility(View.VISIBLE);
                            current.items.clear();
                            current.items.addAll(items);
                            current.adapter.notifyDataSetChanged();
                            current.viewPager.setCurrentItem(current.adapter.getStartPosition(), false);
                            // Autoplay and the indicator row are set up only when the adapter
                            // reports looping; otherwise no indicator views are built here.
                            if (current.adapter.isLoopEnabled()) {
                                current.startAutoPlay(true);
                                if (current.context != null) {
                                    // The widths are static fields on BannerView, so every
                                    // instance shares them: 20dp for the selected indicator and
                                    // 10dp for the others.
                                    BannerView.selectedWidth = ScreenUtils.dp2px(current.context, 20.0F);
                                    BannerView.normalWidth = ScreenUtils.dp2px(current.context, 10.0F);
                                }
                                current.indicatorLayout.removeAllViews();
                                // indicatorViews is keyed by item index. With three items the
                                // indicators get widths of 20dp, 10dp and 10dp and left margins of
                                // 0, 5dp and 5dp. The first uses the selected drawable and the
                                // rest use the normal one.
                                for (int i = 0; i < current.items.size(); i++) {
                                    View view = new View(current.context);
                                    current.indicatorViews.put(i, view);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    if (i != 0) {
                                        params.leftMargin = ScreenUtils.dp2px(current.context, 5.0F);
                                    }
                                    current.indicatorLayout.addView(view, params);
                                    int width;
                                    if (i == 0) {
                                        view.setBackgroundResource(R.drawable.common_banner_guide_select_icon_previous);
                                        width = BannerView.selectedWidth;
                                    } else {
                                        view.setBackgroundResource(R.drawable.common_banner_guide_normal_icon);
                                        width = BannerView.normalWidth;
                                    }
                                    current.setViewWidth(view, width);
                                }
                                // toRealPosition turns the pager position into an index into
                                // indicators.
                                current.selectedIndicator = current.indicatorViews.get(current.adapter.toRealPosition(current.currentPosition));
                            }
                        } else {
                            // An empty item list leaves the banner container hidden.
                            current.container.setVisibility(View.GONE);
                        }
                    }
                } else if (fragment.presenter != null && fragment.presenter.container != null) {
                    // No banners now: the shown helper stops and its banner is hidden.
                    fragment.presenter.release();
                    // The presenter field is not cleared here, so a later non-empty list releases
                    // this helper again at the start of the rebuild.
                    fragment.presenter.container.setVisibility(View.GONE);
                }
            }
        }

        // The recommendations are applied even when the banner block was skipped or exited early.
        ArrayList<HomeIndexInfo.RecommendInfo> appItems = null;
        if (result != null) {
            HomeIndexInfo.Result data = result.getData();
            if (data != null) {
                appItems = data.getAppItem();
            }
        }
        if (fragment.viewPager != null) {
            if (fragment.pagerAdapter != null) {
                // Only the tab currently shown by the pager receives the list; other cached tabs
                // keep their old items.
                RecommendFragment cachedFragment = fragment.pagerAdapter.getCachedFragment(fragment.viewPager != null ? fragment.viewPager.getCurrentItem() : 0);
                if (cachedFragment != null) {
                    // A null app list keeps the previous items, but updateEmptyState and the adapter
                    // refresh still run.
                    if (appItems != null) {
                        if (cachedFragment.recommendList != null) {
                            cachedFragment.recommendList.clear();
                            cachedFragment.recommendList.addAll(appItems);
                        }
                    }
                    cachedFragment.updateEmptyState();
                    RecommendAdapter adapter = cachedFragment.adapter;
                    if (adapter != null) {
                        Collection<HomeIndexInfo.RecommendInfo> apps = cachedFragment.recommendList;
                        // The adapter is rebuilt from recommendList rather than from appItems, so
                        // a null recommendList leaves the adapter empty even when the response
                        // carried apps.
                        adapter.items.clear();
                        if (apps != null && !apps.isEmpty()) {
                            adapter.items.addAll(apps);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
