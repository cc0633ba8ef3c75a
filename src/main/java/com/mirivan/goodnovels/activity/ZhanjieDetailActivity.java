/*
 * Pages through a book's chapters. It loads the catalogue for the bid and bclassid extras and
 * builds one ReadBookFragment per chapter. MyPageAdapter shows those fragments in a ViewPager.
 * mDatas and the fragment list are refilled together in the same order, so a pager position
 * indexes both. A toolbar button labelled "添加书签" (add bookmark) sends the chapter on the current
 * page to the bookmark request, but only when a username is stored and the catalogue has loaded.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvatec.base.BaseActivity;
import com.torvatec.utils.GsonUtil;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.beans.ZhangJieBean;
import com.mirivan.goodnovels.fragment.ReadBookFragment;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.mirivan.goodnovels.view.LoadingView;
import com.mirivan.goodnovels.view.ShowBannerInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：阅读详情
 */
public class ZhanjieDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Chapter entries in catalogue order. Entry i here matches fragment i and pager page i.
     */
    private List<ZhangJieBean.InfoBean.ListBean> mDatas = new ArrayList<>();
    private String bclassid;
    private String bid;
    private ViewPager mViewPager;
    private MyPageAdapter mAdapter;
    /**
     * The pages behind MyPageAdapter, rebuilt from mDatas on each successful load.
     */
    private List<ReadBookFragment> fragment = new ArrayList<>();

    private LoadingView mLoadingView;
    private ShowBannerInfo showBannerInfo;
    private String username;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        bclassid = intent.getStringExtra("bclassid");
        bid = intent.getStringExtra("bid");

        // An empty string when nothing is stored, which onClick treats as not logged in.
        username = SharedPreferencesUtils.getPrefString(this, "username", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zhanjie_detail);


        mLoadingView = new LoadingView(this);
        // The request starts before initUI creates the adapter, so its callback checks mAdapter
        // for null.
        initData();

        initAD();
        initUI();
    }

    /**
     * 初始化广告
     */
    private void initAD() {
        View rlBanner = findViewById(R.id.rl_ad_home);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);

        showBannerInfo = new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (showBannerInfo != null) {
            showBannerInfo.removeAction();
        }
    }

    @Override
    protected void loadData() {

    }

    public static void start(Context context, String bid, String bclassId) {
        Intent intent = new Intent(context, ZhanjieDetailActivity.class);
        intent.putExtra("bclassid", bclassId);
        intent.putExtra("bid", bid);
        context.startActivity(intent);
    }

    private void initUI() {
        // The toolbar's share view is made visible and reused as the add-bookmark button.
        TextView tv_setting = (TextView) findViewById(R.id.tv_share);
        tv_setting.setVisibility(View.VISIBLE);
        tv_setting.setText("添加书签");
        tv_setting.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.zhangjiedetail_viewpager);
        mAdapter = new MyPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
    }


    /**
     * getCount reads the fragment list's size on each call, so notifyDataSetChanged after a refill
     * updates the page count.
     */
    class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragment.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragment.get(position);
        }
    }

    /**
     * Bookmarks the chapter on screen, because the pager's current item indexes mDatas. For
     * example, page 2 sends the zjid and zjclassid of mDatas.get(2) together with bid and
     * bclassid.
     */
    private void addBookMarks() {
        // 章节列表尚未加载时没有可添加书签的章节
        if (mDatas.isEmpty()) {
            return;
        }
        mLoadingView.show();
        int currentItem = mViewPager.getCurrentItem();
        ZhangJieBean.InfoBean.ListBean bean = mDatas.get(currentItem);
        DataServer.addbookmarks(this, bid, bclassid, bean.getZjid(), bean.getZjclassid(), new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                String data = new String(responseBody);
                Log.e("添加书签返回数据", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The server's "text" field becomes the toast. If that field is missing, a
                    // JSONException is thrown and only printed, so no toast appears.
                    String text = jsonObject.getString("text");
                    Toast toast = Toast.makeText(ZhanjieDetailActivity.this, text, Toast.LENGTH_SHORT);
                    // Placed near the top, offset 200 px right and 60 px down.
                    toast.setGravity(Gravity.TOP, 200, 60);
                    toast.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
                // A failure is only logged, and the user sees no message.
                Log.e("请求添加书签失败", "" + error.getMessage());

            }
        });
    }

    /**
     * Uses the same catalogue request as the chapter list screen. On success with chapters, it
     * replaces mDatas and rebuilds the fragments from it.
     */
    private void initData() {
        mLoadingView.show();
        DataServer.ZhanJieMuLv("0", bid, bclassid, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                //成功
                String json = new String(responseBody);
                if (TextUtils.isEmpty(json)) {
                    Toast toast = Toast.makeText(ZhanjieDetailActivity.this, "后台数据为空", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Log.e("章节目录数据", json);
                    ZhangJieBean baseBean = GsonUtil.buildGson().fromJson(json, ZhangJieBean.class);
                    if (baseBean.getZt() == 1) {
                        // The flag is set whenever zt is 1, even if the list then turns out to be
                        // empty.
                        SharedPreferencesUtils.setPrefBoolean(ZhanjieDetailActivity.this, "refresh", true);

                        List<ZhangJieBean.InfoBean.ListBean> listBeen = baseBean.getInfo().getList();
                        if (listBeen.size() > 0) {
                            mDatas.clear();
                            mDatas.addAll(listBeen);
                            // The fragments are cleared along with the data so both lists stay the
                            // same length and in step.
                            fragment.clear();
                            for (int i = 0; i < mDatas.size(); i++) {
                                ZhangJieBean.InfoBean.ListBean bean = mDatas.get(i);
                                // Each page gets its chapter's title and both ids. For three
                                // chapters this adds fragments at positions 0, 1 and 2.
                                fragment.add(ReadBookFragment.newInstance(bean.getZjtitle(), bean.getZjid(), bean.getZjclassid()));
                            }
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            initDialog();
                        }

                    } else {
                        Toast toast = Toast.makeText(ZhanjieDetailActivity.this, "后台无数据", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();

                Toast toast = Toast.makeText(ZhanjieDetailActivity.this, "后台数据请求失败", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Same no-data dialog as the chapter list: "返回" finishes the activity, and "取消" only closes
     * the dialog.
     */
    private void initDialog() {
        new AlertDialog.Builder(this).setTitle("本书后台暂无数据").setPositiveButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZhanjieDetailActivity.this.finish();
            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                // With no stored username, a toast says the user is not logged in and no request
                // is made.
                if (TextUtils.isEmpty(username)) {
                    Toast toast = Toast.makeText(this, "你还没登录！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    addBookMarks();
                }

                break;
        }
    }
}
