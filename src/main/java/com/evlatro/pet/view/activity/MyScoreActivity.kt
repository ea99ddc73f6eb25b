/*
 * Shows the score passed in the launching intent above a paged list of integral records loaded
 * through MyScorePresenter. The same list object goes to RefreshHelper.setDatas and to
 * MyScoreAdapter, so the adapter is only notified after each reply. Every pull-to-refresh or
 * load-more first updates RefreshHelper's page state, then calls request. The reply arrives in
 * getMyScoreInfo or onFail, and both of them close the refresh layout's pending state.
 */
package com.evlatro.pet.view.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evlatro.pet.R
import com.evlatro.pet.model.MyScoreContract
import com.evlatro.pet.model.entity.IntegralRecordBean
import com.evlatro.pet.presenter.MyScorePresenter
import com.evlatro.pet.view.RefreshHelper
import com.evlatro.pet.view.adapter.MyScoreAdapter
import com.cjj.commonlibrary.model.bean.user.UserInfoManager
import com.cjj.commonlibrary.presenter.MultiplePresenter
import com.cjj.commonlibrary.utils.ToastUtils
import com.cjj.commonlibrary.view.BaseMVPActivity
import com.cjj.commonlibrary.view.IBaseView
import com.cjj.commonlibrary.view.weigit.SimpleDividerItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MyScoreActivity : BaseMVPActivity<MultiplePresenter<*>>(), MyScoreContract.MyScoreView {

    private var myScorePresenter: MyScorePresenter? = null
    private var refreshHelper: RefreshHelper<IntegralRecordBean.ListBean>? = null
    private var data: MutableList<IntegralRecordBean.ListBean> = ArrayList()
    private var myScoreAdapter:MyScoreAdapter?=null

    private var tvScore:TextView?=null
    private var rvDetail:RecyclerView?=null
    private var refreshLayout:SmartRefreshLayout?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_score
    }


    /**
     * The MyScorePresenter is also kept in its own field so request can call it directly, while
     * the base activity gets the MultiplePresenter that wraps it.
     */
    override fun createPresenter(): MultiplePresenter<*> {
        val multiplePresenter = MultiplePresenter<IBaseView>(this)
        val presenter = MyScorePresenter()
        myScorePresenter = presenter
        multiplePresenter.addPresenter(
                presenter)
        return multiplePresenter
    }

    /**
     * Both a pending refresh and a pending load-more are finished as failed, since either gesture
     * may have started the request.
     */
    override fun onFail(msg: String) {
        hideProgressDialog()
        refreshLayout?.finishRefresh(false)
        refreshLayout?.finishLoadMore(false)
        ToastUtils.showToast(msg)
    }

    override fun getMyScoreInfo(result: IntegralRecordBean?) {
        // A null reply is treated as the end of the data: further loading is closed and the list
        // is left unchanged.
        if (result == null) {
            refreshLayout!!.finishLoadMoreWithNoMoreData()
            return
        }
        // isRefresh, set by refreshData or loadMoreData in the listener, decides which
        // RefreshHelper method receives result.list.
        if (refreshHelper!!.isRefresh) {
            refreshHelper!!.finishRefresh(result.list)
        } else {
            refreshHelper!!.finishLoadMore(result.list)
        }
        // The last-page flag goes to RefreshHelper, and the adapter is notified afterwards because
        // it reads the same data list.
        refreshHelper!!.loadComplete(result.isIsLastPage)
        myScoreAdapter?.notifyDataSetChanged()
    }

    override fun initView() {
        tvScore = findViewById(R.id.tvScore)
        rvDetail = findViewById(R.id.rvDetail)
        refreshLayout = findViewById(R.id.refreshLayout)
        findViewById<LinearLayout>(R.id.llHead).setPadding(0, statusBarHeight, 0, 0)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // The score comes from the intent extra "score" and shows 0 when that extra is absent.
        tvScore?.text = intent.getIntExtra("score", 0).toString()

        // Page size is 20, and the helper must exist before the listener or request runs, since
        // both rely on it.
        refreshHelper = RefreshHelper(20,refreshLayout)
        refreshHelper!!.setDatas(data)
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Page state is changed before request, so request sends the updated pageNo.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshHelper?.loadMoreData()
                request()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshHelper?.refreshData()
                request()
            }
        })
        myScoreAdapter = MyScoreAdapter(R.layout.adapter_my_score,data)
        myScoreAdapter?.emptyView = View.inflate(this, R.layout.layout_empty, null)

        rvDetail?.layoutManager =
                LinearLayoutManager(this).apply { isSmoothScrollbarEnabled = true }
        rvDetail?.addItemDecoration(
                SimpleDividerItemDecoration(
                        this))
        rvDetail?.isNestedScrollingEnabled = false
        rvDetail?.adapter = myScoreAdapter
        // Loads the first page at once, using whatever pageNo RefreshHelper starts with.
        request()
    }

    private fun request(){
        val userInfo = UserInfoManager.getInstance().userInfo
        val userId = userInfo.id
        // userId comes from UserInfoManager, while pageNo and pageSize come from refreshHelper,
        // which is non-null only after initView has run.
        myScorePresenter?.getMyScoreInfo(userId, refreshHelper!!.pageNo, refreshHelper!!.pageSize)
    }






}
