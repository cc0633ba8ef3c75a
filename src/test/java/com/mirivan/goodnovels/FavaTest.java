/*
 * Robolectric tests of the favourites screen against the test server. The first test logs in,
 * shelves twelve books, pages by ten, retries a load-more after its loading dialog closes,
 * refreshes, and opens a row's book. The second starts logged out and checks that the empty view's
 * button loads the list once there is a favourite. Expected rows are read straight from
 * allfava.php with the same user id, so assertions compare against the server's own answer.
 */
package com.mirivan.goodnovels;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mirivan.goodnovels.activity.DetailActivity;
import com.mirivan.goodnovels.activity.FavaActivity;
import com.mirivan.goodnovels.beans.FavaEntity;
import com.mirivan.goodnovels.utils.DataServer;
import com.torvatec.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FavaTest extends WithServer {

    /** Puts books from..to on the logged-in user's shelf, which the fava host lists as favourites. */
    private void shelve(int from, int to) {
        // Both ends are inclusive, so shelve(1, 12) adds twelve books; a from greater than to adds
        // none.
        for (int bid = from; bid <= to; bid++) {
            shelve(bid);
        }
    }

    private static FavaActivity open() {
        return startFromHost(FavaActivity::start, FavaActivity.class);
    }

    /** Lays the list out tall enough to bind every row (the last bound row asks for more). */
    private static int rows(RecyclerView list) {
        // RecyclerView positions and binds children only in layout, which needs a measure pass
        // first; callers poll the returned count inside idleUntil.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void favouritesPageByTenLoadMoreRefreshAndOpenTheBook() {
        login("fanny");
        shelve(1, 12);
        FavaEntity page1 = GsonUtil.buildGson().fromJson(call("/e/extend/newjson/allfava.php",
                "enews=GetFavaList&page=1&userid=" + pref("userid")), FavaEntity.class);
        FavaActivity fava = open();
        RecyclerView list = fava.findViewById(R.id.rvFava);
        // Twelve books are shelved but only ten rows arrive, because the first page holds ten.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // The load-more fired by the layout below goes out with ShouCan under /gone; the test
        // waits for its loading dialog to close before pointAt restores the server.
        DataServer.ShouCan = server.url() + "/gone";
        rows(list);
        shadowOf(getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        pointAt(server.url());
        // This explicit retry after restoring must append the remaining 2, giving 12.
        fava.onLoadMoreRequested();
        idleUntil(() -> rows(list) == 12);
        // Row 0 must match the first entry of page 1 from the direct call: its title in tvContent,
        // its newstime in tvTime.
        FavaEntity.InfoBean.ListBean first = page1.getInfo().getList().get(0);
        assertEquals(first.getTitle(), text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvContent));
        assertEquals(first.getNewstime(), text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvTime));

        // Refresh reloads only page one, so the count drops from 12 back to 10.
        fava.onRefresh();
        idleUntil(() -> rows(list) == 10);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail Intent must carry sid as bid, classid as bclassid, and the title.
        Intent detail = shadowOf(fava).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getSid(), detail.getStringExtra("bid"));
        assertEquals(first.getClassid(), detail.getStringExtra("bclassid"));
        assertEquals(first.getTitle(), detail.getStringExtra("title"));
    }

    @Test
    public void noFavouritesShowTheEmptyViewWhoseButtonRefreshes() {
        FavaActivity fava = open();
        RecyclerView list = fava.findViewById(R.id.rvFava);
        // While logged out the screen only toasts; rows() then lays the list out so the empty view
        // and its btnRefush become shown.
        idleUntilToast("请先登录");
        rows(list);
        assertTrue(fava.findViewById(R.id.btnRefush).isShown());
        login("fanny");
        shelve(3);
        String title = GsonUtil.buildGson().fromJson(call("/e/extend/newjson/allfava.php", "enews=GetFavaList&page=1&userid="
                + pref("userid")), FavaEntity.class).getInfo().getList().get(0).getTitle();
        fava.findViewById(R.id.btnRefush).performClick();
        // The empty view can also make the count 1, so row 0 must also lack btnRefush, meaning it
        // is a book row.
        idleUntil(() -> rows(list) == 1 && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRefush) == null);
        assertEquals(title, text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvContent));
    }
}
