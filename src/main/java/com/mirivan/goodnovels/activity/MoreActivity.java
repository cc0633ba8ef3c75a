/*
 * Shows one server-side recommendation list, chosen by the "enews" key passed in through start(),
 * one page at a time, with a banner above it. Each load goes through initData, which shows a
 * loading view, requests one page, replaces the rows in mDatas and updates the adapter. When a
 * reply arrives, the page count is recomputed from the reply's total and page size. The two fields
 * p (page on screen) and page (the limit) decide what the pull-to-refresh gestures and the up/down
 * buttons may request next. Tapping a row opens the detail screen for that row.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.mirivan.goodnovels.adapter.SearchAdapter01;
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.view.LoadingView;
import com.mirivan.goodnovels.view.ShowBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * List key read from the launching intent. It is sent with every page request and picks the
     * toolbar title.
     */
    private String enews;
    private final String type = "1";
    private RecyclerView.Adapter mAdapter;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Holds only the page on screen, because each successful load clears it before adding rows.
     * The adapter and the click listener read this same list object, so it is changed in place and
     * never reassigned.
     */
    List<BookCase.InfoBean.ListBean> mDatas = new ArrayList<>();
    /**
     * page is the request page for the first load, and after any reply it is the number of pages.
     * p is the page number of the rows now shown.
     */
    private int page = 1,p=1;
    private LoadingView loadingView;
    TextView tv_ts;

    @Override
    protected void initVariables() {
        enews = getIntent().getStringExtra("enews");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more);
        loadingView = new LoadingView(this);
        initAD();
        initToolBar();
        initUI();
    }

    private void initUI() {
        tv_ts = (TextView) findViewById(R.id.tv_ts);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl_refresh);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        // The click position indexes straight into mDatas, so rows and list entries have to stay
        // in the same order.
        mAdapter = new SearchAdapter01(this, mDatas, new SearchAdapter01.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                BookCase.InfoBean.ListBean bean = mDatas.get(postion);
                DetailActivity01.start(MoreActivity.this, bean);
            }
        });
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.addItemDecoration(new RecyclerViewDecoration(this, LinearLayoutManager.VERTICAL, 2, 0xffEBEBEB));
        mRecyclerView.setAdapter(mAdapter);

        findViewById(R.id.tv_pages_up).setOnClickListener(this);
        findViewById(R.id.tv_pages_down).setOnClickListener(this);
    }

    private void initToolBar() {
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        // A switch on a String throws NullPointerException when the value is null, so the intent
        // must carry "enews". A key not listed here leaves the layout's default title.
        switch (enews) {
            case "GetHotList":
                title.setText("强热推荐列表");
                break;
            case "GetHotList1":
                title.setText("重磅推荐列表");
                break;
            case "GetHotList2":
                title.setText("编辑精选列表");
                break;
            case "GetHotList3":
                title.setText("智能推荐列表");
                break;
            default:break;
        }
    }

    /**
     * Puts the list key into the intent under "enews", which initVariables reads back before any
     * view is built.
     */
    public static void start(Context context, String hottype) {
        Intent intent = new Intent(context, MoreActivity.class);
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
        // page is still 1 here, so the first request is for page 1.
        initData(page);
    }

    private void initData(int p) {
        loadingView.show();
        // The page number goes over as a string, and the other string argument is always "1". The
        // constant field type is not what gets sent.
        DataServer.hotRecommend01(enews, p+"", "1", new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                loadingView.dismiss();
                // Posted so that the refresh spinner is stopped on the view's UI queue rather than
                // inside the callback.
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                String data = new String(responseBody);
                Log.e("更多推荐", data);
                BookCase bookCase = GsonUtil.buildGson().fromJson(data, BookCase.class);
                if (bookCase.getZt() == 1) {
                    tv_ts.setVisibility(View.GONE);
                    BookCase.InfoBean info = bookCase.getInfo();
                    if (info != null) {
                        // p is updated only after a successful reply with info. A failed or
                        // rejected request leaves p on the page already shown.
                        MoreActivity.this.p = p;
                        mDatas.clear();
                        mDatas.addAll(info.getList());
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                        // Rounds total/pagenum up, with a minimum of 1. With total 45 and pagenum
                        // 20 the remainder is 5 and there are 2 full pages, so page = 3. With 40
                        // the result is 2, and with 0 to 19 it is 1. A pagenum of 0 throws
                        // ArithmeticException.
                        int pagenum = info.getPagenum();
                        // The total arrives as a string, and parseInt throws NumberFormatException
                        // if it is not a whole number.
                        int total = Integer.parseInt(info.getNum());
                        int remainder=total%pagenum;
                        int fullPages=total/pagenum;
                        if (fullPages>0){
                           if(remainder>0){
                               page=fullPages+1;
                           }else{
                               page=fullPages;
                           }
                        }else{
                            page=1;
                        }
                    }
                } else
                {
                    // Any zt other than 1 shows the hint view and toasts the server's text, and
                    // the rows already listed stay in place.
                    tv_ts.setVisibility(View.VISIBLE);
                    ToastUtil.toastShow(MoreActivity.this, bookCase.getText()+"");
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                loadingView.dismiss();
                mSwipyRefreshLayout.setRefreshing(false);
                ToastUtil.toastShow(MoreActivity.this, "后台数据请求失败");
                Log.e("更多推荐请求失败", error.getMessage()+"");
                tv_ts.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top empties the list at once and reloads page 1. page is also set back
        // to 1 until the reply recomputes it.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            p = 1;
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            initData(page);
        }else{
            // A pull from the bottom asks for the next page only while p is below the page count.
            // Otherwise it stops the spinner and shows a toast.
            if(p>=page){
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                ToastUtil.toastShow(this,"没有更多数据了！");
            }else{
                initData(p + 1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_pages_up:
                // The buttons move p one step within 1..page. p changes when the page arrives, so a
                // failed request leaves p naming the page on screen.
                if (p<= 1) {
                    ToastUtil.toastShow(MoreActivity.this, "已经是第一页了");
                } else if (p > 1) {
                    initData(p - 1);
                }
                break;
            case R.id.tv_pages_down:
                if (p >= page) {
                    ToastUtil.toastShow(MoreActivity.this, "已经是最后一页了");
                } else {
                    initData(p + 1);
                }
                break;
        }
    }
}
