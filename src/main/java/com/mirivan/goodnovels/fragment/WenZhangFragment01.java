/*
 * Shows one category's entries in a single vertical column, loaded from the server one page at a
 * time, and opens a detail screen for a tapped row. initViews inflates the view once, initUI wires
 * the list and the refresh layout, and autoRefresh starts the first load through onRefresh. A top
 * pull resets to page 1 and clears mDatas, and a bottom pull calls initData only while fewer than
 * num rows are held. initData posts page, type and bclassid, and only a reply whose zt is 1
 * appends rows and moves num and page forward.
 */
package com.mirivan.goodnovels.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.mirivan.goodnovels.activity.DetailActivity02;
import com.mirivan.goodnovels.adapter.WenZhangAdapter02;
import com.mirivan.goodnovels.beans.TypeList;
import com.mirivan.goodnovels.utils.DataServer;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class WenZhangFragment01 extends BaseFragment  implements SwipyRefreshLayout.OnRefreshListener {


    /**
     * Argument keys shared by newInstance, which writes them, and initVariables, which reads them.
     */
    private static final String KEY_Classid = "Classid";
    private static final String KEY_Type = "type";

    private View view;


    /**
     * The adapter shares this list, so it is edited in place and then notified, and it is also the
     * list a tapped position indexes into.
     */
    List<TypeList.InfoBean.ListBean> mDatas = new ArrayList<>();
    RecyclerView mRecyclerView;
    SwipyRefreshLayout mSwipyRefreshLayout;
    RecyclerView.Adapter mAdapter;


    String classid;
    String type;
    TextView tv_ts;


    /**
     * page is the next page to request and starts at 1. num is the server's reported total, 0
     * until a reply with zt 1, so an early bottom pull only shows the no-more toast.
     */
    int page = 1;
    int num = 0;


    /**
     * Stores classid and type in the arguments that initVariables reads, so the fragment should be
     * created through this method.
     */
    public static WenZhangFragment01 newInstance(String classid, String type) {
        Bundle args = new Bundle();
        args.putString(KEY_Classid, classid);
        args.putString(KEY_Type, type);
        WenZhangFragment01 fragment = new WenZhangFragment01();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initVariables() {
        classid = getArguments().getString(KEY_Classid);
        // Both values are kept as strings and sent unchanged as request parameters.
        type = getArguments().getString(KEY_Type);
    }





    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating once per instance keeps the wiring and the first load from repeating when the
        // view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_wenzhang00, container, false);


            initUI();
            autoRefresh(true);
        }
        return view;
    }


    /**
     * Reads its widgets from view, so it must run after view is inflated.
     */
    private void initUI() {
        tv_ts = (TextView) view.findViewById(R.id.tv_ts);
        mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.srl_refresh);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mAdapter = new WenZhangAdapter02(getActivity(), mDatas, new WenZhangAdapter02.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The position indexes mDatas directly, because the adapter renders that same list
                // in order.
                TypeList.InfoBean.ListBean bean = mDatas.get(postion);
                DetailActivity02.start(getContext(), bean);
            }
        });


        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.addItemDecoration(new RecyclerViewDecoration(getActivity(), LinearLayoutManager.VERTICAL, 2, 0xFFEBEBEB));
        mRecyclerView.setAdapter(mAdapter);
    }
    @Override
    public void loadData() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    //首页数据
    public void initData() {
        // This stays visible until a reply with zt 1 hides it.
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
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                // The spinner is already stopped above, so every success path leaves it off.
                String json = new String(responseBody);
                // An empty body leaves tv_ts visible with the no-data text, and page and num do
                // not change.
                if (TextUtils.isEmpty(json)) {
                    tv_ts.setText("当前没数据");
                } else {
                    Log.e("分类详情数据", json);
                    TypeList baseBean = GsonUtil.buildGson().fromJson(json, TypeList.class);
                    // Only zt equal to 1 takes rows. Any other value leaves mDatas, num and page
                    // untouched and shows the no-data text.
                    if (baseBean.getZt() == 1) {
                        tv_ts.setVisibility(View.GONE);
                        List<TypeList.InfoBean.ListBean> listBeen = baseBean.getInfo().getList();
                        // This appends, so a reload must clear mDatas beforehand, as the top
                        // refresh does. The next bottom pull asks for the next page while fewer
                        // than num rows are held.
                        mDatas.addAll(listBeen);
                        mAdapter.notifyDataSetChanged();
                        // Example: num 12 with 10 rows a page. After page 1, size 10 < 12 and page
                        // is 2, so a bottom pull asks for page 2. After that, size 12 is not below
                        // 12, and the next pull only shows the no-more toast.
                        num = Integer.parseInt(baseBean.getInfo().getNum());
                        page++;
                    } else {
                        tv_ts.setVisibility(View.VISIBLE);
                        tv_ts.setText("当前没数据");
                    }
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
                // page stays 1 until a reply with zt 1 arrives, so the error text replaces the
                // empty list. After that, a toast reports the error and the loaded rows stay on
                // screen.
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
     * Turns on the spinner, then enters onRefresh the way a pull in that direction would.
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
        // Resetting page and clearing before initData means page 1 lands in an empty list rather
        // than after stale rows.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            initData();
        } else {
            // If no request is sent, the spinner the pull started is stopped here, because no
            // response handler will stop it.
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
