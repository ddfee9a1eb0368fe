/*
 * A vertical LinearLayout that scrolls its own content between minY and maxY, so its first child
 * can be pushed off the top before an inner scrollable view moves. onMeasure derives maxY from the
 * first child's height and makes the layout taller by that amount. dispatchTouchEvent locks each
 * gesture to one axis, follows vertical drags with scrollBy and starts a Scroller fling on
 * release; computeScroll then plays the fling frame by frame. scrollBy and scrollTo clamp to
 * [minY, maxY]; scrollTo records curY, which isAtBottom compares with maxY, and reports each
 * position to onScrollListener.
 */
package com.melvetix.sdk.widgets.scrollablelayout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import scroll.ScrollChecker;

public class ScrollableLayout extends LinearLayout {

    /**
     * Last y accepted by scrollTo after clamping; isAtBottom and the fling stop test read it
     * rather than getScrollY().
     */
    public int curY;
    public int maxY = 0;
    public int minY = 0;
    public int scrollMinY = 10;
    public ViewPager viewPager;
    public boolean verticalScroll;
    /**
     * True from DOWN until the finger passes touchSlop along one axis; after that, verticalScroll
     * stays fixed for the rest of the gesture.
     */
    public boolean directionPending;
    /**
     * downX and downY hold the DOWN point for the whole gesture, while lastY moves with each MOVE
     * so every event scrolls only by its own delta.
     */
    public float downX, downY, lastY;
    public ScrollDirection scrollDirection;
    public VelocityTracker velocityTracker;

    public boolean touching = false; // 正在滑动
    public OnScrollListener onScrollListener;
    public ScrollChecker helper = new ScrollChecker();

    public float downRawX, downRawY;
    public float lastRawX, lastRawY;
    /**
     * Screen-space displacement from the DOWN point, truncated to whole pixels.
     */
    public float shiftX, shiftY;
    public View scrollChild;
    public Scroller scroller;
    /**
     * Height of the first child that stays on screen when the layout sits at maxY; onMeasure
     * subtracts it from childHeight.
     */
    public int searchViewHeight;
    public int childHeight;
    /**
     * Scroller y seen on the previous frame; downward flings move the layout by the difference to
     * the current frame.
     */
    public int lastScrollY;
    public int touchSlop;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    public int sdkVersion;
    /**
     * True when the DOWN point lies within the first child at the current scroll, for example
     * scrollY 200 + y 350 = 550 <= childHeight 600.
     */
    public boolean atTop;

    public void setScrollMinY(int scrollMinY) {
        this.scrollMinY = scrollMinY;
    }

    public void setSearchViewHeight(int searchViewHeight) {
        this.searchViewHeight = searchViewHeight;
    }

    public enum ScrollDirection {
        UP, DOWN
    }

    public interface OnScrollListener {
        void onScrolled(int currentY, int maxY);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        scroller = new Scroller(context);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Slop and fling limits come from ViewConfiguration and are scaled for the screen density.
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        sdkVersion = Build.VERSION.SDK_INT;
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int distanceX, distanceY;
        float x = ev.getX();
        float y = ev.getY();
        // Measured from this gesture's DOWN point in view coordinates; MOVE, CANCEL and UP use
        // them to decide direction.
        distanceX = (int) Math.abs((x - downX));
        distanceY = (int) Math.abs(y - downY);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // 记录原始的移动坐标
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();

                directionPending = true;
                verticalScroll = true;
                downX = x;
                downY = y;
                lastY = y;
                atTop = (getScrollY() + (int) y) <= childHeight;

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(ev);

                // Stops any running fling, so a new touch halts the content where it is.
                scroller.forceFinished(true);
                break;

            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(ev);

                float dy = lastY - y;
                touching = true;
                if (directionPending) {
                    // With touchSlop 8, a move of 12 across and 5 down locks the gesture
                    // horizontal, and the layout then ignores it until the next DOWN.
                    if (distanceX > touchSlop && distanceX > distanceY) {
                        directionPending = false;
                        verticalScroll = false;
                    } else if (distanceY > touchSlop && distanceY > distanceX) {
                        directionPending = false;
                        verticalScroll = true;
                    }
                }
                if (verticalScroll && distanceY > touchSlop && distanceY > distanceX) {
                    // Moves the layout unless it already sits at maxY and helper.isAtTop() is false.
                    if (!isAtBottom() || helper.isAtTop()) {
                        if (viewPager != null) {
                            // Asks the ViewPager's parents not to intercept the rest of this
                            // gesture.
                            viewPager.requestDisallowInterceptTouchEvent(true);
                        }
                        // dy is positive when the finger moves up. It is rounded to the nearest
                        // pixel either way: 2.6 gives 3, -2.6 gives -3.
                        scrollBy(0, Math.round(dy));
                    }
                }
                lastY = y;

                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();

                this.shiftX = (int) (lastRawX - downRawX);
                this.shiftY = (int) (lastRawY - downRawY);
                break;

            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // A vertical drag that began over the first child and moved past the slop is
                // passed to the children as CANCEL, and their result is returned.
                if (verticalScroll && atTop && (distanceX > touchSlop || distanceY > touchSlop)) {
                    int action = ev.getAction();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    boolean handled = super.dispatchTouchEvent(ev);
                    ev.setAction(action);
                    return handled;
                }
                break;

            case MotionEvent.ACTION_UP:
                Log.d("hello-ACTION_UP", " flag2 : " + verticalScroll + "  shiftY : " + distanceY + " shiftX : " + distanceX);
                touching = false;
                if (verticalScroll && distanceY > distanceX && distanceY > touchSlop) {
                    // Velocity is in pixels per second, capped at maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // Negated so that a positive value means the finger moved up and scrollY
                    // should grow: a finger velocity of -3000 gives 3000, direction UP.
                    float velocityY = -velocityTracker.getYVelocity();
                    Log.d("hello-ACTION_UP", " yVelocity : " + velocityY);
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        scrollDirection = velocityY > 0 ? ScrollDirection.UP : ScrollDirection.DOWN;

                        Log.d("hello-ACTION_UP", " mDirection : " + scrollDirection + " isSticked : " + isAtBottom());

                        // An upward fling is not started when the layout already sits at maxY.
                        if (!(scrollDirection == ScrollDirection.UP && isAtBottom())) {
                            // The fling's y range is left open; scrollTo does the clamping each
                            // frame.
                            scroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                            scroller.computeScrollOffset();
                            // Baseline for the first computeScroll frame of the fling.
                            lastScrollY = getScrollY();
                            invalidate();
                        }
                    }

                    // Children receive CANCEL instead of UP when the gesture began over the first
                    // child or the layout is not at maxY, so no child treats the drag as a tap.
                    if (atTop || !isAtBottom()) {
                        int action = ev.getAction();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        boolean handled = super.dispatchTouchEvent(ev);
                        ev.setAction(action);
                        return handled;
                    }
                }
                break;
        }
        // Other events reach the children unchanged, and returning true keeps this layout
        // receiving the rest of the gesture whatever the children return.
        super.dispatchTouchEvent(ev);
        return true;
    }

    public ScrollChecker getHelper() {
        return helper;
    }

    public int getMaxY() {
        return maxY;
    }

    public int getMinY() {
        return minY;
    }

    /**
     * Advances the fling each frame. Downward flings move the layout only while helper.isAtTop() and
     * stop at minY. Upward flings move the layout until maxY, then hand the remaining velocity to
     * helper.scrollableView and end.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            Log.d("hello-computeScroll", " enter in.  mDirection : " + scrollDirection + "  isSticked : " + isAtBottom() + "  mHelper.isAtTop() : " + helper.isAtTop());

            int currY = scroller.getCurrY();
            if (scrollDirection != ScrollDirection.UP) {
                if (helper.isAtTop()) {
                    int dy;
                    Log.d("hello-computeScroll", " mLastScrollerY : " + lastScrollY + "  currY : " + currY + "  scrollY : " + getScrollY() + "  mCurY : " + curY);
                    // With lastScrollY 300 and currY 260, dy is -40 and the layout moves 40 pixels
                    // toward minY.
                    dy = currY - lastScrollY;
                    scrollTo(0, getScrollY() + dy);
                    // curY was clamped by scrollTo, so the fling ends once the layout has reached
                    // minY.
                    if (!(curY > minY)) {
                        scroller.forceFinished(true);
                        return;
                    } else {
                        invalidate();
                    }
                } else {
                    // While helper.isAtTop() is false, frames keep running without moving the
                    // layout, and lastScrollY still advances below, so the layout does not jump
                    // when it starts moving again.
                    invalidate();
                }
            } else { // UP
                if (!touching && !isAtBottom() && helper.isAtTop()) {
                    Log.d("hello-computeScroll", " currY : " + currY + "  getScrollY() : " + getScrollY() + " mDy : " + 0.0F);
                    // If the scroller has not advanced past the current scroll it uses currY - 1;
                    // this branch neither calls invalidate nor updates lastScrollY.
                    scrollTo(0, currY == getScrollY() ? currY - 1 : currY);
                    return;
                } else if (isAtBottom()) {
                    int distance, duration;
                    // Remaining fling: a final y of 1400 at currY 900 leaves 500 pixels, and a
                    // duration of 800 ms with 300 passed leaves 500 ms.
                    distance = scroller.getFinalY() - currY;
                    duration = scroller.getDuration() - scroller.timePassed();
                    Log.d("hello-computeScroll", " distance : " + distance + "  duration : " + duration);
                    // 把剩余的滑动速度交给内部可滚动的子 View
                    int velocity;
                    if (scroller == null) {
                        velocity = 0;
                    } else if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // getCurrVelocity gives the current speed in pixels per second.
                        velocity = (int) scroller.getCurrVelocity();
                    } else {
                        velocity = distance / duration;
                    }
                    View scrollableView = helper.scrollableView;
                    if (scrollableView instanceof AbsListView) {
                        AbsListView listView = (AbsListView) scrollableView;
                        // AbsListView.fling exists from Lollipop on; older versions instead scroll
                        // the remaining distance over the remaining time.
                        if (helper.sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                            listView.fling(velocity);
                        } else {
                            listView.smoothScrollBy(distance, duration);
                        }
                    } else if (scrollableView instanceof ScrollView) {
                        ((ScrollView) scrollableView).fling(velocity);
                    } else if (scrollableView instanceof RecyclerView) {
                        ((RecyclerView) scrollableView).fling(0, velocity);
                    } else if (scrollableView instanceof WebView) {
                        ((WebView) scrollableView).flingScroll(0, velocity);
                    }
                    // The inner view carries on with the fling, so the layout's own fling ends
                    // here.
                    scroller.forceFinished(true);
                    return;
                }
                // Otherwise the layout follows the scroller directly, with scrollTo clamping the
                // result.
                scrollTo(0, currY);
            }
            lastScrollY = currY;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // With minY 0 and maxY 500, a y of 620 becomes 500 and -30 becomes 0. The maxY check comes
        // first, so it wins if the bounds ever cross.
        if (y < maxY) {
            if (y <= minY) {
                y = minY;
            }
        } else {
            y = maxY;
        }
        curY = y;
        Log.d("hello-scrollTo", " y : " + y + "  maxY : " + maxY + " minY : " + minY);
        super.scrollTo(x, y);

        if (onScrollListener != null) {
            // The listener hears every call with the clamped value, even when the position did not
            // change.
            onScrollListener.onScrolled(y, maxY);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // The target is clamped before the move: at scrollY 480 with y 50 and maxY 500, only 20 is
        // passed on. View.scrollBy then calls the overridden scrollTo, which updates curY and
        // notifies the listener.
        int destY = getScrollY() + y;
        if (destY < maxY) {
            if (destY <= minY) {
                destY = minY;
            }
        } else {
            destY = maxY;
        }
        super.scrollBy(x, destY - getScrollY());
    }

    public boolean isAtBottom() {
        // Compares the last clamped position, so before any scroll it is true only when maxY
        // equals curY's initial 0.
        return curY == maxY;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void onFinishInflate() {
        scrollChild = getChildAt(0);
        // The first child is made clickable, so its onTouchEvent consumes touches that land on it.
        if (scrollChild != null && !scrollChild.isClickable()) {
            scrollChild.setClickable(true);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // When several children are ViewPagers, the last one found is kept.
            if (child != null && child instanceof ViewPager) {
                viewPager = (ViewPager) child;
            }
        }
        super.onFinishInflate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        scrollChild = getChildAt(0);
        if (scrollChild != null) {
            measureChildWithMargins(scrollChild, widthMeasureSpec, 0, 0, 0);
            childHeight = scrollChild.getMeasuredHeight();
            // For example, a 600-pixel child with searchViewHeight 100 gives maxY 500; a
            // searchViewHeight of 700 would give -100, raised to minY.
            maxY = childHeight - searchViewHeight;
            maxY = Math.max(minY, maxY);
        }
        // The layout asks for the given height plus maxY, always as EXACTLY. With a 1000-pixel
        // spec and maxY 500 it measures 1500, so after scrolling 500 the lower children still fill
        // the view. With no child, maxY keeps its previous value.
        int height = MeasureSpec.getSize(heightMeasureSpec) + maxY;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }
}
