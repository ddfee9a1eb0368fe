/*
 * Decides whether a tracked view is scrolled to its top. It has a separate check for adapter
 * views, scroll views, RecyclerViews and WebViews. Callers set scrollableView and then call
 * isAtTop, and any other view type throws IllegalStateException.
 */
package scroll;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollChecker {

    public int sdkVersion;

    public View scrollableView;

    public ScrollChecker() {
        sdkVersion = Build.VERSION.SDK_INT;
    }

    /** Returns whether the scrollable view is scrolled to its top; a missing view counts as top. */
    public boolean isAtTop() {
        if (scrollableView == null) return true;
        if (scrollableView instanceof AdapterView) {
            AdapterView adapterView = (AdapterView) scrollableView;
            int firstVisiblePosition = adapterView.getFirstVisiblePosition();
            View view = adapterView.getChildAt(0);
            // An adapter view with no children counts as at the top; otherwise the first visible
            // position must be 0 and that child's top must be exactly 0.
            return view == null || firstVisiblePosition == 0 && view.getTop() == 0;
        } else if (scrollableView instanceof ScrollView) {
            return scrollableView.getScrollY() <= 0;
        } else if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // Only a LinearLayoutManager can report the top; any other manager, or none, falls
            // through to false.
            if (manager instanceof LinearLayoutManager) {
                int firstPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                View firstChild = recyclerView.getChildAt(0);
                if (firstChild == null) return true;
                if (firstPosition == 0 && firstChild.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.LayoutParams layoutParams = firstChild.getLayoutParams();
                    // The child's top margin is allowed for: a first item with a 16 px top margin
                    // counts as at the top once its top is 16 or more.
                    return firstChild.getTop() >= ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
                }
            }
            return false;
        } else if (scrollableView instanceof WebView) {
            return scrollableView.getScrollY() <= 0;
        }
        throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
    }
}
