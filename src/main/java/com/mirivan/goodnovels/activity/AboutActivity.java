/*
 * Shows the about page: a toolbar title, a back button that finishes the activity, and a version
 * line that loadData fills in. start() opens it from any Context.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.utils.VersionUtils;
import com.torvatec.base.BaseActivity;

/**
 * 关于: app name and installed version.
 */
public class AboutActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, AboutActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("关于");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        TextView mTvVersion = (TextView) findViewById(R.id.tv_version);
        // The number shown is the integer versionCode, not a version name; when the package lookup
        // fails VersionUtils returns 0, so the line reads 版本号：0.
        mTvVersion.setText("版本号：" + VersionUtils.getCurrVersion(this));
    }
}
