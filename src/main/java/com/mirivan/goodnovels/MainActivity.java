/*
 * Hosts the main screen's four tabs in one container and switches between them through a
 * RadioGroup. initViews sets the layout, registers this activity as the group's listener and then
 * checks the home button, which fires onCheckedChanged and so creates the first tab. Each later
 * change runs one transaction over every tab position. Fragments are found again by the tags
 * "tab0" to "tab3", and TAB_IDS and newTab must agree on the index each tab uses.
 */
package com.mirivan.goodnovels;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.mirivan.goodnovels.fragment.HomeFragment;
import com.mirivan.goodnovels.fragment.MineFragment;
import com.mirivan.goodnovels.fragment.PractiseFragment;
import com.mirivan.goodnovels.fragment.TuiJianFragment;
import com.torvatec.base.BaseActivity;

/**
 * 主界面: bookshelf, book city, categories and mine tabs. Each tab's fragment is added the first
 * time it is chosen and then only shown or hidden, so its view is never destroyed.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The index of a button here gives both its fragment tag ("tab" + index) and the class newTab
     * builds for it, so a new tab needs an entry here and a case in newTab at the same index.
     */
    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_tuijian, R.id.rb_practise, R.id.rb_mine};

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        RadioGroup mRgTab = (RadioGroup) findViewById(R.id.rg_main_tab);
        mRgTab.setOnCheckedChangeListener(this);
        // The listener is set first, so this check triggers onCheckedChanged and the home tab is
        // added; in the other order the container would stay empty until the first click.
        mRgTab.check(R.id.rb_home);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // For example, picking rb_practise for the first time hides tab0, skips tab1 and tab3 if
        // they were never created, and adds tab2 under the tag "tab2".
        for (int i = 0; i < TAB_IDS.length; i++) {
            String tag = "tab" + i;
            Fragment fragment = fm.findFragmentByTag(tag);
            if (TAB_IDS[i] != checkedId) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            } else if (fragment == null) {
                transaction.add(R.id.fl_main_container, newTab(i), tag);
            } else {
                transaction.show(fragment);
            }
        }
        // commitNow applies the transaction before returning, so the next change finds the
        // fragment just added by its tag instead of adding a second copy.
        transaction.commitNow();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new TuiJianFragment();
            case 2:
                return new PractiseFragment();
            // Index 3 and any other index outside 0 to 2 build the mine tab.
            default:
                return new MineFragment();
        }
    }
}
