package com.mirivan.goodnovels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mirivan.goodnovels.activity.DetailActivity;
import com.mirivan.goodnovels.activity.FavaActivity;
import com.mirivan.goodnovels.beans.FavaEntity;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.torvatec.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FavaTest extends WithServer {

    /** Puts books on the logged-in user's shelf, which the fava host lists as favourites. */
    private void shelve(int from, int to) {
        for (int bid = from; bid <= to; bid++) {
            call("/e/member/doaction.php", "enews=AddFava&cid=0&zjid=0&zjclassid=0&bclassid=0&bid=" + bid
                    + "&userid=" + pref("userid") + "&username=" + pref("username") + "&rnd=" + pref("rnd"));
        }
    }

    private static String pref(String key) {
        return SharedPreferencesUtils.getPrefString(app(), key, "");
    }

    private static FavaActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FavaActivity.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(FavaActivity.class, intent).setup().get();
    }

    /** Lays the list out tall enough to bind every row (the last bound row asks for more). */
    private static int rows(RecyclerView list) {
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
        idleUntil(() -> rows(list) == 12);
        FavaEntity.InfoBean.ListBean first = page1.getInfo().getList().get(0);
        assertEquals(first.getTitle(), ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(first.getNewstime(), ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTime)).getText().toString());

        fava.onRefresh();
        idleUntil(() -> rows(list) == 10);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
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
        idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(list));
        login("fanny");
        shelve(3, 3);
        String title = GsonUtil.buildGson().fromJson(call("/e/extend/newjson/allfava.php", "enews=GetFavaList&page=1&userid="
                + pref("userid")), FavaEntity.class).getInfo().getList().get(0).getTitle();
        fava.findViewById(R.id.btnRefush).performClick();
        idleUntil(() -> rows(list) == 1 && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRefush) == null);
        assertEquals(title, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvContent)).getText().toString());
    }
}
