/*
 * Holds the recommendation items for a RecyclerView list built on FooterAdapter. It adds a view
 * holder that looks up each row's views and a callback interface for item clicks. The item count
 * includes the footer count from the base class. The public listener field is what
 * ItemClickListener reads when a row is clicked.
 */
package app.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.list.FooterAdapter;

import com.calrotro.guide.entity.HomeIndexInfo;

import java.util.ArrayList;
import java.util.List;

public final class RecommendAdapter extends FooterAdapter<RecommendAdapter.RecommendViewHolder> {
    public RecommendAdapter.OnItemClickListener listener;
    public final Context context;
    public final List<HomeIndexInfo.RecommendInfo> items;

    public RecommendAdapter(Context context, List<HomeIndexInfo.RecommendInfo> list) {
        this.context = context;
        // The given list is copied into a new ArrayList, so later changes to the caller's list are
        // not seen here; a null or empty list leaves items empty.
        this.items = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            this.items.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        int size = this.items.size();
        // With 3 items and one footer the count is 4, so footer rows follow the item rows.
        return this.getFooterCount() + size;
    }

    public final class RecommendViewHolder extends RecyclerView.ViewHolder {

        public View footerView;
        public View topSpace;
        public TextView tagView;
        public TextView titleView;
        public TextView descView;
        public View hintView;
        public ImageView imageView;

        public RecommendViewHolder(View view) {
            super(view);
            this.tagView = view.findViewById(R.id.item_tag);
            this.hintView = view.findViewById(R.id.item_hint);
            // The hint view may be missing from the layout, so it is hidden only when it is found.
            if (this.hintView != null) {
                this.hintView.setVisibility(View.GONE);
            }

            this.topSpace = view.findViewById(R.id.item_top_space);
            this.imageView = view.findViewById(R.id.item_icon);
            this.titleView = view.findViewById(R.id.item_name);
            this.descView = view.findViewById(R.id.item_desc);
            view.findViewById(R.id.item_divider);
            this.footerView = view.findViewById(R.id.item_bottom_space);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, HomeIndexInfo.RecommendInfo item, int position);
    }
}
