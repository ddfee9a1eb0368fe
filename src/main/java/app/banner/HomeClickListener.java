/*
 * Click handler that asks the home index fragment to reload its data by calling loadHomeData with
 * true.
 */
package app.banner;

import android.view.View;

public final class HomeClickListener implements View.OnClickListener {
    public final HomeIndexFragment fragment;

    public HomeClickListener(HomeIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.loadHomeData(true);
    }
}
