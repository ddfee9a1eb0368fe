/*
 * Pauses auto-play while the user touches the banner and resumes it afterwards.
 */
package app.banner;

import android.view.MotionEvent;
import android.view.View;

public class TouchStateListener implements View.OnTouchListener {
    public final BannerView banner;
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Once per gesture, restores normal scroll speed and marks it for the next
                // auto-play tick to slow again.
                if (!this.banner.fastScrollPending) {
                    this.banner.setScrollSpeed(this.banner.viewPager, 1.0F);
                    this.banner.fastScrollPending = true;
                }
                
                this.banner.stopAutoPlay();
                break;
            case MotionEvent.ACTION_CANCEL:
            // Resumes after 3 seconds, and only when there are at least two items.
            case MotionEvent.ACTION_UP:
                if (this.banner.adapter.isLoopEnabled()) {
                    this.banner.startAutoPlay(true);
                }
        }
        
        // Returning false leaves the event for other handlers.
        return false;
    }
    
    public TouchStateListener(BannerView banner) {
        this.banner = banner;
    }
}
