/*
 * Generic RecyclerView adapter base that adds an optional footer row after the data rows and binds
 * every other row as a recommendation entry. The footer is the position equal to getItemCount
 * minus getFooterCount; it gets VIEW_TYPE_FOOTER and is shown in a single lazily built FrameLayout
 * that holds footerView. Normal rows require this adapter to be a RecommendAdapter, because both
 * creating and binding them cast to that type and read its items and context.
 */
package app.list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.banner.ItemClickListener;
import app.banner.RecommendAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.calrotro.guide.R;
import com.calrotro.guide.entity.HomeIndexInfo;

public abstract class FooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Integer.MIN_VALUE + 1 keeps the footer type apart from the 0 that getItemViewType returns
     * for every data row.
     */
    static final int VIEW_TYPE_FOOTER = Integer.MIN_VALUE + 1;
    public View footerView;
    public boolean hasFooter = false;
    public FrameLayout footerLayout;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            // The FrameLayout is built once and reused for every footer holder, so a footerView
            // assigned after that first build is not added to it.
            if (footerLayout == null) {
                footerLayout = new FrameLayout(parent.getContext());
                if (footerView != null)
                    footerLayout.addView(footerView);
            }
            return new FooterViewHolder(footerLayout);
        }
        RecommendAdapter adapter = (RecommendAdapter) this;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
        return adapter.new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With hasFooter true and getItemCount returning 10, position 9 is the footer and is
        // skipped; with hasFooter false the comparison is against 10, which no bound position
        // reaches, so every row binds.
        if (position != getItemCount() - getFooterCount()) {
            RecommendAdapter adapter = (RecommendAdapter) this;
            HomeIndexInfo.RecommendInfo info = adapter.items.get(position);
            RecommendAdapter.RecommendViewHolder itemHolder = (RecommendAdapter.RecommendViewHolder) holder;
            //只有第一项显示顶部视图
            if (position == 0) {
                if (itemHolder.topSpace != null)
                    itemHolder.topSpace.setVisibility(View.VISIBLE);
            } else {
                if (itemHolder.topSpace != null)
                    itemHolder.topSpace.setVisibility(View.GONE);
            }
            //只有最后一项显示底部视图
            if (position == adapter.getItemCount() - 1 - adapter.getFooterCount()) {
                if (itemHolder.footerView != null)
                    itemHolder.footerView.setVisibility(View.VISIBLE);
            } else {
                if (itemHolder.footerView != null)
                    itemHolder.footerView.setVisibility(View.GONE);
            }
            if (itemHolder.titleView != null)
                itemHolder.titleView.setText(info.getName());
            if (itemHolder.tagView != null)
                itemHolder.tagView.setText(info.getTag());
            // The placeholder drawable shows until Glide has loaded the icon address into
            // imageView.
            RequestBuilder<Drawable> builder = Glide.with(adapter.context).load(info.getIconAddress())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_placeholder));
            builder.into(itemHolder.imageView);
            // A new listener is created on each bind so it carries this row's info and position.
            itemHolder.itemView.setOnClickListener(new ItemClickListener(adapter, info, position));
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (hasFooter && position == getItemCount() - getFooterCount()) {
            return VIEW_TYPE_FOOTER;
        }
        return 0;
    }

    /**
     * At most one footer row is ever counted, so the data rows are followed by one extra position
     * or none.
     */
    public int getFooterCount() {
        if (hasFooter)
            return 1;
        return 0;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
