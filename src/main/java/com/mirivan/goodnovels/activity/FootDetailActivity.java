/*
 * Shows a book list from DataServer.hotRecommend for the list type in the "enews" extra, one page
 * at a time, in a three-column grid. Each successful response replaces the whole list, stores the
 * shown page in pageIndex and recomputes the page count into page. A swipe from the top reloads
 * page one. A swipe from the bottom and the up/down buttons request a neighbouring page. Both
 * fields change only on a successful response with info, so a failed request leaves navigation
 * where it was. Tapping an item opens DetailActivity01 with that item.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.base.BaseActivity;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.RecyclerViewDecoration;
import com.torvatec.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.adapter.FootAdapter;
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.view.LoadingView;
import com.mirivan.goodnovels.view.ShowBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class FootDetailActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, View.OnClickListener {

    private LoadingView loadingView;
    /**
     * List type sent to the server unchanged and compared to pick the toolbar title; it is read
     * from the intent in initVariables.
     */
    private String enews;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RecyclerView.Adapter mAdapter;
    /**
     * Backing list for the grid. It is handed to FootAdapter, then cleared and refilled in place,
     * with notifyDataSetChanged after each change so the grid matches it.
     */
    List<BookCase.InfoBean.ListBean> mDatas = new ArrayList<BookCase.InfoBean.ListBean>();
    /**
     * Starts as the first page to load. After each successful response it holds the total page
     * count, which onRefresh and onClick compare pageIndex against.
     */
    private int page = 1;
    private final String type = "1";
    /**
     * Page currently shown; set only to the page number that a successful request asked for.
     */
    private int pageIndex = 1;

    @Override
    protected void initVariables() {
        enews = getIntent().getStringExtra("enews");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before initAD, initToolBar and initUI, because all three look up
        // views in it.
        setContentView(R.layout.activity_footdetail);
        loadingView = new LoadingView(this);
        initAD();
        initToolBar();
        initUI();
    }

    /**
     * Hint view, shown when the server reports a non-success status and hidden again on the next
     * success.
     */
    TextView tv_ts;

    private void initUI() {
        tv_ts = (TextView) findViewById(R.id.tv_ts);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl_refresh);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        mAdapter = new FootAdapter(this, mDatas, new FootAdapter.MyItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                BookCase.InfoBean.ListBean bean = mDatas.get(postion);
                DetailActivity01.start(FootDetailActivity.this, bean);
            }
        });
        // Three columns laid out top to bottom.
        GridLayoutManager lm = new GridLayoutManager(this, 3);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.addItemDecoration(new RecyclerViewDecoration(this, LinearLayoutManager.VERTICAL, 2, 0xffebebeb));
        mRecyclerView.setAdapter(mAdapter);
        findViewById(R.id.tv_pages_up).setOnClickListener(this);
        findViewById(R.id.tv_pages_down).setOnClickListener(this);
    }

    private void initToolBar() {
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        // Only the two listed values set a title; any other value leaves the layout's text. This
        // relies on enews having been read in initVariables.
        if (enews.equals("GetHotList4")) {
            title.setText("今日榜单列表");
        }
        if (enews.equals("GetHotList5")) {
            title.setText("本周精选列表");
        }
    }

    /**
     * The hottype string becomes the enews extra, which selects both the server list and the
     * title.
     */
    public static void start(Context context, String hottype) {
        Intent intent = new Intent(context, FootDetailActivity.class);
        intent.putExtra("enews", hottype);
        context.startActivity(intent);
    }

    private void initAD() {
        View rlBanner = findViewById(R.id.rl_ad_home);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }

    @Override
    protected void loadData() {
        // On first load page is still 1, so this requests the first page.
        initData(page);
    }


    private void initData(int p) {
        // Both callbacks dismiss the loading view and stop the pull-to-refresh spinner, whichever
        // swipe direction started the request.
        loadingView.show();
        DataServer.hotRecommend(enews, "" + p, new CallBack() {

            @Override
            public void onSuccess(byte[] responseBody) {
                loadingView.dismiss();
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                String data = new String(responseBody);
                Log.e("更多推荐", data);
                // The bytes are decoded with the default charset and mapped onto BookCase. A zt of
                // 1 means success; any other value shows the server's text.
                BookCase bookCase = GsonUtil.buildGson().fromJson(data, BookCase.class);
                if (bookCase.getZt() == 1) {
                    tv_ts.setVisibility(View.GONE);
                    BookCase.InfoBean info = bookCase.getInfo();
                    if (info != null) {
                        // The current page is committed only here, so a request for page 3 that
                        // fails keeps pageIndex at its old value.
                        pageIndex = p;
                        // Clear then addAll replaces the items instead of appending, so a page
                        // reached by swiping up shows only its own items.
                        mDatas.clear();
                        mDatas.addAll(info.getList());
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        // total page count from item count and page size
                        int pagenum = info.getPagenum();
                        int total = Integer.parseInt(info.getNum());
                        // This is ceiling division of num by pagenum. For 25 items at 10 per page,
                        // fullPages is 2 and remainder is 5, so page is 3. For 20 items page is 2.
                        // For 5 items fullPages is 0, so page is 1, as it is for 0 items.
                        int remainder = total % pagenum;
                        int fullPages = total / pagenum;
                        if (fullPages > 0) {
                            if (remainder > 0) {
                                page = fullPages + 1;
                            } else {
                                page = fullPages;
                            }
                        } else {
                            page = 1;
                        }
                    }
                } else {
                    tv_ts.setVisibility(View.VISIBLE);
                    ToastUtil.toastShow(FootDetailActivity.this, "" + bookCase.getText());
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                loadingView.dismiss();
                mSwipyRefreshLayout.setRefreshing(false);
                ToastUtil.toastShow(FootDetailActivity.this, "后台数据请求失败");
                Log.e("更多推荐请求失败", "" + error.getMessage());
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A swipe from the top resets to page one and empties the grid before the request, so old
        // items are not shown while loading.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            pageIndex = 1;
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            initData(page);
        } else {
            // At or past the last known page, this only stops the spinner and shows a toast.
            // Otherwise it loads the next page, which replaces the current one.
            if (pageIndex >= page) {
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                ToastUtil.toastShow(this, "没有更多数据了！");
                return;
            } else {
                initData(pageIndex + 1);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pages_up:
                // Refused on page 1; otherwise this requests pageIndex - 1.
                if (pageIndex <= 1) {
                    ToastUtil.toastShow(this, "已经是第一页了");

                } else {
                    if (pageIndex > 1) {
                        initData(pageIndex - 1);
                    }

                }
                break;
            case R.id.tv_pages_down:
                // Uses the same last-page test as the bottom swipe.
                if (pageIndex >= page) {
                    ToastUtil.toastShow(this, "已经是最后一页了");
                } else {
                    initData(pageIndex + 1);
                }
                break;
        }
    }

}
