/*
 * Second-level article screen. start packs a classid and a title into the intent, and
 * initVariables reads them back. initViews shows the title in the toolbar and puts a
 * WenZhangFragment for that classid into lv_fragment_container. initViews relies on initVariables
 * having run first, because both the title and the fragment use the fields it sets.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.torvatec.base.BaseActivity;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.fragment.WenZhangFragment;

/**
 * 文章二级Activity
 */
public class WenZhangActivity extends BaseActivity {
    /**
     * These keys are shared by start and initVariables; if they differ, getStringExtra returns
     * null and the fields stay null.
     */
    private static final String KEY_Classid = "Classid" ;
    private static final String KEY_Title = "Title" ;
    String classid;
    String title;
    public static void start(Context context,String classid,String title) {
        Intent starter = new Intent(context, WenZhangActivity.class);
        starter.putExtra(KEY_Classid,classid);
        starter.putExtra(KEY_Title,title);
        context.startActivity(starter);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        classid = intent.getStringExtra(KEY_Classid);
        title = intent.getStringExtra(KEY_Title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wenzhang);
        setActionbar();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment gets the classid from the intent and the fixed string "1".
        WenZhangFragment fragment = WenZhangFragment.newInstance(classid,"1");
        // replace removes any fragment already in the container instead of stacking a second one.
        fragmentTransaction.replace(R.id.lv_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void loadData() {

    }


    private void setActionbar(){
        TextView toolBarTitle = (TextView) findViewById(R.id.tool_bar_title);
        // If the layout has no tool_bar_title, the title is skipped instead of throwing.
        if (toolBarTitle != null) {
            toolBarTitle.setText(title);
        }


    }


}
