/*
 * Home screen that hides the action bar and shows HomeIndexFragment alone in the base content. The
 * fragment is told the status bar height and the height of the home bar that includes it.
 */
package com.calrotro.guide.ui.home;

import android.os.Bundle;

import com.calrotro.guide.R;

import app.banner.HomeIndexFragment;
import app.guide.main.ui.GuideActivity;
import app.util.AppUtils;
import support.infra.sdk.util.ScreenUtils;

/**
 * The home screen: HomeIndexFragment over the whole content, without the tool bar.
 */
public class HomeActivity extends GuideActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        int statusBarHeight = AppUtils.getStatusBarHeight(this);
        Bundle args = new Bundle();
        args.putInt("StatusBarHeight", statusBarHeight);
        // The home bar height is the status bar plus 52dp: with a 24px status bar at density 3.0
        // this is 24 + 156 = 180.
        args.putInt("HomeActionbarHeight", statusBarHeight + ScreenUtils.dp2px(this, 52.0F));
        HomeIndexFragment fragment = new HomeIndexFragment();
        fragment.setArguments(args);
        AppUtils.showOnlyFragment(getSupportFragmentManager(), R.id.base_content, "HomeIndexFragment", fragment);
    }
}
