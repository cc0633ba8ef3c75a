/*
 * Builds SplashActivity with the package's launch intent, then builds MainActivity from the intent
 * the splash started, and checks the labels of the four bottom tabs. The fragment tagged "tab3" is
 * hidden after the other three tabs are visited and shown again when its tab is reselected. It
 * keeps both the same instance and the same view, so switching tabs shows and hides fragments
 * rather than recreating them.
 */
package com.mirivan.goodnovels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.mirivan.goodnovels.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends WithServer {

    @Test
    public void launcherReachesMainActivityWithFourTabs() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent started = nextIntent(splash);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The splash finishes itself after starting MainActivity.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        int[] tabs = {R.id.rb_home, R.id.rb_tuijian, R.id.rb_practise, R.id.rb_mine};
        String[] titles = {"书架", "书城", "分类", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(titles[i], ((TextView) main.findViewById(tabs[i])).getText().toString());
        }
        main.findViewById(R.id.rb_mine).performClick();
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("tab3");
        View mineView = mine.getView();
        assertTrue(mine.isVisible());

        main.findViewById(R.id.rb_tuijian).performClick();
        main.findViewById(R.id.rb_practise).performClick();
        main.findViewById(R.id.rb_home).performClick();
        assertFalse(mine.isVisible());
        main.findViewById(R.id.rb_mine).performClick();
        assertTrue(mine.isVisible());
        // The same view object shows that the fragment's view was not rebuilt on reselection.
        assertSame(mineView, mine.getView());
        assertSame(mine, main.getSupportFragmentManager().findFragmentByTag("tab3"));
    }
}
