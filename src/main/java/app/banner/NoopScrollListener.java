/*
 * Shared, stateless scroll listener whose onScrolled callback ignores both the current and the
 * maximum offset.
 */
package app.banner;

import com.melvetix.sdk.widgets.scrollablelayout.ScrollableLayout;

public final class NoopScrollListener implements ScrollableLayout.OnScrollListener {
    public static final NoopScrollListener INSTANCE = new NoopScrollListener();

    @Override
    public final void onScrolled(int currentY, int maxY) {
    }
}
