/*
 * Shows the user's bookshelf as a three-column grid under an ad banner, with pull-to-refresh, a
 * sign-in button and a report button. The shelf comes either from the server through
 * DataServer.requestBookCase or from the raw JSON cached under the preference "goodnovels1". The
 * boolean preference "refresh" chooses the source: when it is true or the cache is empty, a
 * network request is made, and a successful answer rewrites the cache and clears the flag. mDatas
 * is the list the adapter was built with, so every load clears and refills it in place and then
 * notifies the adapter. loadData and onResume use the views that initViews sets up, so they rely
 * on it having run first.
 */
package com.mirivan.goodnovels.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvatec.base.BaseFragment;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.NetworkStateUtil;
import com.torvatec.utils.RecyclerViewDecoration;
import com.torvatec.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.activity.DetailActivity01;
import com.mirivan.goodnovels.activity.LoginActivity;
import com.mirivan.goodnovels.activity.MainTopRightDialog;
import com.mirivan.goodnovels.adapter.WenZhangAdapter01;
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.mirivan.goodnovels.view.MyPopupwindow;
import com.mirivan.goodnovels.view.ShowBannerInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function:主界面书架列表
 */
public class HomeFragment extends BaseFragment implements
        View.OnClickListener,SwipyRefreshLayout.OnRefreshListener{
    /**
     * Inflated root. It is kept across calls so that initViews builds and wires the layout only
     * once.
     */
    private View view;
    private TextView loadTv;
    /**
     * Last raw bookshelf response read from the cache in loadData or onResume.
     */
    private String json;
    private ImageView btn_qiandao;
    private ShowBannerInfo showBannerInfo;
    SwipyRefreshLayout mSwipyRefreshLayout;
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    /**
     * Shared with the adapter by reference. Replacing the list instead of mutating it would leave
     * the adapter showing stale items.
     */
    List<BookCase.InfoBean.ListBean> mDatas = new ArrayList<>();
    /**
     * Sent to the server as the page parameter. Each TOP refresh resets it to 1.
     */
    int page = 1;
    /**
     * Compared against the list size on a BOTTOM refresh. For example, a size of 0 against a num
     * of 0 gives 0 < 0, which is false, so the "no more data" toast is shown.
     */
    int num = 0;
    TextView tv_ts;
    /**
     * Copy of the "refresh" preference, re-read before each decision.
     */
    private boolean refresh = false;

    @Override
    protected void initVariables() {
    }

    /**
     * Network load. The spinner is posted so it starts after the layout is attached. The request
     * is sent even when offline, and only the success path fills the list.
     */
    private void initData() {

        //显示加载框
        mSwipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(true);
            }
        });
        boolean connected = NetworkStateUtil.checkNetworkState(getContext());
        // Shows the offline hint but does not return early. The hint is hidden again only by a
        // successful response.
        if (!connected) {
            loadTv.setVisibility(View.VISIBLE);
            loadTv.setText("当前无网络,请检查网络");
        }

        DataServer.requestBookCase(getContext(), page + "", new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                loadTv.setVisibility(View.GONE);
                String data = new String(responseBody);
                // The raw answer is cached before it is parsed, so an answer whose zt is not 1 is
                // cached too. The cache path later skips it because it checks zt again.
                SharedPreferencesUtils.setPrefString(getActivity(), "goodnovels1", data);
                Log.e("书架列表返回数据", data);
                BookCase bookcase = GsonUtil.buildGson().fromJson(data, BookCase.class);
                // A zt of 1 marks success. The flag is cleared so the next resume reads the cache
                // instead of the network.
                if (bookcase.getZt() == 1) {
                    SharedPreferencesUtils.setPrefBoolean(getActivity(), "refresh", false);
                    List<BookCase.InfoBean.ListBean> dlist = bookcase.getInfo().getList();
                    mDatas.clear();
                    mDatas.addAll(dlist);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mDatas.size() == 0) {
                        tv_ts.setVisibility(View.VISIBLE);
                        tv_ts.setText("当前无书籍");
                    } else {
                        tv_ts.setVisibility(View.GONE);
                    }

                    Log.e("HomeFragment请求书架列表成功", "=" + mDatas.size() + "");
                } else {
                    // On a non-success status the grid is emptied and the empty-shelf hint is
                    // shown.
                    mDatas.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    tv_ts.setVisibility(View.VISIBLE);
                    tv_ts.setText("当前书架无书籍，请添加书籍到书架里");
                }

            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                Log.e("HomeFragment请求书架列表失败", error.getMessage() + "");
            }
        });
    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            // The banner and toolbar are set up first. loadTv and tv_ts must be assigned before
            // initUI, because initUI triggers initData, which may touch loadTv while offline.
            initAD();
            initToolbar();
            loadTv = view.findViewById(R.id.load_tv);
            tv_ts = view.findViewById(R.id.tv_ts);
            initUI();

        }
        return view;
    }

    private void initUI() {
        btn_qiandao = view.findViewById(R.id.tv_qiandao);
        btn_qiandao.setOnClickListener(this);

        mSwipyRefreshLayout = view.findViewById(R.id.srl_refresh);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = view.findViewById(R.id.recycle_view);
        mAdapter = new WenZhangAdapter01(getActivity(), mDatas, new WenZhangAdapter01.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The position indexes mDatas, the same list the adapter draws from.
                BookCase.InfoBean.ListBean bean = mDatas.get(postion);
                DetailActivity01.start(getContext(), bean);
            }
        });
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 3);
        lm.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        // Adds a vertical divider with thickness 2 and colour 0xffebebeb between rows.
        mRecyclerView.addItemDecoration(new RecyclerViewDecoration(getActivity(), LinearLayoutManager.VERTICAL, 2, 0xffebebeb));
        mRecyclerView.setAdapter(mAdapter);

        // Starts a TOP refresh on first creation, so a network request is made even when a cache
        // exists.
        autoRefresh(true);
    }

    private void initToolbar() {
        view.findViewById(R.id.tv_jubao).setOnClickListener(this);
    }

    /**
     * 初始化广告
     */
    private void initAD() {
        View rlBanner = view.findViewById(R.id.rl_ad_home);
        ViewPager vpBanner = view.findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = view.findViewById(R.id.ad_defalt);

        showBannerInfo = new ShowBannerInfo(getContext(),
                rlBanner, vpBanner, ad_defalt);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the banner stop its running action when the view is destroyed.
        if (showBannerInfo != null) {
            showBannerInfo.removeAction();
        }
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    /**
     * Decides between the network and the cache. A set "refresh" flag or an empty cache goes to
     * the network; otherwise the cached JSON fills the list.
     */
    @Override
    public void loadData() {

        //1.进来首先从本地获取书架数据，若本地数据为空，则请求网络书架数据
        refresh = SharedPreferencesUtils.getPrefBoolean(getActivity(), "refresh", false);
        if (refresh) {
            initData();
        } else {
            json = SharedPreferencesUtils.getPrefString(getActivity(), "goodnovels1", "");
            if (TextUtils.isEmpty(json)) {
                initData();
            } else {
                // The cache path stops the spinner that initUI may have started, and hides the
                // offline hint.
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                loadTv.setVisibility(View.GONE);
                BookCase bookCase = GsonUtil.buildGson().fromJson(json, BookCase.class);
                // The list is replaced only when the cached status is 1; otherwise the current
                // items stay.
                if (bookCase.getZt() == 1) {
                    mDatas.clear();
                    mDatas.addAll(bookCase.getInfo().getList());
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", refresh + "");
        // Repeats the decision from loadData on every resume, so a "refresh" flag that has been
        // set to true causes a fresh network load when the screen comes back.
        refresh = SharedPreferencesUtils.getPrefBoolean(getActivity(), "refresh", false);
        if (refresh) {
            initData();
        } else {
            json = SharedPreferencesUtils.getPrefString(getActivity(), "goodnovels1", "");
            if (TextUtils.isEmpty(json)) {
                initData();
            } else {
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                loadTv.setVisibility(View.GONE);
                BookCase bookCase = GsonUtil.buildGson().fromJson(json, BookCase.class);
                if (bookCase.getZt() == 1) {
                    mDatas.clear();
                    mDatas.addAll(bookCase.getInfo().getList());
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qiandao:
                //判断登录
                String userName = SharedPreferencesUtils.getPrefString(getContext(), "username", "");
                if (!TextUtils.isEmpty(userName)) {
                    qiandao();
                } else {
                    initDialog();
                }

                break;
            case R.id.tv_jubao:
                startActivity(new Intent(getContext(), MainTopRightDialog.class));
                break;
        }
    }

    private void initDialog() {
        // Confirming opens LoginActivity. Cancelling only dismisses the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle("请先登录")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LoginActivity.start(getContext());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }


    //签到请求
    private void qiandao() {
        // Sign-in request. The reply reports its status in "zt" and a message in "text".
        DataServer.qiandao(getContext(), new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                // The view is gone (and the fragment may be detached) when the answer comes late.
                if (getView() == null) {
                    return;
                }
                String data = new String(responseBody);
                //判断成功失败
                try {
                    // getInt and getString throw JSONException when a key is missing. That
                    // exception is only printed, so the user sees no feedback.
                    JSONObject object = new JSONObject(data);
                    int zt = object.getInt("zt");
                    String text = object.getString("text");
                    if (zt == 1) {
                        // On success a popup is anchored to the sign-in button. Otherwise the
                        // server's text is shown as a toast near the top, offset 50 by 250 pixels.
                        MyPopupwindow.showPopupWindow(getContext(), btn_qiandao);
                    } else {
                        Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP, 50, 250);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                Log.e("请求签到失败", error.getMessage() + "");
            }
        });
    }


    //自动刷新列表
    private void autoRefresh(boolean top) {
        // Shows the spinner right away, because a programmatic call does not go through the
        // layout's own pull gesture.
        mSwipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(true);
            }
        });

        // true reloads from the first page; false asks for more items.
        if (top) {
            onRefresh(SwipyRefreshLayoutDirection.TOP);
        } else {
            onRefresh(SwipyRefreshLayoutDirection.BOTTOM);

        }
    }

    /*
  上拉下拉加载刷新
   */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A TOP refresh resets to page 1 and empties the grid before the request, so stale
            // items are not shown while loading.
            page = 1;
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            initData();
        } else {
            // More items are requested only while the list is shorter than num. Otherwise the
            // toast is shown and the spinner stopped, since no request will stop it.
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
