package app.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Marks the indicator as the selected one once its grow animation ends.
 */
public class IndicatorAnimatorListener extends AnimatorListenerAdapter {
    public final BannerView banner;
    public final View indicator;

    public IndicatorAnimatorListener(BannerView banner, View indicator) {
        this.banner = banner;
        this.indicator = indicator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        banner.selectedIndicator = indicator;
    }
}
