/*
 * Tests the categories tab, a class's BookTypeActivity with three lists, the tab's login-gated
 * feedback entry, paging from the bottom, the load-failure toast and WenZhangActivity's grid. Each
 * test fetches the expected data straight from the server with call and GSON, then polls until the
 * UI matches it. Two tests set server.listPage before opening a screen. From the 1-then-2 and
 * 2-then-all row counts they expect, it sets how many books a page holds, so a bottom pull has a
 * second page to load.
 */
package com.mirivan.goodnovels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirivan.goodnovels.activity.BookTypeActivity;
import com.mirivan.goodnovels.activity.DetailActivity02;
import com.mirivan.goodnovels.activity.JuBaoActivity;
import com.mirivan.goodnovels.activity.SearchActivity;
import com.mirivan.goodnovels.activity.WenZhangActivity;
import com.mirivan.goodnovels.beans.DifferenceType;
import com.mirivan.goodnovels.beans.TypeList;
import com.mirivan.goodnovels.fragment.WenZhangFragment;
import com.mirivan.goodnovels.fragment.WenZhangFragment01;
import com.mirivan.goodnovels.utils.DataServer;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.torvatec.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The categories tab, a class's three lists, its feedback entry, and WenZhangActivity. */
public class CategoryTest extends WithServer {

    @Test
    public void categoryOpensItsThreeListsAndABook() {
        // The expected classes under bclassid=1, read from the server rather than from the app.
        List<DifferenceType.InfoBean.ListBean> types = GsonUtil.buildGson().fromJson(call("/e/DoInfo/ecms.php",
                "enews=GetClassList&bclassid=1"), DifferenceType.class).getInfo().getList();
        View tab = tab2(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView grid = tab.findViewById(R.id.practise_recyclerView);
        // The grid fills asynchronously, so the test waits until it holds every class.
        idleUntil(() -> grid.getAdapter().getItemCount() == types.size());
        View cell = row(grid, 1);
        assertEquals(types.get(1).getClassname(), text(cell, R.id.tv_team_name));
        assertEquals(types.get(1).getNum() + "本", text(cell, R.id.tv_de_score));
        // The cell's icon is picked by position from DataServer.IMGID, so cell 1 expects IMGID[1].
        assertEquals(DataServer.IMGID[1], shadowOf(((ImageView) cell.findViewById(R.id.item_img)).getDrawable()).getCreatedFromResId());
        cell.performClick();

        // The cell click only starts an intent on the main activity, which is the tab's context.
        BookTypeActivity type = next((Activity) tab.getContext(), BookTypeActivity.class);
        assertEquals(types.get(1).getClassname(), text(type, R.id.tool_bar_title));
        ViewGroup tabs = type.findViewById(R.id.tabs_1);
        ViewPager pager = type.findViewById(R.id.vp_1);
        String[] names = {"最新", "人气", "完结"};
        List<RecyclerView> lists = new ArrayList<>();
        // Each label click must move the pager to page t and colour that label colorPrimary. The
        // list type is t+1, so 最新 is 1, 人气 is 2 and 完结 is 3.
        for (int t = 0; t < names.length; t++) {
            TextView name = (TextView) tabs.getChildAt(t);
            assertEquals(names[t], name.getText().toString());
            name.performClick();
            assertEquals(t, pager.getCurrentItem());
            assertEquals(type.getResources().getColor(R.color.colorPrimary), name.getCurrentTextColor());
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(t);
            RecyclerView list = page.getView().findViewById(R.id.recycle_view);
            // The server's titles for this list type, whose count is what the page must reach.
            List<String> expected = titles(types.get(1).getBclassid(), t + 1);
            idleUntil(() -> list.getAdapter().getItemCount() == expected.size());
            lists.add(list);
        }
        // Titles are compared only after all three pages have loaded, and their order must match
        // the server's.
        for (int t = 0; t < names.length; t++) {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < lists.get(t).getAdapter().getItemCount(); i++) {
                shown.add(text(row(lists.get(t), i), R.id.item_title));
            }
            assertEquals(titles(types.get(1).getBclassid(), t + 1), shown);
        }
        // The first book of the 完结 list opens DetailActivity02, passing its bean as the
        // "beanclass" extra.
        row(lists.get(2), 0).performClick();
        Intent detail = shadowOf(type).getNextStartedActivity();
        assertEquals(DetailActivity02.class.getName(), detail.getComponent().getClassName());
        assertEquals(titles(types.get(1).getBclassid(), 3).get(0),
                ((TypeList.InfoBean.ListBean) detail.getSerializableExtra("beanclass")).getBtitle());
    }

    @Test
    public void feedbackNeedsALoginAndTheButtonOpensSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = tab2(main);
        // Logged out, feedback only toasts and starts nothing, while the floating button opens
        // search either way.
        tab.findViewById(R.id.tv_share).performClick();
        assertEquals("你还没登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        tab.findViewById(R.id.practise_fab).performClick();
        assertEquals(SearchActivity.class.getName(), nextIntent(main).getComponent().getClassName());

        // After login, the same feedback click starts JuBaoActivity.
        login("reader5");
        tab.findViewById(R.id.tv_share).performClick();
        assertEquals(JuBaoActivity.class.getName(), nextIntent(main).getComponent().getClassName());

        main.findViewById(R.id.rb_mine).performClick();
        // Signs out through the mine tab's button and the confirm dialog's positive button. tab2
        // then switches back so the gate is checked again.
        clickAndIdle(main.findViewById(R.id.btnSignOut));
        clickAndIdle(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntilToast("退出成功");
        tab2(main).findViewById(R.id.tv_share).performClick();
        assertEquals("你还没登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void classListPullsItsNextPageFromTheBottom() {
        DifferenceType.InfoBean.ListBean bean = GsonUtil.buildGson().fromJson(call("/e/DoInfo/ecms.php",
                "enews=GetClassList&bclassid=1"), DifferenceType.class).getInfo().getList().get(0);
        List<String> expected = titles(bean.getBclassid(), 1);
        // Set before the screen opens, so its first load returns a single book.
        server.listPage = 1;
        // startFromHost hands a host activity to the static start method and builds the activity
        // that start launched.
        BookTypeActivity type = startFromHost(host -> BookTypeActivity.start(host, bean), BookTypeActivity.class);
        WenZhangFragment01 page = (WenZhangFragment01) ((FragmentPagerAdapter) ((ViewPager) type.findViewById(R.id.vp_1))
                .getAdapter()).getItem(0);
        RecyclerView list = page.getView().findViewById(R.id.recycle_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // Calls the bottom-pull handler directly instead of faking a swipe, which should append
        // page 2.
        page.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(expected.get(1), text(row(list, 1), R.id.item_title));
    }

    @Test
    public void categoriesThatFailToLoadSaySo() {
        // A base URL under which the class list request fails, as the toast awaited below shows.
        pointAt(server.url() + "/gone");
        View tab = tab2(Robolectric.buildActivity(MainActivity.class).setup().get());
        idleUntilToast("后台数据请求失败");
        // The progress bar must be hidden on failure too, not only after a successful load.
        assertEquals(View.GONE, tab.findViewById(R.id.practise_progressBar).getVisibility());
    }

    @Test
    public void wenZhangActivityShowsTheClassBooksInThreeColumns() {
        List<String> expected = titles("2", 1);
        // Two books per page, so the first load shows two and one bottom pull loads the rest.
        server.listPage = 2;
        WenZhangActivity a = startFromHost(host -> WenZhangActivity.start(host, "2", "都市"), WenZhangActivity.class);
        assertEquals("都市", text(a, R.id.tool_bar_title));
        RecyclerView grid = a.findViewById(R.id.recycle_view);
        // The grid has three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        WenZhangFragment page = (WenZhangFragment) a.getSupportFragmentManager().findFragmentById(R.id.lv_fragment_container);
        page.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        idleUntil(() -> grid.getAdapter().getItemCount() == expected.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), text(row(grid, i), R.id.item_title));
        }
        page.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // Asserted without waiting, so the toast must appear during the onRefresh call itself,
        // before any request completes.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    /** The categories tab's view, chosen in main. */
    private static View tab2(MainActivity main) {
        // Selecting the practise button shows the fragment tagged "tab2".
        main.findViewById(R.id.rb_practise).performClick();
        return main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
    }

    /** The server's titles for a class and list type. */
    private List<String> titles(String bclassid, int type) {
        // Always reads page 1 of the given class and list type.
        List<String> titles = new ArrayList<>();
        for (TypeList.InfoBean.ListBean b : GsonUtil.buildGson().fromJson(call("/e/DoInfo/ecms.php",
                "enews=GetList&page=1&type=" + type + "&bclassid=" + bclassid), TypeList.class).getInfo().getList()) {
            titles.add(b.getBtitle());
        }
        return titles;
    }
}
