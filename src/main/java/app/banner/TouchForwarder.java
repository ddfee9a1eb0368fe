/*
 * Passes every touch on the view it is attached to into the pager and returns whether the pager
 * handled it.
 */
package app.banner;

import android.view.MotionEvent;
import android.view.View;

public class TouchForwarder implements View.OnTouchListener {
    public final BannerView banner;
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return this.banner.viewPager.dispatchTouchEvent(event);
    }
    
    public TouchForwarder(BannerView banner) {
        this.banner = banner;
    }
}
