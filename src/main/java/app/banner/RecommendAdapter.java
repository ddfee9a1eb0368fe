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

    /**
     * The list is copied, so later changes to the caller's list do not reach the adapter. A null
     * or empty list gives no items.
     */
    public RecommendAdapter(Context mContext, List<HomeIndexInfo.RecommendInfo> list) {
        this.context = mContext;
        this.items = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            this.items.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        int size = this.items.size();
        // The row count is the items plus getFooterCount(); for example, 4 items and 1 footer give
        // 5.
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
            this.tagView = view.findViewById(2131296342);
            this.hintView = view.findViewById(2131296343);
            // Layouts without this view are allowed, and when it is present it starts hidden.
            if (this.hintView != null) {
                View hintView = this.hintView;
                hintView.setVisibility(View.GONE);
            }

            this.topSpace = view.findViewById(2131296339);
            this.imageView = view.findViewById(2131296338);
            this.titleView = view.findViewById(2131296340);
            this.descView = view.findViewById(2131296336);
            view.findViewById(2131296337);
            this.footerView = view.findViewById(2131296335);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, HomeIndexInfo.RecommendInfo item, int position);
    }
}
