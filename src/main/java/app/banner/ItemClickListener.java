/*
 * Forwards a click on a recommendation row to the adapter's listener, passing the item and
 * position captured at construction. The listener is read at click time, so one set after
 * construction still gets clicks, and a null listener makes the click do nothing.
 */
package app.banner;

import android.view.View;

import com.calrotro.guide.entity.HomeIndexInfo;

public final class ItemClickListener implements View.OnClickListener {
    public final RecommendAdapter adapter;

    public final HomeIndexInfo.RecommendInfo item;

    public final int position;

    @Override
    public final void onClick(View v) {
        RecommendAdapter.OnItemClickListener listener = this.adapter.listener;
        if (listener != null) listener.onItemClick(v, this.item, this.position);
    }

    public ItemClickListener(RecommendAdapter recommendAdapter, HomeIndexInfo.RecommendInfo recommendInfo, int position) {
        this.adapter = recommendAdapter;
        this.item = recommendInfo;
        this.position = position;
    }
}
