package app.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.infra.base.list.LoadMoreFooter;
import app.list.LoadMoreScrollListener;
import app.ui.fragment.LoadingFragment;

import com.melvetix.sdk.widgets.scrollablelayout.ScrollableLayout;
import com.calrotro.guide.entity.HomeIndexInfo;

import app.common.AppHolder;

import java.util.ArrayList;

/**
 * Shows the list passed in the arguments under "ActiveList", and clicking an entry opens its URL.
 */
public final class RecommendFragment extends LoadingFragment {

    public View emptyView;
    public RecyclerView recyclerView;
    public ScrollableLayout scrollableLayout;
    public ArrayList<HomeIndexInfo.RecommendInfo> recommendList;
    public RecommendAdapter adapter;
    public LoadMoreFooter loadMoreFooter;

    public RecommendFragment() {
        // Created here so that onCreate can fill it and onCreateView can hand it to the adapter.
        recommendList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492928, container, false);
        recyclerView = view.findViewById(2131296570);

        Context context = view.getContext();


        ScrollableLayout mScrollLayout = scrollableLayout;
        // When a ScrollableLayout is set, its helper is pointed at this RecyclerView.
        if (mScrollLayout != null) {
            mScrollLayout.getHelper().scrollableView = recyclerView;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) recyclerView.setLayoutManager(layoutManager);
        Activity activity = getActivity();

        // The adapter copies recommendList, so changes made to the list afterwards are not seen by
        // this adapter.
        adapter = new RecommendAdapter(activity, recommendList);
        recyclerView = this.recyclerView;
        if (recyclerView != null) recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), 1);
        Activity dActivity = getActivity();
        Drawable mDrawable = ContextCompat.getDrawable(dActivity, 2131230873);
        divider.setDrawable(mDrawable);
        recyclerView = this.recyclerView;
        if (recyclerView != null) recyclerView.addItemDecoration(divider);
        emptyView = view.findViewById(2131296341);
        if (loadMoreFooter == null) {
            Context mContext = getContext();
            loadMoreFooter = new LoadMoreFooter(mContext);
            loadMoreFooter.setEndTips("\u5df2\u7ecf\u5230\u5e95\u4e86~");
            // The whole list arrives in the arguments, so the footer starts in the TheEnd state.
            loadMoreFooter.setStatus(LoadMoreFooter.State.TheEnd, true);

            RecommendAdapter itemAdapter = adapter;
            itemAdapter.footerView = loadMoreFooter;
            itemAdapter.hasFooter = true;
            if (itemAdapter.footerLayout != null) {
                FrameLayout frameLayout = itemAdapter.footerLayout;
                // The empty check keeps a single footer in the layout, because adding a view that
                // already has a parent throws IllegalStateException.
                if (frameLayout.getChildCount() == 0) {
                    itemAdapter.footerLayout.addView(itemAdapter.footerView);
                }
            }
        }

        recyclerView = this.recyclerView;
        if (recyclerView != null) recyclerView.addOnScrollListener(new RecommendFragment.SpacingDecoration(1));

        RecommendAdapter itemAdapter = adapter;
        // Clicks open pages with the inflated view's context.
        itemAdapter.listener = new RecommendFragment.RecommendItemClickListener(context);
        // Visibility is set from the list filled in onCreate.
        updateEmptyState();
        return view;
    }

    public final void updateEmptyState() {
        // A non-empty list hides emptyView and shows the RecyclerView; otherwise the reverse.
        if (recommendList != null) {
            if (!recommendList.isEmpty()) {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }

                ViewGroup recyclerView = this.recyclerView;
                if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
                return;
            }
        }

        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }

        ViewGroup recyclerView = this.recyclerView;
        if (recyclerView != null) recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            // "ActiveList" must hold a serializable ArrayList of RecommendInfo, and its elements
            // are not checked here. When present it replaces the current contents; when absent the
            // list stays as it was.
            ArrayList list = (ArrayList) args.getSerializable("ActiveList");
            if (list != null) {
                if (recommendList != null) {
                    recommendList.clear();
                }

                ArrayList<HomeIndexInfo.RecommendInfo> currentList = recommendList;
                if (currentList != null) {
                    currentList.addAll(list);
                }
            }

            Bundle arguments = getArguments();
            arguments.getInt("ActivePosition");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public static final class SpacingDecoration extends LoadMoreScrollListener {
        public SpacingDecoration(int layoutManagerType) {
            super(layoutManagerType);
        }
    }

    public static final class RecommendItemClickListener implements RecommendAdapter.OnItemClickListener {
        public final Context context;

        @Override
        public void onItemClick(View view, HomeIndexInfo.RecommendInfo item, int position) {
            // A null item passes null for both the name and the URL.
            AppHolder.openPage(context, item != null ? item.getName() : null, item != null ? item.getUrl() : null);
        }

        public RecommendItemClickListener(Context context) {
            this.context = context;
        }
    }
}
