/*
 * Drives the recommendation tab of MainActivity and the MoreActivity and FootDetailActivity list
 * screens against the per-test server from WithServer. It compares what the screens show and hand
 * on with what books() fetches from that same server using the app's own form. Two tests swap in a
 * local HttpServer started by fake(), whose response body is whatever the answer field holds when
 * a request arrives; stopFake shuts it down after each test. Screens reached by a click are read
 * through opened, next or nextIntent, which consume started intents in order, so each click that
 * starts a screen is followed by one such read before the next click.
 */
package com.mirivan.goodnovels;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirivan.goodnovels.activity.DetailActivity01;
import com.mirivan.goodnovels.activity.FootDetailActivity;
import com.mirivan.goodnovels.activity.MoreActivity;
import com.mirivan.goodnovels.activity.SearchActivity;
import com.google.gson.reflect.TypeToken;
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.utils.DataServer;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sun.net.httpserver.HttpServer;
import com.torvatec.beans.BannerUrlBean;
import com.torvatec.utils.GsonUtil;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The recommendations tab, its more and foot lists, and the banners. */
public class RecommendTest extends WithServer {
    /**
     * Set only by fake(), so it stays null in tests that never start it; that is why stopFake
     * checks it before stopping.
     */
    private HttpServer fake;
    /**
     * Volatile because the HttpServer handler reads it on the server's own thread while the test
     * thread changes it between cases.
     */
    private volatile String answer;

    @After
    public void stopFake() {
        if (fake != null) {
            // A delay of 0 stops at once without waiting for open exchanges to finish.
            fake.stop(0);
        }
    }

    @Test
    public void tabOpensItsBooksListsAndSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab's ListView holds the header at row 0, three grid sections at rows 1 to 3 and the
        // footer at the last row.
        main.findViewById(R.id.rb_tuijian).performClick();
        List<BookCase.InfoBean.ListBean> hot = books("GetHotList", 1);
        ListAdapter rows = ((ListView) main.findViewById(R.id.tuijian_listview)).getAdapter();
        // Checked right after the click, before any idling, so the third section's grid is still
        // empty until its request's answer is handled.
        assertEquals(0, ((GridView) rows.getView(3, null, null).findViewById(R.id.tuijian_gridview)).getAdapter().getCount());
        View head = rows.getView(0, null, null);
        TextView lastRow = head.findViewById(R.id.vp_stv07);
        // Waiting for the vp_stv07 text to show hot book 9 marks the hot-list answer as applied to
        // the header.
        idleUntil(() -> hot.get(9).getBtitle().equals(lastRow.getText().toString()));
        GridView grid = head.findViewById(R.id.head01_gridview);
        // The header grid holds three books, and grid position 2 opens hot book 2, so the grid
        // shows books 0 to 2 of the list.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 0);
        assertEquals(hot.get(2).getBid(), opened(main, DetailActivity01.class).getBid());
        // The header's linear rows start where the grid ends: vp_linear_00 opens book 3 and
        // vp_linear_06 opens book 9.
        head.findViewById(R.id.vp_linear_00).performClick();
        assertEquals(hot.get(3).getBid(), opened(main, DetailActivity01.class).getBid());
        head.findViewById(R.id.vp_linear_06).performClick();
        assertEquals(hot.get(9).getBid(), opened(main, DetailActivity01.class).getBid());

        // Section i sits at list row i + 1, loads from lists[i], and its more link opens
        // MoreActivity titled titles[i].
        String[] lists = {"GetHotList1", "GetHotList2", "GetHotList3"};
        String[] titles = {"重磅推荐列表", "编辑精选列表", "智能推荐列表"};
        for (int i = 0; i < lists.length; i++) {
            View section = rows.getView(i + 1, null, null);
            GridView cells = section.findViewById(R.id.tuijian_gridview);
            // Each section fills its grid from its own request, so the wait is repeated for every
            // section.
            idleUntil(() -> cells.getAdapter().getCount() > 0);
            // Position 1 must open book 1 of the first page of that section's own list.
            cells.performItemClick(null, 1, 1);
            assertEquals(books(lists[i], 1).get(1).getBid(), opened(main, DetailActivity01.class).getBid());
            section.findViewById(R.id.tv_gengduo).performClick();
            assertEquals(titles[i], title(next(main, MoreActivity.class)));
        }
        // The footer is the last row; its two images open FootDetailActivity with two different
        // titles.
        View foot = rows.getView(rows.getCount() - 1, null, null);
        foot.findViewById(R.id.img_01).performClick();
        assertEquals("今日榜单列表", title(next(main, FootDetailActivity.class)));
        foot.findViewById(R.id.img_02).performClick();
        assertEquals("本周精选列表", title(next(main, FootDetailActivity.class)));
        main.findViewById(R.id.linear_search).performClick();
        // Search is checked only by its target class. nextIntent waits because the start may reach
        // the activity through the looper.
        assertEquals(SearchActivity.class.getName(), nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void moreListPagesWithinItsBounds() {
        // The waits below tell page 1 from page 2 by row count alone, so they rely on the server's
        // two pages having different sizes.
        int first = books("GetHotList", 1).size();
        int second = books("GetHotList", 2).size();
        MoreActivity more = startFromHost(host -> MoreActivity.start(host, "GetHotList"), MoreActivity.class);
        assertEquals("强热推荐列表", title(more));
        RecyclerView list = more.findViewById(R.id.recycle_view);
        idleUntil(() -> list.getAdapter().getItemCount() == first);
        more.findViewById(R.id.tv_pages_up).performClick();
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
        // The failed pull runs while still on page 1, so the screen must stay on page 1.
        assertFailedPullStaysOnPageOne(more, more::onRefresh);
        more.findViewById(R.id.tv_pages_down).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == second);
        // A second page-down only shows the last-page toast, which means the list has exactly two
        // pages.
        more.findViewById(R.id.tv_pages_down).performClick();
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        // A bottom pull on the last page only shows a toast; the row count stays at the page 2
        // size.
        more.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());

        // A top pull reloads page 1, and a bottom pull from there advances to page 2 just as
        // page-down does.
        more.onRefresh(SwipyRefreshLayoutDirection.TOP);
        idleUntil(() -> list.getAdapter().getItemCount() == first);
        more.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        idleUntil(() -> list.getAdapter().getItemCount() == second);
        more.findViewById(R.id.tv_pages_up).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == first);
        // Row 4, after returning to page 1, must open book 4 of page 1. This shows the rows' books
        // were replaced along with the page.
        row(list, 4).performClick();
        assertEquals(books("GetHotList", 1).get(4).getBid(), opened(more, DetailActivity01.class).getBid());
    }

    @Test
    public void footListPagesWithinItsBounds() {
        // Same bounds as the more list, but the first advance here is a bottom pull and the second
        // trip to page 2 uses page-down.
        int first = books("GetHotList5", 1).size();
        int second = books("GetHotList5", 2).size();
        FootDetailActivity foot = startFromHost(host -> FootDetailActivity.start(host, "GetHotList5"), FootDetailActivity.class);
        RecyclerView list = foot.findViewById(R.id.recycle_view);
        idleUntil(() -> list.getAdapter().getItemCount() == first);
        foot.findViewById(R.id.tv_pages_up).performClick();
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
        assertFailedPullStaysOnPageOne(foot, foot::onRefresh);
        foot.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        idleUntil(() -> list.getAdapter().getItemCount() == second);
        foot.findViewById(R.id.tv_pages_down).performClick();
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        foot.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());

        foot.onRefresh(SwipyRefreshLayoutDirection.TOP);
        idleUntil(() -> list.getAdapter().getItemCount() == first);
        foot.findViewById(R.id.tv_pages_down).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == second);
        row(list, 0).performClick();
        // Row 0 on page 2 must open book 0 of page 2, not book 0 of page 1.
        assertEquals(books("GetHotList5", 2).get(0).getBid(), opened(foot, DetailActivity01.class).getBid());
    }

    @Test
    public void morePageCountIsNumOverPagenumRoundedUp() throws Exception {
        // Only URL_BASE moves to the fake server; the other DataServer URLs still point at the
        // per-test server.
        DataServer.URL_BASE = fake();
        // Each case is num, pagenum and the expected page count. 45/20 rounds up to 3, 40/20 is
        // exactly 2, and 0/20 still gives one page.
        int[][] cases = {{45, 20, 3}, {40, 20, 2}, {0, 20, 1}};
        for (int[] c : cases) {
            // num arrives as a JSON string and pagenum as a number. The list always holds one
            // book, so every page shows one row.
            answer = "{\"zt\":1,\"text\":\"\",\"info\":{\"num\":\"" + c[0] + "\",\"pagenum\":" + c[1]
                    + ",\"list\":[{\"bid\":\"1\",\"btitle\":\"书\"}]}}";
            MoreActivity more = startFromHost(host -> MoreActivity.start(host, "GetHotList"), MoreActivity.class);
            RecyclerView list = more.findViewById(R.id.recycle_view);
            idleUntil(() -> list.getAdapter().getItemCount() == 1);
            // Cleared so the loop's check sees only toasts raised by its own presses.
            ShadowToast.reset();
            int pages = 0;
            // Counts presses until the last-page toast. For 45/20, presses 1 and 2 load pages 2
            // and 3 and press 3 toasts, so pages ends at 3. The cap of 10 ends the loop if the
            // toast never comes.
            do {
                pages++;
                more.findViewById(R.id.tv_pages_down).performClick();
                Dialog loading = ShadowDialog.getLatestDialog(); // it keeps the user from tapping on until the page is in
                idleUntil(() -> !loading.isShowing());
            } while (!"已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()) && pages < 10);
            assertEquals(c[2], pages);
        }
    }

    @Test
    public void bannerPagesOpenTheirLinksAndCycleUntilRemoved() {
        // The expected banners are fetched from the same /index.json the app reads.
        List<BannerUrlBean> banners = GsonUtil.buildGson().fromJson(call("/index.json", ""),
                new TypeToken<List<BannerUrlBean>>() {
                }.getType());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tuijian).performClick();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab1");
        ViewPager pager = tab.getView().findViewById(R.id.vp_ziLiao_banner);
        idleUntil(() -> pager.getChildCount() > 0);
        assertEquals(banners.size(), pager.getAdapter().getCount());
        // ad_defalt is hidden once banners arrive.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.ad_defalt).getVisibility());
        pager.getChildAt(0).performClick();
        Intent link = nextIntent(main);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link's data is the banner's title field, so the page opens getTitle() as the VIEW
        // URI.
        assertEquals(banners.get(0).getTitle(), link.getDataString());

        // Five seconds of looper time move the pager exactly one step, from item 0 to item 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        tab.onDestroyView(); // what the tab's view teardown runs: removeAction
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten more seconds leave it on item 1, so the cycling stops once the view teardown has
        // run.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void bannerShowsTheDefaultImageWhenTheListIsEmptyOrFails() throws Exception {
        // Set before fake() starts, so the first banner request already gets an empty list.
        answer = "[]";
        // The three banner sources are an empty list from the fake server, /data.json on the
        // per-test server, and /none.json there. Each is recognised by the log tag at the same
        // index in logged.
        String[] urls = {fake(), server.url() + "/data.json", server.url() + "/none.json"};
        String[] logged = {"轮播图数据", "轮播图数据解析失败", "轮播图请求失败"};
        for (int i = 0; i < urls.length; i++) {
            // Only URL_BANNER moves; the book list request still reaches the per-test server.
            DataServer.URL_BANNER = urls[i];
            ShadowLog.clear();
            MoreActivity more = startFromHost(host -> MoreActivity.start(host, "GetHotList"), MoreActivity.class);
            String tag = logged[i];
            // The wait is on this case's log entry, which marks the banner answer as handled
            // before the views are checked.
            idleUntil(() -> !ShadowLog.getLogsForTag(tag).isEmpty());
            assertEquals(View.VISIBLE, more.findViewById(R.id.ad_defalt).getVisibility());
            // No adapter is set on the pager in any of the three cases.
            assertNull(((ViewPager) more.findViewById(R.id.vp_ziLiao_banner)).getAdapter());
        }
    }

    /** A bottom pull on page 1 that fails stops the spinner, says so, and leaves the screen on page 1. */
    private void assertFailedPullStaysOnPageOne(Activity screen, Consumer<SwipyRefreshLayoutDirection> pull) {
        SwipyRefreshLayout spinner = screen.findViewById(R.id.srl_refresh);
        // Turned on by hand so the test can show that the failure path turns it off.
        spinner.setRefreshing(true);
        // Points every DataServer URL at a path the server does not serve, so the pull's request
        // fails.
        pointAt(server.url() + "/gone");
        pull.accept(SwipyRefreshLayoutDirection.BOTTOM);
        idleUntilToast("后台数据请求失败");
        assertFalse(spinner.isRefreshing());
        // Restores the real server so later steps in the calling test load normally.
        pointAt(server.url());
        // The page-up toast proves the failed pull did not advance the page.
        screen.findViewById(R.id.tv_pages_up).performClick();
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
    }

    /** One page of a hot list as the server gives it. */
    private List<BookCase.InfoBean.ListBean> books(String enews, int page) {
        // The same form the app sends for a hot list, with type=1 and the given page.
        return GsonUtil.buildGson().fromJson(call("/e/DoInfo/ecms.php", "enews=" + enews + "&type=1&page=" + page),
                BookCase.class).getInfo().getList();
    }

    /** The book handed to the screen of type that from started next. */
    private static BookCase.InfoBean.ListBean opened(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The book reaches the detail screen as the Serializable extra "beanclass".
        return (BookCase.InfoBean.ListBean) intent.getSerializableExtra("beanclass");
    }

    private static String title(Activity a) {
        // The text of the screen's tool_bar_title view.
        return text(a, R.id.tool_bar_title);
    }

    /** A server on this machine answering every request with the current answer. */
    private String fake() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", ex -> {
            byte[] body = answer.getBytes(UTF_8);
            // The content length is the UTF-8 byte count of the body, so a body with Chinese text
            // is sent whole.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            // Closing the exchange ends the response so the client's read returns.
            ex.close();
        });
        fake.start();
        return "http://127.0.0.1:" + fake.getAddress().getPort();
    }
}
