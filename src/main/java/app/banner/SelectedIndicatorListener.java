/*
 * Shrinks the previously selected indicator dot: on each frame it gives banner.selectedIndicator
 * the normal background and the animated width.
 */
package app.banner;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class SelectedIndicatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final BannerView banner;
    
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The field is read on every frame, so if selectedIndicator changes mid-animation the new
        // view is the one resized.
        int width = (Integer)animator.getAnimatedValue();
        this.banner.selectedIndicator.setBackgroundResource(R.drawable.common_banner_guide_normal_icon);
        View indicator = this.banner.selectedIndicator;
        ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        layoutParams.width = width;
        indicator.setLayoutParams(layoutParams);
    }
    
    public SelectedIndicatorListener(BannerView banner) {
        this.banner = banner;
    }
}
