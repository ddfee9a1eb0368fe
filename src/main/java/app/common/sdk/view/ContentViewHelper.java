package app.common.sdk.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * With the content laid under a transparent status bar the window no longer resizes it for the
 * keyboard: this keeps the content's height to the visible part of the window.
 */
public class ContentViewHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View child;
    public int usableHeight;

    public ContentViewHelper(View contentView) {
        child = ((ViewGroup) contentView).getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        child.getWindowVisibleDisplayFrame(visible);
        if (visible.bottom != usableHeight) {
            usableHeight = visible.bottom;
            child.getLayoutParams().height = usableHeight;
            child.requestLayout();
        }
    }
}
