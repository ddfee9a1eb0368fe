/*
 * Runs an image carousel on a ViewPager with a blurred, darkened background that cross-fades as
 * pages change. BannerAdapter turns the item list into a looped page range ten times its size and
 * downloads each image with Glide into bitmapCache. Once the current and next images are in, a
 * background task blurs the current, next and previous images into memoryCache under string keys.
 * Scroll callbacks call transitionForward or transitionBackward, which fade imageView between two
 * cached blurred bitmaps and then post switchTask to unlock the next fade. AutoPlayHandler
 * advances the pager every five seconds while autoPlaying is set, and release() stops playback,
 * posted work and the executor and empties memoryCache.
 */
package app.banner;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.collection.LruCache;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melvetix.sdk.data.BaseEntity;

import app.base.BaseActivity;
import app.common.AppHolder;
import app.util.AppUtils;
import support.infra.sdk.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

public class BannerView {
    /**
     * Real (unlooped) position most recently seen by onPageScrolled; a change in it is what starts
     * a background fade.
     */
    public int currentPosition;
    /**
     * Real position the background last settled on; it is the "from" side of the next fade, and
     * switchTask advances it once a fade's delay has passed.
     */
    public int fromPosition;
    public BaseActivity context;
    public UiHandler uiHandler;
    /**
     * Set while a fade is in progress; transitionForward and transitionBackward do nothing until
     * switchTask clears it, so page changes during those transitionDuration milliseconds start no
     * fade.
     */
    public boolean transitioning;
    public List<BannerData.BannerItem> items = new ArrayList();
    /**
     * Previous non-zero scroll offset, compared with each new offset to tell the swipe direction.
     */
    public float lastOffset;
    public RelativeLayout container;
    public ViewPager viewPager;
    public BannerAdapter adapter;
    /**
     * Drives auto-play with message code 4096; created with the view, so it is usable before any
     * other setup.
     */
    public AutoPlayHandler autoPlayHandler = new AutoPlayHandler(this);
    public boolean autoPlaying = false;
    /**
     * Indicator widths in pixels for the selected and unselected dot; static, so every BannerView
     * shares one pair of values.
     */
    public static int selectedWidth;
    public static int normalWidth;
    /**
     * Indicator dots keyed by real position, so currentPage picks its dot directly.
     */
    public SparseArray<View> indicatorViews = new SparseArray();
    public LinearLayout indicatorLayout;
    public View selectedIndicator;
    /**
     * Set when a touch has put the pager back to normal scroll speed; the next auto-play tick sees
     * it, slows scrolling by a factor of 7 again and clears it.
     */
    public boolean fastScrollPending = false;
    public int startPosition;
    public ImageView imageView;
    public SwitchRunnable switchTask;
    public boolean running = false;
    public ImageSource imageSource;
    /**
     * Becomes true when a blur preload is submitted; while it is true, setResource submits no
     * further preload.
     */
    public boolean preloading = false;
    public ExecutorService executor;
    /**
     * -1 when the scroll offset is falling, 1 otherwise; picks which transition method
     * onPageScrolled calls.
     */
    public int scrollDirection = 1;
    /**
     * Length of each cross-fade in milliseconds, and the delay before switchTask unlocks the next
     * one.
     */
    public int transitionDuration = 300;
    /**
     * Real position of the selected page, set by onPageSelected; the preload blurs this page and
     * its two neighbours.
     */
    public int currentPage = 0;
    /**
     * Blurred background bitmaps keyed by the decimal string of a real position, for example "2".
     * When it is null, lookups return null and nothing is stored.
     */
    public LruCache<String, Bitmap> memoryCache;
    /**
     * Downloaded bitmaps, keyed by real position. Read them through imageSource, which returns
     * null for missing or recycled entries. Synchronized: the preload reads it on the executor.
     */
    public Map<Integer, Bitmap> bitmapCache = Collections.synchronizedMap(new WeakHashMap());

    /**
     * Posted on imageView after each fade starts; holds the page the background settles on.
     */
    public class SwitchRunnable implements Runnable {
        public int targetPage;
        public boolean forward;

        SwitchRunnable() {
        }

        @Override
        public void run() {
            // the cross-fade has finished, accept the next transition
            fromPosition = targetPage;
            transitioning = false;
        }
    }

    public static class UiHandler extends Handler {
        UiHandler() {
        }
    }

    public static class BannerData extends BaseEntity {
        public BannerData.BannerGroup group;

        public static class BannerItem extends BaseEntity {
            public String imageUrl;
            public String targetUrl;

            public BannerItem() {
            }

            /**
             * Null-safe equality: two nulls are equal, one null is not, otherwise equals()
             * decides.
             */
            public static boolean objectsEqual(Object first, Object second) {
                return first == second || first != null && first.equals(second);
            }

            /**
             * Two items are equal when both are of exactly this class and their imageUrl and
             * targetUrl match, nulls included.
             */
            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (other == null) {
                    return false;
                } else if (BannerView.BannerData.BannerItem.class != other.getClass()) {
                    return false;
                } else if (!(other instanceof BannerView.BannerData.BannerItem)) {
                    return false;
                } else {
                    BannerView.BannerData.BannerItem item = (BannerView.BannerData.BannerItem)other;
                    if (!objectsEqual(this.imageUrl, item.imageUrl)) {
                        return false;
                    } else if (!objectsEqual(this.targetUrl, item.targetUrl)) {
                        return false;
                    } else {
                        return objectsEqual(null, null);
                    }
                }
            }

            /**
             * Hashes the same two fields equals() compares, so equal items share a hash.
             */
            @Override
            public int hashCode() {
                return Objects.hash(this.imageUrl, this.targetUrl);
            }
        }

        public static class BannerGroup {
            public ArrayList<BannerView.BannerData.BannerItem> items;

            public BannerGroup() {
            }
        }
    }

    public static class AutoPlayHandler extends Handler {
        /**
         * Weak, so queued messages do not keep the banner alive; a message arriving after it is
         * collected is dropped.
         */
        public WeakReference<BannerView> owner;

        public AutoPlayHandler(BannerView banner) {
            this.owner = new WeakReference(banner);
        }

        @Override
        public void handleMessage(Message message) {
            BannerView banner;
            // Only code 4096 is handled, and only while the banner exists; ticks before the pager
            // and adapter are set up do nothing and are not rescheduled.
            if (message.what == 4096 && (banner = this.owner.get()) != null) {
                ViewPager pager = banner.viewPager;
                if (pager == null || banner.adapter == null) {
                    return;
                }

                // A touch left the pager at normal speed; stretch animated scrolls back to 7 times
                // their duration for auto-play.
                if (banner.fastScrollPending) {
                    banner.setScrollSpeed(banner.viewPager, 7.0F);
                    banner.fastScrollPending = false;
                }

                int currentItem = banner.viewPager.getCurrentItem();
                int count = banner.adapter.getCount();
                int nextItem = currentItem + 1;
                // Moves one page forward; from the last index it jumps to 0 without animation.
                // With 3 items looped into 30 pages, index 29 goes to 0.
                if (nextItem < count) {
                    banner.viewPager.setCurrentItem(nextItem, true);
                } else {
                    banner.viewPager.setCurrentItem(0, false);
                }

                // Reschedules itself every 5 seconds; stopAutoPlay clears the flag and the pending
                // message to end the chain.
                if (banner.autoPlaying) {
                    banner.autoPlayHandler.sendEmptyMessageDelayed(4096, 5000L);
                }
            }

        }
    }

    public class BannerAdapter extends PagerAdapter {
        BannerAdapter() {
        }

        /**
         * Middle of the looped range, or 0 without looping. With 3 items: 30 / 2 + 1 - 1 = 15,
         * which is real position 0.
         */
        public int getStartPosition() {
            return this.isLoopEnabled() ? BannerView.this.adapter.getLoopCount() / 2 + 1 - 1 : 0;
        }

        @Override
        public int getCount() {
            // Ten copies of the list when looping, otherwise the plain size (0 or 1).
            return this.isLoopEnabled() ? this.getLoopCount() : BannerView.this.items.size();
        }

        public int getLoopCount() {
            return BannerView.this.items.size() * 10;
        }

        /**
         * Maps a pager index to an index into items. With 3 items, 16 % 3 = 1 and -1 becomes 2,
         * the last item. Without looping the value passes through unchanged, so an empty list
         * never divides by zero.
         */
        public int toRealPosition(int position) {
            if (this.isLoopEnabled()) {
                if (position == -1) {
                    position = BannerView.this.items.size() - 1;
                } else {
                    position %= BannerView.this.items.size();
                }
            }

            return position;
        }

        public boolean isLoopEnabled() {
            // Looping needs at least two items.
            return BannerView.this.items.size() > 1;
        }

        /**
         * Returns "" instead of a view once the activity is finishing. That object never matches
         * isViewFromObject() and is skipped by destroyItem().
         */
        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            if (BannerView.this.context != null && !BannerView.this.context.isFinishing()) {
                // Every later lookup for this page, in the download callback and the click, uses
                // the real position.
                int realPosition = this.toRealPosition(position);
                final BannerView.BannerData.BannerItem item = BannerView.this.items.get(realPosition);
                ConstraintLayout itemView = (ConstraintLayout)LayoutInflater.from(BannerView.this.context).inflate(R.layout.layout_banner_data, parent, false);
                final ImageView bannerImage = itemView.findViewById(R.id.iv_banner);
                // Downloads the image as a bitmap with a placeholder shown until it arrives; the
                // target below handles the result.
                Glide.with(BannerView.this.context).asBitmap().load(item.imageUrl).apply(new RequestOptions().placeholder(R.mipmap.banner_placeholder).centerInside()).centerCrop().into(new BitmapImageViewTarget(bannerImage) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                    }

                    // Replaces the default display: the bitmap is recorded for the blur and then
                    // shown with rounded corners. Nothing happens once the activity is finishing.
                    @Override
                    public void setResource(Bitmap resource) {
                        if (BannerView.this.context != null && !BannerView.this.context.isFinishing()) {
                            // Keyed by real position, so all looped copies of a page share one
                            // entry.
                            BannerView.this.bitmapCache.put(realPosition, resource);
                        
                            // A preload starts only when the banner is running, has a background
                            // view and adapter, and the current page's image has arrived.
                            if (BannerView.this.running && BannerView.this.imageView != null && BannerView.this.adapter != null && BannerView.this.bitmapCache.size() > 0 && imageSource.getBitmap(currentPage) != null) {
                                boolean nextUp = true;
                                // With more than one item, the next page's image must also be
                                // present before blurring begins.
                                if (items.size() > 1) {
                                    nextUp = imageSource.getBitmap(BannerView.this.adapter.toRealPosition(BannerView.this.currentPage + 1)) != null;
                                }
                                // The preloading flag stops later downloads from submitting the
                                // task again; a shut-down executor takes no work.
                                if (nextUp && !preloading && executor != null && !executor.isShutdown() && !executor.isTerminated()) {
                                    
                                    executor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Locks the banner so two preload runs cannot
                                            // interleave.
                                            synchronized(BannerView.this) { 
                                                if (BannerView.this.imageView != null) {
                                                    // The page is read once so a swipe meanwhile can't mix up the keys.
                                                    int page = BannerView.this.currentPage;
                                                    // Neighbours wrap around: on page 0 of 3 items the
                                                    // next is 1 and the previous, toRealPosition(-1), is
                                                    // 2. With a single item the previous key stays -1,
                                                    // for which imageSource returns null.
                                                    int nextPage = BannerView.this.adapter.toRealPosition(page + 1);
                                                    int prevPage = BannerView.this.adapter.toRealPosition(page - 1);
                                                    // Each call returns the cached blur if present,
                                                    // otherwise blurs the downloaded image, and gives
                                                    // null when that image is missing.
                                                    Bitmap current = BannerView.loadBitmap(BannerView.this, page);
                                                    Bitmap next = BannerView.loadBitmap(BannerView.this, nextPage);
                                                    Bitmap prev = BannerView.loadBitmap(BannerView.this, prevPage);
                                                    BannerView.cacheBitmap(BannerView.this, String.valueOf(page), current);
                                                    BannerView.cacheBitmap(BannerView.this, String.valueOf(nextPage),  next);
                                                    BannerView.cacheBitmap(BannerView.this, String.valueOf(prevPage),  prev);

                                                }
                                                // Code 2 goes to uiHandler after the blur work, even
                                                // when imageView was gone; after release() the
                                                // handler is null and no message is sent.
                                                Message message = new Message();
                                                message.what = 2;
                                                Handler handler = uiHandler;
                                                if (handler != null) {
                                                    handler.sendMessage(message);
                                                }
                                            }
                                        }
                                    });
                                    // Set on the calling thread right after submission, so
                                    // downloads that finish later skip the preload.
                                    preloading = true;
                                }
                               
                            }
                       
                            // Corners are rounded by 10 dp, converted to pixels for this screen.
                            Resources resources = BannerView.this.context.getResources();
                            RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(resources, resource);
                            float radius = ScreenUtils.dp2px(BannerView.this.context, 10.0F);
                            rounded.setCornerRadius(radius);
                            bannerImage.setImageDrawable(rounded);
                        }
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (BannerView.this.context != null) {
                            // Items without a targetUrl ignore clicks.
                            if (item.targetUrl != null) {
                                AppHolder.openPage(BannerView.this.context, BannerView.this.context.getString(R.string.space_activity), item.targetUrl);
                            }

                        }
                    }
                });
                // The page view is added to the pager here, and the same view is returned as the
                // key object that isViewFromObject() matches.
                parent.addView(itemView);
                return itemView;
            } else {
                return "";
            }
        }

        /**
         * Only real views are removed. The "" placeholder from instantiateItem() is ignored.
         */
        @Override
        public void destroyItem(ViewGroup parent, int position, Object object) {
            if (object instanceof View) {
                parent.removeView((View)object);
            }

        }

        /**
         * A page matches only the exact view object returned by instantiateItem().
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface ImageSource {
        Bitmap getBitmap(int position);
    }

    public BannerView() {
        // Set in the constructor, so loadBitmap and the download callback can rely on imageSource
        // being present.
        this.imageSource = new BannerView.ImageSource() {
            @Override
            public Bitmap getBitmap(int position) {
                Bitmap bitmap = bitmapCache.get(position);
                return bitmap != null && !bitmap.isRecycled() ? bitmap : null;
            }
        };
    }

    /**
     * Returns the blurred bitmap for a real position: the cached one if memoryCache has it,
     * otherwise a new blur of the downloaded image, which is then cached. Returns null when the
     * image is missing or recycled, when blurBitmap returns null, or when blurring throws.
     */
    public static Bitmap loadBitmap(BannerView banner, int position) {
        Bitmap bitmap = banner.getCachedBitmap(String.valueOf(position));
        if (bitmap == null) {
            Bitmap source = banner.imageSource.getBitmap(position);
            if (source != null && !source.isRecycled()) {
                try {
                    bitmap = banner.blurBitmap(source);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                String key = String.valueOf(position);
                // Stores only if the key is still empty, so an entry put by another caller
                // meanwhile is kept.
                if (banner.memoryCache != null && bitmap != null && banner.getCachedBitmap(key) == null) {
                    banner.memoryCache.put(key, bitmap);
                }
                return bitmap;
            }
        }
        return bitmap;
    }

    /**
     * Adds a bitmap under key only when none is there; an existing entry is never replaced and
     * null is ignored.
     */
    public static void cacheBitmap(BannerView banner, String key, Bitmap bitmap) {
        if (banner.memoryCache != null && bitmap != null && banner.getCachedBitmap(key) == null) {
            banner.memoryCache.put(key, bitmap);
        }
    }

    /**
     * Stops auto-play, fades and background work, and empties the item list and the blur cache.
     */
    public void release() {
        this.stopAutoPlay();
        this.items.clear();
        if (this.adapter != null) {
            // Tells the pager the count is now 0 so it drops its pages.
            this.adapter.notifyDataSetChanged();
        }

        // With running false, later downloads start no preload and scroll callbacks start no fade.
        this.running = false;
        if (this.imageView != null && this.switchTask != null) {
            // Cancels a pending unlock; transitioning is left as it was.
            this.imageView.removeCallbacks(this.switchTask);
        }

        if (this.uiHandler != null) {
            // Drops queued messages, and clearing the field keeps a running preload from posting
            // its result.
            this.uiHandler.removeCallbacksAndMessages(null);
            this.uiHandler = null;
        }

        if (this.executor != null) {
            if (!this.executor.isShutdown()) {
                // shutdown() lets a preload already running finish but accepts no new work.
                this.executor.shutdown();
            }

            this.executor = null;
        }

        if (this.memoryCache != null) {
            // Empties the blurred bitmaps; the downloaded ones in bitmapCache stay.
            this.memoryCache.evictAll();
        }
    }

    /**
     * Fades the background from fromPage's blurred image to toPage's, both real positions looked
     * up under their string keys. If only the target is cached it is shown at once; if neither is,
     * the view is cleared. transitioning then stays set until switchTask runs transitionDuration
     * ms later.
     */
    public final void transitionForward(int fromPage, int toPage) {
        if (this.running && !this.transitioning) {
            this.transitioning = true;
            Bitmap fromBitmap = this.getCachedBitmap(String.valueOf(fromPage));
            Bitmap toBitmap = this.getCachedBitmap(String.valueOf(toPage));
            if (this.imageView != null) {
                if (fromBitmap != null && !fromBitmap.isRecycled() && toBitmap != null && !toBitmap.isRecycled()) {
                    this.crossFade(this.imageView, new BitmapDrawable(this.context.getResources(), fromBitmap), new BitmapDrawable(this.context.getResources(), toBitmap));
                } else if (toBitmap != null && !toBitmap.isRecycled()) {
                    this.imageView.setImageDrawable(new BitmapDrawable(this.context.getResources(), toBitmap));
                } else {
                    this.imageView.setImageDrawable(null);
                }
            }

            // Queue the unlock: after transitionDuration ms switchTask makes toPage the new
            // fromPosition.
            this.switchTask.targetPage = toPage;
            this.switchTask.forward = false;
            this.imageView.postDelayed(this.switchTask, this.transitionDuration);
        }

    }

    /**
     * Same fade as transitionForward; it differs only in setting switchTask.forward to true.
     */
    public final void transitionBackward(int fromPage, int toPage) {
        if (this.running && !this.transitioning) {
            this.transitioning = true;
            Bitmap fromBitmap = this.getCachedBitmap(String.valueOf(fromPage));
            Bitmap toBitmap = this.getCachedBitmap(String.valueOf(toPage));
            if (this.imageView != null) {
                if (fromBitmap != null && !fromBitmap.isRecycled() && toBitmap != null && !toBitmap.isRecycled()) {
                    this.crossFade(this.imageView, new BitmapDrawable(this.context.getResources(), fromBitmap), new BitmapDrawable(this.context.getResources(), toBitmap));
                } else if (toBitmap != null && !toBitmap.isRecycled()) {
                    this.imageView.setImageDrawable(new BitmapDrawable(this.context.getResources(), toBitmap));
                } else {
                    this.imageView.setImageDrawable(null);
                }
            }

            this.switchTask.targetPage = toPage;
            this.switchTask.forward = true;
            this.imageView.postDelayed(this.switchTask, this.transitionDuration);
        }

    }

    /**
     * Produces the darkened, blurred background: the source is drawn at half its width and height,
     * for example 1080x600 to 540x300, with filtering and a translucent black tint, then passed to
     * AppUtils.blurBitmap with 50 and true. Returns null when either half is 0, that is when the
     * source is under 2 pixels on a side.
     */
    public final Bitmap blurBitmap(Bitmap source) {
           
            int width = source.getWidth() / 2 ;
            int height = source.getHeight() / 2;
            if (width != 0 && height != 0) {
                Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(scaled);
                Paint paint = new Paint();
                 
                 // Filtering smooths the downscale; anti-aliasing softens edges.
                 paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                 int mask = 0xA0000000;
                 // SRC_ATOP tints only where the image has pixels, so transparent areas stay
                 // transparent.
                 paint.setColorFilter(new PorterDuffColorFilter(                     
                     // darken with translucent black
                     mask,
                     PorterDuff.Mode.SRC_ATOP
                 ));
                Rect bounds = new Rect(0, 0, width, height);
                // A null source rectangle draws the whole image, scaled into bounds.
                canvas.drawBitmap(source,  null, bounds, paint);
                return  AppUtils.blurBitmap(scaled, 50, true);
            } else {
                return null;
            }
    }

    /**
     * Memory cache lookup that returns null when memoryCache is not set.
     */
    public final Bitmap getCachedBitmap(String key) {
        return this.memoryCache == null ? null : this.memoryCache.get(key);
    }

    /**
     * The view must already carry layout params; setting them again applies the new width.
     */
    public final void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Replaces the ViewPager's private scroller, found by field name through reflection, with one
     * that multiplies every scroll duration by factor while keeping ViewPager's own interpolator.
     * 7.0 makes animated page changes seven times slower; 1.0 restores normal speed. Any failure,
     * such as a missing field, is printed and the pager keeps its scroller.
     */
    public final void setScrollSpeed(ViewPager pager, final float factor) {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scrollerField.set(pager, new Scroller(this.context, (Interpolator)interpolatorField.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // The cast truncates: 250 ms at factor 7.0 gives 1750 ms.
                    super.startScroll(startX, startY, dx, dy, (int)(duration * factor));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the auto-play chain unless it is already running: the first tick comes after 3
     * seconds when delayed, immediately otherwise, and later ticks every 5 seconds.
     */
    public final void startAutoPlay(boolean delayed) {
        if (!this.autoPlaying && this.autoPlayHandler != null) {
            this.autoPlaying = true;
            // Removing any leftover tick first leaves only one tick pending.
            this.autoPlayHandler.removeMessages(4096);
            if (delayed) {
                this.autoPlayHandler.sendEmptyMessageDelayed(4096, 3000L);
            } else {
                this.autoPlayHandler.sendEmptyMessageDelayed(4096, 0L);
            }
        }

    }

    /**
     * Shows from and fades to over transitionDuration ms; the view keeps the TransitionDrawable
     * afterwards.
     */
    public final void crossFade(ImageView view, BitmapDrawable from, BitmapDrawable to) {
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{from, to});
        view.setImageDrawable(td);
        td.startTransition(transitionDuration);
    }

    /**
     * Clears the flag and the pending tick; a tick already being handled sees the flag false and
     * does not reschedule.
     */
    public final void stopAutoPlay() {
        if (this.autoPlaying && this.autoPlayHandler != null) {
            this.autoPlaying = false;
            this.autoPlayHandler.removeMessages(4096);
        }

    }

}
