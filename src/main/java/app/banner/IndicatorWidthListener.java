/*
 * Grows one indicator dot during the selection animation: on every frame it gives that fixed view
 * the selected background and the animated width in pixels.
 */
package app.banner;

import android.animation.ValueAnimator;
import android.view.View;

public class IndicatorWidthListener implements ValueAnimator.AnimatorUpdateListener {
    public final BannerView banner;
    public final View indicator;
    
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int width = (Integer)animator.getAnimatedValue();
        this.indicator.setBackgroundResource(R.drawable.common_banner_guide_select_icon_previous);
        this.banner.setViewWidth(this.indicator, width);
    }
    
    public IndicatorWidthListener(BannerView banner, View indicator) {
        this.banner = banner;
        this.indicator = indicator;
    }
}
