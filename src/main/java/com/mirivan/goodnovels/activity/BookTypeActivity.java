/*
 * Shows one book category as three tabs ("最新", "人气", "完结") over a ViewPager, with an ad banner
 * above. The category bean arrives as a Serializable extra. initViews reads it and builds one
 * WenZhangFragment01 per tab from the category's bclassid and a type string "1" to "3". It then
 * sets up the banner, a title from the category name, and the pager with its tab strip. The inner
 * adapter serves fragments from fragmentList and titles from TitleArray at the same index.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.base.BaseActivity;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.beans.DifferenceType;
import com.mirivan.goodnovels.fragment.WenZhangFragment01;
import com.mirivan.goodnovels.view.PagerSlidingTabStrip_2;
import com.mirivan.goodnovels.view.ShowBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class BookTypeActivity extends BaseActivity implements View.OnClickListener {

    private DifferenceType.InfoBean.ListBean listBean;

    private static final String KEY_bClassid="bClassid";
    private List<Fragment> fragmentList = new ArrayList<>();
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private String[] TitleArray = {"最新","人气","完结"};

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tu_ku);
        // Read before initData and initToolBar, since both dereference it; start() is where it is
        // put into the intent.
        listBean= (DifferenceType.InfoBean.ListBean) getIntent().getSerializableExtra(KEY_bClassid);
        initData();
        initAD();
        initToolBar();
        initListView();
    }

    @Override
    protected void loadData() {

    }


    public static void start(Context context,DifferenceType.InfoBean.ListBean listBean) {
        Intent starter = new Intent(context, BookTypeActivity.class);
        starter.putExtra(KEY_bClassid,listBean);
        context.startActivity(starter);
    }

    /**
     * Clearing first keeps the list at exactly three fragments, one per title, even if this runs
     * again. The order matters: index 0 is type "1" and sits under the title "最新".
     */
    private void initData() {
        fragmentList.clear();
        fragmentList.add(WenZhangFragment01.newInstance(listBean.getBclassid(),"1"));
        fragmentList.add(WenZhangFragment01.newInstance(listBean.getBclassid(),"2"));
        fragmentList.add(WenZhangFragment01.newInstance(listBean.getBclassid(),"3"));

    }

    private void initListView() {
        ViewPager mViewPager = (ViewPager) findViewById(R.id.vp_1);
        // Built after initData so the adapter finds fragmentList already filled.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        PagerSlidingTabStrip_2 tabs = (PagerSlidingTabStrip_2) findViewById(R.id.tabs_1);
        tabs.setTextColor(getResources().getColor(R.color.black));
        tabs.setSelectedTextColor(getResources().getColor(R.color.colorPrimary));
        tabs.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        tabs.setTextSize(16);
        tabs.setTabPaddingBottom(6);
        tabs.setTabPaddingTop(6);
        // The tab strip is bound last, after the pager has its adapter, so it can read the page
        // count and titles.
        tabs.setViewPager(mViewPager);

    }


    private void initToolBar() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView mTitle= (TextView) findViewById(R.id.tool_bar_title);
        mTitle.setText(listBean.getClassname());
    }

    /**
     * 处理广告
     */
    private void initAD() {
        View rlBanner=findViewById(R.id.rl_ad_home);
        ViewPager vpBanner= (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt= (ImageView) findViewById(R.id.ad_defalt);
        // ShowBannerInfo gets the container, the pager and the fallback image; this screen keeps
        // no reference to it.
        new ShowBannerInfo(this,rlBanner,vpBanner,ad_defalt);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tu_ku, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from TitleArray while getItem reads fragmentList, so both must stay
            // the same length or a page index falls out of bounds.
            return TitleArray.length;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return TitleArray[position];
        }
    }
}
