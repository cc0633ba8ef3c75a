/*
 * Shows a paged list of FavaEntity items in a RecyclerView, fetched one page at a time through
 * DataServer.requestFavaList. onCreate binds the views and builds the adapter before the first
 * loadData, because the success callback appends to that adapter. Pull-to-refresh and the empty
 * view's button reset to page one and clear the rows; reaching the list's end asks for the next
 * page unless the last page held other than ten items. mPager and mLoadMoreListSize are paging
 * state written by the callbacks and read by onLoadMoreRequested. Tapping a row opens
 * DetailActivity for that entry.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.adapter.FavaAdapter;
import com.mirivan.goodnovels.beans.FavaEntity;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class FavaActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @Bind(R.id.rvFava)
    RecyclerView mRvFava;
    @Bind(R.id.sltFava)
    SwipeRefreshLayout mSltFava;
    private List<FavaEntity.InfoBean.ListBean> mDataList = new ArrayList<>();
    private FavaAdapter mFavaAdapter;
    private LoadingView mLoadingView;
    /**
     * Holds the size of the last page received; onLoadMoreRequested treats exactly 10 as a sign
     * that another page may follow.
     */
    private int mLoadMoreListSize; // 判断是否要显示加载更多
    /**
     * One-based page number, sent to the server as a decimal string such as "2".
     */
    private int mPager = 1;    // 第一页开始

    public static void start(Context context) {
        Intent starter = new Intent(context, FavaActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fava);
        // Must run before mRvFava and mSltFava are used below, as they are null until bound.
        ButterKnife.bind(this);
        initToolBar();
        mLoadingView = new LoadingView(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvFava.setLayoutManager(layoutManager);
        mSltFava.setOnRefreshListener(this);
        initAdapter();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        mLoadingView.show();
        DataServer.requestFavaList(this, "" + mPager, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                String data = new String(responseBody);
                FavaEntity favaEntity = GsonUtil.buildGson().fromJson(data, FavaEntity.class);
                // A zt of 1 means the page is usable and 0 shows the server's text; any other
                // value is ignored and leaves the loading state as is.
                if (favaEntity.getZt() == 1) {
                    // mDataList now points at this page only; the adapter's own data is what
                    // accumulates every page.
                    mDataList = favaEntity.getInfo().getList();
                    if (mDataList != null) {
                        mLoadMoreListSize = mDataList.size();
                        mFavaAdapter.addData(mDataList);
                        mFavaAdapter.loadMoreComplete();
                    } else {
                        mFavaAdapter.loadMoreEnd();
                    }
                } else if (favaEntity.getZt() == 0) {
                    ToastUtil.toastShow(FavaActivity.this, favaEntity.getText());
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
                // A failed next page is asked for again on the next load-more.
                if (mPager > 1) {
                    mPager--;
                }
                mFavaAdapter.loadMoreComplete();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.with(getApplicationContext()).pauseRequests();
    }

    private void initAdapter() {
        if (mFavaAdapter == null) {
            mFavaAdapter = new FavaAdapter(mDataList);
            mFavaAdapter.openLoadAnimation(4);
            /*加载更多事件*/
            mFavaAdapter.setOnLoadMoreListener(FavaActivity.this, mRvFava);
            mRvFava.setAdapter(mFavaAdapter);
            mFavaAdapter.setEmptyView(R.layout.layout_empty);
            mFavaAdapter.getEmptyView().findViewById(R.id.btnRefush).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });

            mFavaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Rows are read from the adapter's data, which holds every loaded page, so the
                    // position matches what is shown.
                    FavaEntity.InfoBean.ListBean bean = mFavaAdapter.getData().get(position);
                    DetailActivity.start(FavaActivity.this, bean.getTitle(), bean.getTitlepic(), bean.getClassid(), bean.getSid());
                }
            });
        }
    }

    private void initToolBar() {
        Toolbar toolBar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onRefresh() {
        mPager = 1;
        // Clearing first keeps the new page one from being appended after the old rows.
        mFavaAdapter.getData().clear();
        loadData();
        mFavaAdapter.notifyDataSetChanged();
        // The swipe spinner is hidden at once; progress is shown by mLoadingView instead.
        mSltFava.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: if the last page held 10 items, mPager goes from 2 to 3 and page 3 is
        // requested; if it held 7, the footer ends and no request is sent.
        if (mLoadMoreListSize != 10 && mDataList != null) {
            mFavaAdapter.loadMoreEnd();
        } else {
            mPager++;
            loadData();
        }
    }
}
