/*
 * Gathers tracking values for the banner when a page is selected; scroll and state changes do
 * nothing.
 */
package app.banner;

import android.graphics.Rect;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

public class PageStatsListener implements ViewPager.OnPageChangeListener {
    public final BannerView banner;
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        Rect visibleRect = new Rect();
        // Runs only while some part of the pager is on screen.
        if (this.banner.viewPager.getLocalVisibleRect(visibleRect)) {
           
            // Reads the item at banner.currentPage, the last real page recorded, rather than
            // mapping position.
            BannerView.BannerData.BannerItem item = this.banner.items.get(this.banner.currentPage);
            // Keys are filled with the string "null" or with null values.
            HashMap params = new HashMap(16);
            params.put("index", "null");
            params.put("frames", "null");
            params.put("materialid", null);
            params.put("broker_info", null);
            params.put("activityurl", null);
            params.put("areaCode", null);
            params.put("source", null);
           
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    
    public PageStatsListener(BannerView banner) {
        this.banner = banner;
    }
}
