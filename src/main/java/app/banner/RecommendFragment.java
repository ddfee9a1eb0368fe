/*
 * Shows a vertical list of recommendation items passed in the fragment arguments, with an
 * end-of-list footer and an empty-state view. onCreate copies the "ActiveList" argument into
 * recommendList. After that, onCreateView gives that list to a new RecommendAdapter, attaches the
 * footer, makes a click open the item's page through AppHolder, and then shows either the list or
 * the empty view. Clicks reach RecommendItemClickListener through the adapter's listener field.
 */
package app.banner;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class RecommendFragment extends LoadingFragment {

    public View emptyView;
    public RecyclerView recyclerView;
    public ScrollableLayout scrollableLayout;
    /**
     * Filled in onCreate; the adapter copies it when the view is created, so later changes to this
     * list do not reach the adapter.
     */
    public ArrayList<HomeIndexInfo.RecommendInfo> recommendList;
    public RecommendAdapter adapter;
    public LoadMoreFooter loadMoreFooter;

    public RecommendFragment() {
        recommendList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        recyclerView = view.findViewById(R.id.recommend_list);

        Context context = view.getContext();


        // scrollableLayout is not assigned in this class; when it is set, the RecyclerView becomes
        // the view its helper tracks.
        if (scrollableLayout != null) {
            scrollableLayout.getHelper().scrollableView = recyclerView;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        if (recyclerView != null) recyclerView.setLayoutManager(layoutManager);

        // The adapter copies recommendList at this point, so onCreate must already have filled it.
        adapter = new RecommendAdapter(getActivity(), recommendList);
        if (recyclerView != null) recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.list_divider));
        if (recyclerView != null) recyclerView.addItemDecoration(divider);
        emptyView = view.findViewById(R.id.recommend_empty);
        // The footer is built only once per fragment instance and starts in the end state, so the
        // end tip shows from the start.
        if (loadMoreFooter == null) {
            loadMoreFooter = new LoadMoreFooter(getContext());
            loadMoreFooter.setEndTips("\u5df2\u7ecf\u5230\u5e95\u4e86~");
            loadMoreFooter.setStatus(LoadMoreFooter.State.TheEnd, true);

            adapter.footerView = loadMoreFooter;
            adapter.hasFooter = true;
            // If the adapter already has its footer container, the footer view is added to it
            // directly, but only while the container is empty, so it is never added twice.
            if (adapter.footerLayout != null) {
                if (adapter.footerLayout.getChildCount() == 0) {
                    adapter.footerLayout.addView(adapter.footerView);
                }
            }
        }

        if (recyclerView != null) recyclerView.addOnScrollListener(new RecommendFragment.LoadMoreListener(1));

        adapter.listener = new RecommendFragment.RecommendItemClickListener(context);
        // Runs after emptyView is looked up, so the first visibility matches the list taken from
        // the arguments.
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

                if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
                return;
            }
        }

        // Reached when recommendList is null or empty.
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (recyclerView != null) recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            // The argument is cast to a raw ArrayList, so its elements are not checked to be
            // RecommendInfo here; a missing key leaves the list as it was.
            ArrayList list = (ArrayList) args.getSerializable("ActiveList");
            if (list != null) {
                if (recommendList != null) {
                    recommendList.clear();
                    recommendList.addAll(list);
                }
            }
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

    /**
     * Only passes the caller's threshold through to LoadMoreScrollListener.
     */
    public static final class LoadMoreListener extends LoadMoreScrollListener {
        public LoadMoreListener(int threshold) {
            super(threshold);
        }
    }

    public static final class RecommendItemClickListener implements RecommendAdapter.OnItemClickListener {
        public final Context context;

        @Override
        public void onItemClick(View view, HomeIndexInfo.RecommendInfo item, int position) {
            // A null item passes null for both the name and the url to AppHolder.openPage.
            AppHolder.openPage(context, item != null ? item.getName() : null, item != null ? item.getUrl() : null);
        }

        public RecommendItemClickListener(Context context) {
            this.context = context;
        }
    }
}
