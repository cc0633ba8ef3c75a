/*
 * Book search screen with paged results. The keyword is sent through DataServer.search with the
 * page counter, and the parsed BookCase list fills mDatas, which SearchAdapter shows in a vertical
 * RecyclerView. A search from the Enter key, a search from the search button, or a pull from the
 * top resets page to 1. A pull from the bottom asks for the next page only while fewer than num
 * books are loaded. page, num and mDatas are shared by the refresh listener, the click handlers
 * and the network callback, and only a successful reply advances page.
 */
package com.mirivan.goodnovels.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvatec.base.BaseActivity;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.RecyclerViewDecoration;
import com.torvatec.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.adapter.SearchAdapter;
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.view.LoadingView;
import com.mirivan.goodnovels.view.ShowBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, View.OnClickListener {


    /**
     * The adapter is built on mDatas itself, so list changes appear only after
     * notifyDataSetChanged.
     */
    private RecyclerView.Adapter mAdapter;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private LoadingView loadingView;
    private EditText edt_name;//书名关键字
    /**
     * Shows an empty-result message when a successful search returns no books, and is hidden
     * otherwise.
     */
    TextView tv_ts;


    List<BookCase.InfoBean.ListBean> mDatas = new ArrayList<>();

    /**
     * The next page to ask for: 1 for a new search or a top pull; it is sent to the server as a string.
     */
    int page = 1;
    /**
     * Total book count from the last successful reply; it stays 0 until then, so a bottom pull
     * before any search gives the no-more-data toast (0 < 0 is false).
     */
    int num = 0;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        // One loading view is reused for every request.
        loadingView = new LoadingView(this);
        initAD();
        initUI();
    }

    @Override
    protected void loadData() {
    }

    private void initAD() {
        View rlBanner = findViewById(R.id.rl_ad_home);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView)findViewById(R.id.ad_defalt);

        // Only the constructor is called; the instance is not kept.
        new ShowBannerInfo(this, rlBanner, vpBanner,ad_defalt);
    }

    private void initUI() {
        edt_name = (EditText) findViewById(R.id.met_keword);
        edt_name.setOnKeyListener(new View.OnKeyListener() {//创建一个点击键盘上的回车键的方法
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter triggers a search, so one press does not send two
                // requests. Returning false lets the key go on to normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//回车键
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard through the window token of the view that has focus.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String keyword = edt_name.getText().toString().trim();
                    page = 1;
                    initData(keyword);
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_ts = (TextView) findViewById(R.id.tv_ts);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl_refresh);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);

        // An item click takes the book at that position in mDatas and opens DetailActivity01 with
        // it.
        mAdapter = new SearchAdapter(this, mDatas
                , new SearchAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View v, int postion) {
                //TODO:这里需要做数组的越界异常抛出处理
                BookCase.InfoBean.ListBean bean = mDatas.get(postion);
                DetailActivity01.start(SearchActivity.this,bean);
            }
        });

        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.addItemDecoration(new RecyclerViewDecoration(this, LinearLayoutManager.VERTICAL, 2, 0xffebebeb));
        mRecyclerView.setAdapter(mAdapter);


    }

    private void initData(String keyword) {
        // An empty keyword sends no request; the refresh indicator is stopped and a toast asks for
        // a keyword.
        if (!TextUtils.isEmpty(keyword)) {
            loadingView.show();
            // page is sent as a string, for example "1" for a fresh search.
            DataServer.search(page+"", keyword, new CallBack() {
                @Override
                public void onSuccess(byte[] responseBody) {


                    // Stopping the indicator is posted to the layout, so it runs after the current
                    // event whether or not a pull started this request.
                    mSwipyRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mSwipyRefreshLayout.setRefreshing(false);
                        }
                    });
                    loadingView.dismiss();
                    String data = new String(responseBody);
                    Log.e("请求搜索返回数据", data);
                    Gson gson = GsonUtil.buildGson();
                    BookCase bc = gson.fromJson(data, BookCase.class);
                    // zt == 1 means success. Page 1 replaces the list and later pages are appended,
                    // up to num books.
                    if (bc.getZt() == 1) {
                        BookCase.InfoBean info = bc.getInfo();
                        //根据关键字获取书籍
                        if (page == 1) {
                            mDatas.clear();
                        }
                        mDatas.addAll(info.getList());
                        // Example: a search returns 10 books with num "25", so mDatas holds 10,
                        // num is 25 and page becomes 2. Bottom pulls fetch page 2 (20 books) and
                        // page 3 (25 books). The next pull sees 25 < 25 is false and stops.
                        num = Integer.parseInt(info.getNum());
                        page++;
                        mAdapter.notifyDataSetChanged();
                        // The empty message shows only after a successful reply; with zt not 1 a
                        // toast is used instead.
                        if (mDatas.size()==0){
                            tv_ts.setVisibility(View.VISIBLE);
                            tv_ts.setText("当前无书籍");
                        }else{
                            tv_ts.setVisibility(View.GONE);
                        }

                    } else {
                        // On this path mDatas, page and num are left as they were.
                        ToastUtil.toastShow(SearchActivity.this, "当前无书籍");
                    }

                }


                @Override
                public void onFailure(byte[] responseBody, Throwable error) {
                    // page is not advanced on failure, so the next bottom pull asks for the same
                    // page again.
                    mSwipyRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mSwipyRefreshLayout.setRefreshing(false);
                        }
                    });
                    loadingView.dismiss();
                    Log.e("请求搜索失败", "" + error.getMessage());
                }
            });
        } else {
            //关闭刷新进度
            mSwipyRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipyRefreshLayout.setRefreshing(false);
                }
            });

            ToastUtil.toastShow(this, "请输入书名关键字");
        }

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        String keyword = edt_name.getText().toString().trim();
        // A top pull clears the list and notifies the adapter before the request, so old results
        // disappear even if the request fails or the keyword is empty.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            mDatas.clear();//重置mData

            mAdapter.notifyDataSetChanged();

            initData(keyword);

        } else {
            // A bottom pull keeps page as the last successful reply left it.
            if (mDatas.size() < num) {
                initData(keyword);
            } else {
                ToastUtil.toastShow(this, "没有更多数据了");
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Same as pressing Enter: restart at page 1 with the trimmed keyword.
            case R.id.tv_search:
                String keyword = edt_name.getText().toString().trim();
                page = 1;
                initData(keyword);
                break;
        }
    }
}
