/*
 * Shows one chapter's text. The chapter ids come from intent extras, and the user and pid values
 * come from shared preferences. loadData requests the chapter, then renders its HTML body into
 * tvNext and its title into tvTitle. Any successful response also sets the shared "refresh" flag
 * to true.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.base.BaseActivity;
import com.torvatec.utils.GsonUtil;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.beans.ZhangJieDetailBean;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.mirivan.goodnovels.view.ShowBannerInfo;

public class ZhanjieDetail00Activity extends BaseActivity {

    private String userid;
    private String pid;
    private String zjclassid;
    private String zjid;
    private TextView tvTitle;
    private TextView tvNext;

    @Override
    protected void initVariables() {
        // Both values fall back to "0" when nothing is stored, and that "0" is then sent with the
        // request.
        userid = SharedPreferencesUtils.getPrefString(this, "userid", "0");//用户id
        pid = SharedPreferencesUtils.getPrefString(this, "pid", "0");

        Intent intent = getIntent();
        zjclassid = intent.getStringExtra("zjclassid");
        zjid = intent.getStringExtra("zjid");
    }

    /**
     * The parameters are zjid then zjclassid, which is the order ZhangjieActivity passes them in.
     */
    public static void start(Context context, String zjid, String zjclassid) {
        Intent intent = new Intent(context, ZhanjieDetail00Activity.class);
        intent.putExtra("zjclassid", zjclassid);
        intent.putExtra("zjid", zjid);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zhanjie_detail00);
        initToolBar();
        initAD();
        tvNext = (TextView) findViewById(R.id.detail00_tv);
    }

    @Override
    protected void loadData() {
        initData();
    }

    private void initToolBar() {
        tvTitle = (TextView) findViewById(R.id.tool_bar_title);
    }

    private void initAD() {
        View rlBanner = findViewById(R.id.rl_ad_home);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);

        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }


    private void initData() {
        // Sends pid, userid and both chapter ids, and parses the reply as ZhangJieDetailBean,
        // whose info supplies the body and the title.
        DataServer.ZhanJieDetails(pid, userid, zjid, zjclassid, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                // The flag is set as soon as a response arrives, before the body is parsed.
                SharedPreferencesUtils.setPrefBoolean(ZhanjieDetail00Activity.this, "refresh", true);
                String data = new String(responseBody);
                ZhangJieDetailBean detailBean = GsonUtil.buildGson().fromJson(data, ZhangJieDetailBean.class);
                // Html.fromHtml turns the returned HTML into styled text for the TextView.
                tvNext.setText(Html.fromHtml(detailBean.getInfo().getNewstext()));
                tvTitle.setText(detailBean.getInfo().getZjtitle());

            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                // On failure the text area shows the error message in place of content, and the
                // title is left as it was.
                Log.e("ZhanjieDetail00Activity", "下载失败" + error.getMessage());
                tvNext.setText("后台数据请求失败");
            }
        });
    }

}
