/*
 * Checks the bookmark list screen, MyCollectActivity, against the test server. Bookmarks are
 * created directly through server calls under a logged-in session, and the expected rows come from
 * favaList. The first test goes from the mine tab into the list, compares rows with the server,
 * opens a chapter by tap and deletes one row with a swipe. The second covers the empty state,
 * pages of twenty rows and the page count for 40 and 41 bookmarks. Both tests rely on shared
 * helpers that add bookmarks, open the screen, count pages and perform the swipe gesture.
 */
package com.mirivan.goodnovels;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirivan.goodnovels.activity.MyCollectActivity;
import com.mirivan.goodnovels.activity.ZhanjieDetail00Activity;
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.beans.ZhangJieBean;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.torvatec.utils.GsonUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookmarksTest extends WithServer {

    @Test
    public void mineOpensTheBookmarksATapReadsOneAndASwipeDeletesOne() {
        // Must come before bookmark, whose calls append session() to carry this login.
        login("reader1");
        bookmark(2);
        // Read from the server before the UI loads, so rows can be compared with it by index.
        List<BookCase.InfoBean.ListBean> marks = favaList(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.tvFava).performClick();
        // Clicking tvFava only records an intent, and the screen is built from that intent.
        MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class, nextIntent(main)).setup().get();
        ListView list = rows(screen);
        // The adapter fills asynchronously. The looper idle that follows lets the ListView lay out
        // its children before getChildAt reads them.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        shadowOf(getMainLooper()).idle();
        assertEquals(marks.get(1).getZjtitle(), ((TextView) list.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ivImg).getVisibility());

        // Row 0 should open marks[0]'s chapter. Its title is polled because the detail screen
        // loads asynchronously.
        list.performItemClick(list.getChildAt(0), 0, 0);
        TextView title = next(screen, ZhanjieDetail00Activity.class).findViewById(R.id.tool_bar_title);
        idleUntil(() -> marks.get(0).getZjtitle().equals(title.getText().toString()));

        // Deletes row 1. The server then keeping only marks[0]'s favaid shows the right bookmark
        // was removed, not just the row.
        swipeAndDelete(list, 1);
        idleUntilToast("删除成功");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, favaList(1).size());
        assertEquals(marks.get(0).getFavaid(), favaList(1).get(0).getFavaid());
    }

    @Test
    public void pagesOfTwentyFollowNumAndNoBookmarksShowTheEmptyText() {
        login("reader1");
        // With no bookmarks, the empty text appears and the list itself is GONE.
        MyCollectActivity none = open();
        idleUntil(() -> none.findViewById(R.id.tv_myCollect_neirong).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows(none).getVisibility());

        bookmark(40);
        MyCollectActivity forty = open();
        // 40 bookmarks give two full pages of 20.
        idleUntil(() -> rows(forty).getAdapter().getCount() == 20);
        // On page 1, the previous-page button only toasts.
        forty.findViewById(R.id.up_pages).performClick();
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
        // rnd is swapped for "stale" for a single next-page click, which leaves the list empty.
        // The saved value is put back so pages() can page normally.
        String rnd = pref("rnd");
        SharedPreferencesUtils.setPrefString(app(), "rnd", "stale");
        forty.findViewById(R.id.down_pages).performClick();
        idleUntil(() -> rows(forty).getChildCount() == 0);
        SharedPreferencesUtils.setPrefString(app(), "rnd", rnd);
        // pages() starts at 1 and counts only loads that show the loading dialog. So 2 means
        // exactly one more page loaded before the last-page toast.
        assertEquals(2, pages(forty));

        // bookmark walks the same chapters again from bid 1. The 20+20+1 layout asserted below
        // expects 41 bookmarks in all, not 81.
        bookmark(41);
        MyCollectActivity fortyOne = open();
        idleUntil(() -> rows(fortyOne).getAdapter().getCount() == 20);
        assertEquals(3, pages(fortyOne));
        assertEquals(1, rows(fortyOne).getAdapter().getCount());
    }

    /** Bookmarks the chapters of the server's books in order until n are marked (marked ones stay). */
    private void bookmark(int n) {
        // n-- > 0 still decrements on chapters it skips. With n=2, the first two chapters of bid 1
        // are marked and n goes negative, which ends the outer loop. A book with too few chapters
        // moves on to the next bid.
        for (int bid = 1; n > 0; bid++) {
            for (ZhangJieBean.InfoBean.ListBean c : GsonUtil.buildGson().fromJson(call("/e/DoInfo/ecms.php",
                    "enews=GetZjList&order=0&bid=" + bid), ZhangJieBean.class).getInfo().getList()) {
                if (n-- > 0) {
                    call("/e/member/doaction.php", "enews=AddFava&cid=1&bid=" + bid + "&zjid=" + c.getZjid() + session());
                }
            }
        }
    }

    private static MyCollectActivity open() {
        return Robolectric.buildActivity(MyCollectActivity.class).setup().get();
    }

    private static ListView rows(MyCollectActivity screen) {
        return screen.findViewById(R.id.list_myCollect);
    }

    /** Taps 下一页 until it toasts 已经是最后一页了; the number of pages seen. */
    private static int pages(MyCollectActivity screen) {
        int pages = 1;
        // reset clears earlier toasts, so null means no toast since the paging began. The cap of
        // 10 stops the loop if the last-page toast never comes.
        for (ShadowToast.reset(); ShadowToast.getTextOfLatestToast() == null && pages < 10; ) {
            screen.findViewById(R.id.down_pages).performClick();
            // Only a showing dialog counts as a page load, so the final click, which toasts
            // instead, adds nothing.
            Dialog loading = ShadowDialog.getLatestDialog();
            if (loading.isShowing()) {
                idleUntil(() -> !loading.isShowing());
                pages++;
            }
        }
        // Confirms the loop ended on the last-page toast rather than on the cap.
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        return pages;
    }

    /** A finger swipes row i left, then taps the 删除 button it reveals at the row's right edge. */
    private static void swipeAndDelete(ListView list, int i) {
        View row = list.getChildAt(i);
        // 20 px inside the row's right edge, at its vertical middle, where the revealed button
        // sits.
        float x = row.getRight() - 20;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, then three moves 130 px apart at 16 ms intervals, then up 390 px left of the
        // start. With x=700 the moves reach 570, 440 and 310, and the up lands at 310.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 3; k++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * k, MotionEvent.ACTION_MOVE, x - 130 * k, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 64, MotionEvent.ACTION_UP, x - 390, y, 0));
        // A separate tap 200 ms later at the original x presses the now-revealed button.
        list.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 200, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 250, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the posted click handlers so the delete request is sent before the caller waits for
        // the toast.
        shadowOf(getMainLooper()).idle();
    }
}
