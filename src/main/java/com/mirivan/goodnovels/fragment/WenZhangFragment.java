/*
 * Shows one category's books in a three-column grid, loaded from the server one page at a time.
 * initViews builds the view once and starts the first load through autoRefresh, which calls
 * onRefresh. A top pull resets to page 1 and clears the list. A bottom pull fetches the next page
 * only while fewer than num rows are held. initData posts page, type and bclassid, appends the
 * parsed rows to mDatas and updates num and page, which the next onRefresh reads, while tv_ts
 * shows loading, empty and error text in place of the list.
 */
package com.mirivan.goodnovels.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.base.BaseFragment;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.RecyclerViewDecoration;
import com.torvatec.utils.StausCodeUtil;
import com.torvatec.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.adapter.WenZhangAdapter01;
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.utils.DataServer;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class WenZhangFragment extends BaseFragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {


    /**
     * Bundle keys written by newInstance and read back by initVariables, so the two sides must use
     * the same strings.
     */
    private static final String KEY_Classid = "Classid";
    private static final String KEY_Type = "type";

    private int pos;

    private View view;


    /**
     * The adapter is handed this same list, so it is changed in place with addAll and clear, each
     * followed by notifyDataSetChanged, and is never reassigned.
     */
    List<BookCase.InfoBean.ListBean> mDatas = new ArrayList<>();
    RecyclerView mRecyclerView;
    SwipyRefreshLayout mSwipyRefreshLayout;
    RecyclerView.Adapter mAdapter;


    String classid;
    String type;
    TextView tv_ts;


    /**
     * page is the next page to request: it starts at 1, goes back to 1 on a top pull and rises by
     * one after a parsed response. num is the total the server last reported and stays 0 until a
     * success, so a bottom pull before then finds 0 < 0 false and only shows the no-more toast.
     */
    int page = 1;
    int num = 0;


    /**
     * Puts classid and type into the fragment's arguments, and initVariables reads them back, so a
     * fragment made without this method has null arguments there.
     */
    public static WenZhangFragment newInstance(String classid, String type) {
        Bundle args = new Bundle();
        args.putString(KEY_Classid, classid);
        args.putString(KEY_Type, type);
        WenZhangFragment fragment = new WenZhangFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initVariables() {
        classid = getArguments().getString(KEY_Classid);
        type = getArguments().getString(KEY_Type);
        // classid must be a decimal integer string, or parseInt throws NumberFormatException here.
        pos = Integer.parseInt(classid);
    }





    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so layout setup and the first load run once per fragment
        // instance, and later calls return the same view with its rows kept.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_wenzhang, container, false);


            tv_ts = (TextView) view.findViewById(R.id.tv_ts);
            mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.srl_refresh);
            mSwipyRefreshLayout.setOnRefreshListener(this);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
            mAdapter = new WenZhangAdapter01(getActivity(), mDatas, new WenZhangAdapter01.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                }
            });


            GridLayoutManager lm = new GridLayoutManager(getActivity(), 3);
            lm.setOrientation(GridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(lm);
            mRecyclerView.addItemDecoration(new RecyclerViewDecoration(getActivity(), GridLayoutManager.VERTICAL, 2, 0xFFEBEBEB));
            mRecyclerView.setAdapter(mAdapter);
            // Starts the first page-1 load with the spinner showing.
            autoRefresh(true);
        }
        return view;
    }


    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }



    //首页数据
    public void initData() {
        // This loading text is hidden again only after a successful parse that leaves at least one
        // row.
        tv_ts.setVisibility(View.VISIBLE);
        tv_ts.setText("正在加载。。。");
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("page", page);
        params.put("type", type);
        params.put("bclassid", classid);
        Log.e("首页列表接口", DataServer.URL_BASE + DataServer.URL_HOME + "?" + params.toString());
        AsyncHttpClientUtil.getInstance().post(DataServer.URL_BASE + DataServer.URL_HOME, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The spinner is stopped before parsing, so it stops whether the parse below
                // succeeds or fails.
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                String json = new String(responseBody);
                Log.e("ssssssssssssssssss", json);
                try {
                    //开始解析JSON字符串
                    BookCase baseBean = GsonUtil.buildGson().fromJson(json, BookCase.class);
                    List<BookCase.InfoBean.ListBean> listBeen = baseBean.getInfo().getList();
                    // Rows are appended, so mDatas must be cleared beforehand when a fresh page 1
                    // is wanted. The next bottom pull asks for the next page while fewer than num
                    // rows are held.
                    mDatas.addAll(listBeen);
                    mAdapter.notifyDataSetChanged();
                    // Example: num 25 with 10 rows a page. After page 1, size 10 < 25 and page is
                    // 2, so a bottom pull asks for page 2. After page 3, size 25 is not below 25,
                    // and further pulls only show the no-more toast.
                    num = Integer.parseInt(baseBean.getInfo().getNum());
                    page++;
                    // The size is checked after appending, so the empty text shows only when no
                    // rows are held at all, not when a later page comes back empty.
                    if (mDatas.size() == 0) {
                        tv_ts.setVisibility(View.VISIBLE);
                        tv_ts.setText("没数据");
                    } else {
                        tv_ts.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    tv_ts.setVisibility(View.VISIBLE);
                    tv_ts.setText("数据错误\n加载失败\n下拉重新加载");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                // page is still 1 only when nothing has parsed since the last reset, so the status
                // text takes the place of the empty list. Once rows are showing, a toast reports
                // the error and leaves them visible.
                if (page == 1) {
                    tv_ts.setVisibility(View.VISIBLE);
                    tv_ts.setText(StausCodeUtil.getStausCode(statusCode) + "\n加载失败\n下拉重新加载");
                } else {
                    ToastUtil.onFailure(getActivity(), statusCode);
                }
            }
        });
    }


    /**
     * Shows the spinner, then runs the same path a user pull would take: true means a fresh load,
     * false means the next page.
     */
    private void autoRefresh(boolean top) {
        mSwipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(true);
            }
        });
        if (top) {
            onRefresh(SwipyRefreshLayoutDirection.TOP);

        } else {
            onRefresh(SwipyRefreshLayoutDirection.BOTTOM);

        }

    }

    //下拉刷新监听
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Clearing and notifying before the request empties the screen at once, and page 1 is then
        // appended into an empty list.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            initData();
        } else {
            if (mDatas.size() < num) {
                initData();
            } else {
                ToastUtil.toastShow(getActivity(), "没有更多数据了");
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    }
}
