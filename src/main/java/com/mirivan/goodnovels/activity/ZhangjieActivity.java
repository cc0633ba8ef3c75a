/*
 * Shows a book's chapter list from the bid and bclassid intent extras: one catalogue request fills
 * mDatas, and a vertical RecyclerView shows it. Tapping a row opens ZhanjieDetail00Activity with
 * that chapter's ids. mDatas is shared by the request callback, which refills it, and the click
 * handler, which reads it by adapter position. A banner is built from the layout's ad views, and
 * its action is removed in onDestroy.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvatec.base.BaseActivity;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.RecyclerViewDecoration;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.adapter.WenZhangAdapter03;
import com.mirivan.goodnovels.beans.ZhangJieBean;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.view.LoadingView;
import com.mirivan.goodnovels.view.ShowBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class ZhangjieActivity extends BaseActivity {

    /**
     * Chapter rows behind the adapter. Each successful load clears and refills them, and clicks
     * read them by position.
     */
    List<ZhangJieBean.InfoBean.ListBean> mDatas = new ArrayList<>();
    String bclassid;
    String bid;
    private LoadingView mLoadingView;
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    private ShowBannerInfo showBannerInfo;
    private TextView tvTitle;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Either value is null if the caller skipped start(), and it is then sent as is with the
        // request.
        bclassid = intent.getStringExtra("bclassid");
        bid = intent.getStringExtra("bid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // mLoadingView must exist before initData, which shows it at once. The request starts
        // before initUI builds the adapter, so initData's callback checks mAdapter for null.
        setContentView(R.layout.activity_zhangjie);
        mLoadingView = new LoadingView(this);
        initData();
        initToolBar();
        initAD();
        initUI();
    }

    private void initToolBar() {

        tvTitle = (TextView) findViewById(R.id.tool_bar_title);
    }

    @Override
    protected void loadData() {

    }

    /**
     * The parameters are bid then bclassId, but each is stored under its own key, so a caller that
     * swaps the arguments swaps the ids.
     */
    public static void start(Context context, String bid, String bclassId) {
        Intent intent = new Intent(context, ZhangjieActivity.class);
        intent.putExtra("bclassid", bclassId);
        intent.putExtra("bid", bid);
        context.startActivity(intent);
    }

    /**
     * Requests the chapter catalogue for bid and bclassid. An empty body or a zt other than 1
     * gives a centred toast, and zt 1 with no chapters opens the no-data dialog. zt 1 with
     * chapters sets the title and replaces mDatas.
     */
    public void initData() {
        mLoadingView.show();
        DataServer.ZhanJieMuLv("0", bid, bclassid, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                //成功
                mLoadingView.dismiss();
                // The body is decoded with the platform default charset.
                String json = new String(responseBody);
                if (TextUtils.isEmpty(json)) {
                    Toast toast = Toast.makeText(ZhangjieActivity.this, "后台数据为空", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Log.e("章节目录数据", json);
                    ZhangJieBean baseBean = GsonUtil.buildGson().fromJson(json, ZhangJieBean.class);
                    // Only zt equal to 1 counts as success. For example, zt 0 shows the "no data"
                    // toast and leaves the list untouched.
                    if (baseBean.getZt() == 1) {
                        List<ZhangJieBean.InfoBean.ListBean> listBeen = baseBean.getInfo().getList();
                        // An empty chapter list does not leave a blank screen; it opens a dialog
                        // that offers to leave.
                        if (listBeen.size() > 0) {
                            tvTitle.setText(baseBean.getInfo().getBtitle());
                            // Clearing before addAll replaces the rows instead of appending, so a
                            // repeated load does not duplicate chapters.
                            mDatas.clear();
                            mDatas.addAll(listBeen);
                            // The adapter is null if this response arrives before initUI, so
                            // notifying is only done once it exists.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            initDialog();
                        }

                    } else {
                        Toast toast = Toast.makeText(ZhangjieActivity.this, "后台无数据", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }

            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                // On failure the loading view is hidden and the user told. The list stays as it
                // was.
                mLoadingView.dismiss();
                Toast toast = Toast.makeText(ZhangjieActivity.this, "后台数据请求失败", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Shown when the book has no chapters. "返回" finishes the activity, while "取消" only closes the
     * dialog and leaves the empty list on screen.
     */
    private void initDialog() {
        new AlertDialog.Builder(this).setTitle("本书后台暂无数据").setPositiveButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZhangjieActivity.this.finish();
            }
        }).setNegativeButton("取消", null).show();
    }

    private void initUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        mAdapter = new WenZhangAdapter03(this, mDatas, new WenZhangAdapter03.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // postion indexes mDatas directly, because the adapter was given this same list.
                ZhangJieBean.InfoBean.ListBean listBean = mDatas.get(postion);
                ZhanjieDetail00Activity.start(ZhangjieActivity.this, listBean.getZjid(), listBean.getZjclassid());
            }
        });
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.addItemDecoration(new RecyclerViewDecoration(this, LinearLayoutManager.VERTICAL, 2, 0xffebebeb));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化广告
     */
    private void initAD() {
        View rlBanner = findViewById(R.id.rl_ad_home);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);

        // Kept in a field so onDestroy can call removeAction on it.
        showBannerInfo = new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy running before initAD has set the field.
        if (showBannerInfo != null) {
            showBannerInfo.removeAction();
        }
    }
}
