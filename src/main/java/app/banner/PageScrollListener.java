/*
 * Connects pager movement to the banner's background fades, indicator dots and loop reset. While
 * scrolling it tracks direction and the page that is more than half shown, and starts a fade when
 * that page changes. On selection it records currentPage, restyles the dots and notes whether the
 * index is near either end of the looped range; when scrolling stops there, it jumps back near the
 * middle without animation.
 */
package app.banner;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageScrollListener implements ViewPager.OnPageChangeListener {
    /**
     * True after selecting an index near either end of the looped range; see the example in
     * onPageSelected.
     */
    public boolean atEdge;
    public final BannerView banner;
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offset 0 carries no direction; an unchanged offset keeps the previous one.
        if (positionOffset != 0.0F && positionOffset != this.banner.lastOffset) {
            if (positionOffset < this.banner.lastOffset) {
                this.banner.scrollDirection = -1;
            } else {
                this.banner.scrollDirection = 1;
            }
            
            this.banner.lastOffset = positionOffset;
        }
        
        // Rounding picks the page more than half on screen: with 3 items, position 15 at offset
        // 0.6 rounds to 16, real position 1.
        int realPosition = this.banner.adapter.toRealPosition(Math.round(position + positionOffset));
        if (this.banner.currentPosition != realPosition) {
            // A falling offset (-1) calls transitionForward, a rising one transitionBackward; both
            // fade from fromPosition.
            if (this.banner.scrollDirection == -1) {
                this.banner.transitionForward(this.banner.fromPosition, realPosition);
            } else {
                this.banner.transitionBackward(this.banner.fromPosition, realPosition);
            }
        }
        
        this.banner.currentPosition = realPosition;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        // jump back to the middle of the looped range once scrolling has stopped near an end
        if (state == ViewPager.SCROLL_STATE_IDLE && this.atEdge) {
            this.atEdge = false;
            // Lands near the middle so the pager can scroll many pages either way again. With 3
            // items: 30 / 2 - 1 = 14.
            this.banner.startPosition = this.banner.adapter.getLoopCount() / 2 - 1;
            this.banner.viewPager.setCurrentItem(this.banner.startPosition, false);
        }
        
    }
    
    @Override
    public void onPageSelected(int position) {
        this.banner.currentPage = this.banner.adapter.toRealPosition(position);
        // Dots are keyed by real position, so the looped index is mapped first.
        View selectedView = this.banner.indicatorViews.get(this.banner.currentPage);
        if (this.banner.selectedIndicator != selectedView) {
            int childCount = this.banner.indicatorLayout.getChildCount();
            
            ValueAnimator animator;
            IndicatorWidthListener widthListener;
            for(int i = 0; i < childCount; ++i) {
                View child = this.banner.indicatorLayout.getChildAt(i);
                // The previously selected dot shrinks over 200 ms; every other dot is reset at
                // once.
                if (this.banner.selectedIndicator != null && this.banner.selectedIndicator == child) {
                    animator = ValueAnimator.ofInt(this.banner.selectedIndicator.getLayoutParams().width, BannerView.normalWidth);
                    animator.setDuration(200L);
                    animator.addUpdateListener(new SelectedIndicatorListener(this.banner));
                    animator.start();
                } else {
                    child.setBackgroundResource(R.drawable.common_banner_guide_normal_icon);
                    this.banner.setViewWidth(child, BannerView.normalWidth);
                }
            }
            
            // The newly selected dot grows to selectedWidth over 200 ms.
            if (selectedView != null) {
                animator = ValueAnimator.ofInt(selectedView.getLayoutParams().width, BannerView.selectedWidth);
                animator.setDuration(200L);
                widthListener = new IndicatorWidthListener(this.banner, selectedView);
                animator.addUpdateListener(widthListener);
                animator.addListener(new IndicatorAnimatorListener(this.banner, selectedView));
                animator.start();
            }
        }
        
        BannerView.BannerAdapter loopAdapter = this.banner.adapter;
        // With 3 items in 30 pages, indices 0 to 2 count as near the start and 26 to 29 as near
        // the end.
        boolean nearStart = loopAdapter.isLoopEnabled() && position <= this.banner.items.size() - 1;
        this.atEdge = nearStart || loopAdapter.isLoopEnabled() && position >= loopAdapter.getLoopCount() - this.banner.items.size() - 1;
    }
    
    public PageScrollListener(BannerView banner) {
        this.banner = banner;
        this.atEdge = false;
    }
}
