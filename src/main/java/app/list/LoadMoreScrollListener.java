/*
 * Scroll listener that records the last visible adapter position during scrolling and calls
 * onLoadMore when scrolling stops near the end of the list. onScrolled updates
 * lastVisiblePosition, and onScrollStateChanged compares it with the item count on every state
 * change. The check therefore depends on onScrolled having run first; until then
 * lastVisiblePosition is 0. Subclasses override onLoadMore to fetch more data.
 */
package app.list;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 滚动到列表末尾附近并停止时，触发加载更多。
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public int lastVisiblePosition;
    /**
     * Buffer for the last position of each span; it is used only with StaggeredGridLayoutManager.
     */
    public int[] lastPositions;

    public enum LayoutType {
        LinearLayout,
        StaggeredGridLayout,
        GridLayout
    }

    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;//滚动未发生

    /**
     * This is resolved from the layout manager on the first onScrolled and then kept, so a layout
     * manager set later is never examined.
     */
    public LayoutType layoutType;

    //最后可见条目距列表末尾不超过该threshold时，才认为需要加载更多
    public int threshold = 1;

    /**
     * With 20 items and threshold 3, loading fires once lastVisiblePosition reaches 17.
     */
    public LoadMoreScrollListener(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        scrollState = newState;
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        int totalCount = layoutManager.getItemCount();
        // childCount > 0 stops an empty or not yet laid out list from triggering a load, and the
        // IDLE test means a load fires only once scrolling has stopped, not while dragging or
        // settling.
        if (childCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalCount - threshold) {
            onLoadMore(view);
        }
    }

    //子类在此加载更多
    protected void onLoadMore(RecyclerView view) {

    }

    /**
     * 计算最后一个可见的item。
     */
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutType = LayoutType.LinearLayout;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutType = LayoutType.GridLayout;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutType = LayoutType.StaggeredGridLayout;
            } else {
                // Any other layout manager makes the first scroll throw.
                throw new RuntimeException("Unsupported LayoutManager used. " +
                        "Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }

        }

        switch (layoutType) {
            case LinearLayout:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GridLayout:
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case StaggeredGridLayout:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // Allocated once with one slot per span and reused on later scrolls.
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                //返回每一列，可见的最后一个条目
                int[] spanLastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // The largest value across the spans is used because the columns end at different
                // positions; for example, spans ending at 14 and 17 give 17.
                int max = spanLastPositions[0];
                for (int value : spanLastPositions) {
                    max = value > max ? value : max;
                }
                //当前可见的最后一个item
                lastVisiblePosition = max;
                break;
            default:
                break;
        }
    }


}
