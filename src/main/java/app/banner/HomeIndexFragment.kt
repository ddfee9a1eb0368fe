/*
 * Shows the home screen: it sizes the action bar from the "HomeActionbarHeight" argument, wires a
 * ScrollableLayout, a one-page ViewPager of RecommendFragment and an error view, then sends a GET
 * request whose result goes to HomeIndexHandler. Banner auto-play on the BannerView presenter
 * follows onResume and onPause, but only when its adapter has looping enabled. The pager adapter
 * records each page it creates in fragmentCache, so the current page's RecyclerView can be handed
 * to the scroll layout. showErrorState switches between the scroll layout and the error view.
 */
package app.banner

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.network.ApiConfig
import app.session.TokenRequest
import app.ui.fragment.LoadingFragment
import support.infra.sdk.util.DeviceUtils
import com.melvetix.sdk.widgets.PagerSlidingTabStrip
import com.melvetix.sdk.widgets.scrollablelayout.ScrollableLayout
import com.calrotro.guide.R
import com.calrotro.guide.entity.HomeIndexInfo
import com.calrotro.guide.ui.home.HomeActivity
import com.calrotro.guide.ui.search.SearchActivity

/**
 * 主页面片段,包含搜索栏、错误视图和推荐列表分页
 */
class HomeIndexFragment : LoadingFragment(),View.OnClickListener {

    /**
     * Set only when the host activity is a BaseActivity; later code dereferences it with !!, so
     * another host would throw during onViewCreated.
     */
    @JvmField var hostActivity: BaseActivity? = null
    @JvmField var scrollLayout: ScrollableLayout?= null
    lateinit var rootView: View
    var headerView: View? = null
    /**
     * Read from the arguments in onViewCreated, and stays 0 when that key or the arguments are
     * missing.
     */
    var headerHeight: Int = 0
    var searchView: View? = null
    @JvmField var contentHeader: View? = null
    var tabStrip: PagerSlidingTabStrip? = null
    @JvmField var viewPager: ViewPager? = null
    @JvmField var pagerAdapter: TabPagerAdapter? = null
    var errorView: View?= null
    var errorText: TextView?= null
    var actionButton: View?= null
    @JvmField var banners: ArrayList<HomeIndexInfo.BannerInfo>? = null
    @JvmField var presenter:BannerView? = BannerView()

    /**
     * Maps each pager position to the RecommendFragment created there; instantiateItem fills it
     * and destroyItem clears it.
     */
    val fragmentCache = SparseArray<RecommendFragment>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lb_home_index, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Comparing with true makes a null adapter count as not looping, so auto-play is skipped.
        if(presenter!!.adapter?.isLoopEnabled != true)return
        presenter!!.startAutoPlay(true)
    }
    override fun onPause() {
        super.onPause()
        if(presenter?.adapter?.isLoopEnabled != true)return
        presenter!!.stopAutoPlay()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        arguments?.run {
            headerHeight = getInt("HomeActionbarHeight")
        }
        if(activity is BaseActivity) hostActivity = activity as BaseActivity
        presenter?.running = false
        loadingDialog.statusBarColor = ContextCompat.getColor(hostActivity!!, R.color.color_white_new)
        loadingDialog.darkStatusBar = false
        headerView = rootView.findViewById<View>(R.id.home_index_actionbar)
        (headerView?.layoutParams as FrameLayout.LayoutParams).height = headerHeight
        searchView = rootView.findViewById<View>(R.id.home_index_main_search)
        searchView?.setOnClickListener(this)
        searchView?.visibility = View.GONE
        scrollLayout = rootView.findViewById<View>(R.id.home_index_scroll) as ScrollableLayout?
        scrollLayout?.setSearchViewHeight(headerHeight)
        scrollLayout?.setOnScrollListener(NoopScrollListener.INSTANCE)
        val mainLayout = rootView.findViewById<View>(R.id.home_index_main_layout) as LinearLayout?
        contentHeader = rootView.findViewById<View>(R.id.home_index_main_header)
        tabStrip = rootView.findViewById<View>(R.id.home_index_main_tab) as PagerSlidingTabStrip? //首页头部
        tabStrip?.visibility = View.GONE
        viewPager = rootView.findViewById<View>(R.id.home_index_pager) as ViewPager? //首页列表容器
        pagerAdapter = TabPagerAdapter(childFragmentManager)
        viewPager?.setAdapter(pagerAdapter)
        // There is only one page, so this limit keeps that page's fragment alive rather than
        // preloading others.
        viewPager?.offscreenPageLimit = 2
        tabStrip?.setViewPager(viewPager)
        // This forces the current page (0 when the pager is null) to be created now, so its
        // RecyclerView can reach the scroll helper before any page-change event; if the fragment
        // has no view yet, the helper is left unset.
        val fragment = pagerAdapter!!.getCachedFragment(viewPager?.currentItem ?: 0)
        if (fragment != null) {
            fragment.scrollableLayout = scrollLayout
            if (fragment.recyclerView != null) {
                scrollLayout!!.helper.scrollableView = fragment.recyclerView
            }
        }
        viewPager?.addOnPageChangeListener(HomePageChangeListener(this))
        errorView = rootView.findViewById<View>(R.id.home_index_error)
        val icon = rootView.findViewById<ImageView>(R.id.home_index_error_icon)
        errorText = rootView.findViewById<View>(R.id.home_index_error_text) as TextView?
        actionButton = rootView.findViewById<View>(R.id.order_list_error_action)
        actionButton?.setOnClickListener(HomeClickListener(this))
        // The first load passes true so the loading dialog appears.
        loadHomeData(true)
    }

    /**
     * Every click is first forwarded to a HomeActivity host, then the search view also opens
     * SearchActivity.
     */
    override fun onClick(v: View) {
        if(hostActivity!=null){
            if(hostActivity is HomeActivity)  (hostActivity as HomeActivity).onClick(v)
        }
        if (v.id == R.id.home_index_main_search) {
            startActivity(Intent(hostActivity, SearchActivity::class.java))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
    }

    override fun onStop() {
        super.onStop()
        loadingDialog.dismiss()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Data is reloaded each time the fragment becomes visible again, this time without the
        // loading dialog.
        if (!hidden) loadHomeData(false)
    }

    /**
     * 加载首页列表的数据
     */
    fun loadHomeData(alert: Boolean) {
        val request = TokenRequest(ApiConfig.buildUrl("content/main-page-item/"))
        // Clearing first means userId is the only parameter sent.
        request.params.clear()
        request.mMethod = "get"
        request.params["userId"] = DeviceUtils.getUserId(hostActivity!!)
        // The dialog opens only when requested and not already showing; an exception from show is
        // swallowed, so the request still runs.
        if (alert && !loadingDialog.dialog.isShowing) {
            try {
                loadingDialog.show(true, true);
            } catch (ex: Exception) {
            }
        }
        request.execute(HomeIndexHandler(this))
    }

    companion object{

        @JvmStatic
        fun showErrorState(fragment:HomeIndexFragment, errorShow: Boolean, networkError: Boolean) {
            if (errorShow) {
                fragment.scrollLayout?.visibility = View.GONE
                fragment.errorView!!.visibility = View.VISIBLE
                fragment.errorText!!.text = when(networkError){
                    true-> "网络错误"
                    else-> "暂无数据"
                }
            } else {
                fragment.scrollLayout?.visibility = View.VISIBLE
                fragment.errorView!!.visibility = View.GONE
            }
        }

    }

    /**
     * Serves exactly one RecommendFragment page and records each instance in the outer
     * fragmentCache.
     */
    inner class TabPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return 1
        }

        override fun getItem(position: Int): Fragment {
            val bundle = Bundle()
            // Each page gets a null "ActiveList" and its position under "ActivePosition".
            bundle.putSerializable("ActiveList", null)
            bundle.putSerializable("ActivePosition", position)
            // The fragment must be attached here, because activity!! throws otherwise.
            return Fragment.instantiate(activity!!, RecommendFragment::class.java.name, bundle)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): RecommendFragment {
            val fragment = super.instantiateItem(container, position) as RecommendFragment
            fragmentCache.put(position, fragment)
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }

        /**
         * The cache entry is dropped before the fragment is removed, so getCachedFragment creates
         * the page again on its next call.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            fragmentCache.remove(position)
            super.destroyItem(container, position, `object`)
        }

        /**
         * Returns the cached page for this position, or creates it through instantiateItem on a
         * cache miss.
         */
        fun getCachedFragment(position: Int): RecommendFragment? {
            if (fragmentCache.get(position) == null) {
                val fragment = instantiateItem(viewPager!!, position)
                fragmentCache.put(position, fragment)
            }
            return fragmentCache.get(position)
        }
    }

}
