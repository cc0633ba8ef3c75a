/*
 * Shows the novel categories fetched from the server in a two-column grid, under an ad banner,
 * with a search button and a feedback link. initViews inflates the layout once and builds the
 * banner and grid. loadData then starts the request. A successful response refills mList in place
 * and notifies the adapter. A tap on an item looks up the same list by position to open
 * BookTypeActivity. The shared list is passed to the adapter at construction and is never
 * replaced, only cleared and refilled.
 */
package com.mirivan.goodnovels.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvatec.base.BaseFragment;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.activity.BookTypeActivity;
import com.mirivan.goodnovels.activity.JuBaoActivity;
import com.mirivan.goodnovels.activity.SearchActivity;
import com.mirivan.goodnovels.adapter.PractiseAdapter;
import com.mirivan.goodnovels.beans.DifferenceType;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.mirivan.goodnovels.view.ShowBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class PractiseFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private PractiseAdapter adapter;
    private ProgressBar progressBar;
    private ShowBannerInfo showBannerInfo;

    /**
     * Backing list shared by the adapter and the item-click handler. It is created once and only
     * mutated, so the reference handed to PractiseAdapter stays the one being refilled.
     */
    public List<DifferenceType.InfoBean.ListBean> mList = new ArrayList<>();

    @Override
    protected void initVariables() {

    }

    private void initData() {
        // Both callbacks use progressBar and adapter, which initUI assigns. The request must
        // therefore start only after initViews has run.
        DataServer.requestType(new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                // The spinner is hidden on success as well as on failure, so it never stays up
                // once a response arrives.
                progressBar.setVisibility(View.GONE);
                String data = new String(responseBody);
                DifferenceType differenceType = GsonUtil.buildGson().fromJson(data, DifferenceType.class);
                // The server reply is parsed as a DifferenceType, and only its info list is kept.
                List<DifferenceType.InfoBean.ListBean> dlist = differenceType.getInfo().getList();
                // The list is cleared before it is refilled, so repeated loads replace the
                // categories rather than append them. For example, 8 categories loaded twice still
                // shows 8.
                mList.clear();
                mList.addAll(dlist);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.toastShow(progressBar.getContext(), "后台数据请求失败");
            }
        });
    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in a field. If the fragment's view is created again, the
        // same tree is returned, and initAD and initUI do not run a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_practise, container, false);
            initAD();
            initUI();
        }

        return view;
    }

    private void initAD() {
        View rlBanner = view.findViewById(R.id.rl_ad_home);
        ViewPager vpBanner = (ViewPager) view.findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) view.findViewById(R.id.ad_defalt);
        // The banner helper is kept in a field so that onDestroyView can call removeAction on it.
        showBannerInfo = new ShowBannerInfo(getContext(), rlBanner, vpBanner, ad_defalt);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // showBannerInfo is only assigned during initViews, so this guard covers a view that was
        // never built.
        if (showBannerInfo != null) {
            showBannerInfo.removeAction();
        }

    }

    private void initUI() {
        view.findViewById(R.id.practise_fab).setOnClickListener(this);

        // The toolbar's tv_share view is turned into the feedback entry. It is made visible and
        // routed to this fragment's onClick.
        TextView tvjubao = (TextView) view.findViewById(R.id.tv_share);
        tvjubao.setText("意见反馈");
        tvjubao.setVisibility(View.VISIBLE);
        tvjubao.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tool_bar_title)).setText("小说全部分类");
        ((ImageView) view.findViewById(R.id.iv_back)).setVisibility(View.GONE);

        progressBar = (ProgressBar) view.findViewById(R.id.practise_progressBar);

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.practise_recyclerView);
        //实例化布局管理
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        //设置布局管理
        mRecyclerView.setLayoutManager(layoutManager);
        //创建适配器
        adapter = new PractiseAdapter(getContext(), mList, new PractiseAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The click position indexes mList directly, so the adapter's item order must
                // match mList.
                DifferenceType.InfoBean.ListBean listBean = mList.get(postion);
                BookTypeActivity.start(getContext(), listBean);
            }
        });

        //设置适配器
        mRecyclerView.setAdapter(adapter);


    }

    @Override
    public void loadData() {
        initData();
    }

    @Override
    public void onClick(View view) {
        // Both clickable ids were registered with this listener in initUI. Any other id falls
        // through to default.
        switch (view.getId()) {
            case R.id.practise_fab:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.tv_share:
                // No stored userid, or the empty one sign-out leaves, counts as not logged in, and
                // the feedback screen is then refused with a toast.
                if (SharedPreferencesUtils.getPrefString(getContext(), "userid", "").isEmpty()) {
                    ToastUtil.toastShow(getContext(), "你还没登录");
                } else {
                    JuBaoActivity.start(getContext());
                }
                break;
            default:
                break;
        }
    }
}
