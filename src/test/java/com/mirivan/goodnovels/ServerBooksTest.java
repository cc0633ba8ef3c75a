package com.mirivan.goodnovels;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.torvatec.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServerBooksTest extends WithServer {

    @Test
    public void afterLoginShelfAndRecommendationsShowTheServersBooks() {
        login("reader1");
        call("/e/member/doaction.php", "enews=AddFava&cid=0&bid=2&bclassid=2&zjid=0&zjclassid=0"
                + "&userid=" + SharedPreferencesUtils.getPrefString(app(), "userid", "")
                + "&username=reader1&rnd=" + SharedPreferencesUtils.getPrefString(app(), "rnd", ""));
        BookCase shelf = GsonUtil.buildGson().fromJson(call("/e/member/doaction.php", "enews=GetFavaList&cid=0&page=1"
                + "&userid=" + SharedPreferencesUtils.getPrefString(app(), "userid", "")
                + "&username=reader1&rnd=" + SharedPreferencesUtils.getPrefString(app(), "rnd", "")), BookCase.class);
        BookCase hot = GsonUtil.buildGson().fromJson(call("/e/DoInfo/ecms.php", "enews=GetHotList&type=1&page=1"), BookCase.class);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView books = main.findViewById(R.id.recycle_view);
        idleUntil(() -> books.getAdapter().getItemCount() == 1);
        books.measure(0, 0);
        books.layout(0, 0, 1080, 1920);
        assertEquals(shelf.getInfo().getList().get(0).getBtitle(),
                ((TextView) books.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_title)).getText().toString());

        main.findViewById(R.id.rb_tuijian).performClick();
        TextView row = main.findViewById(R.id.vp_stv01);
        String third = hot.getInfo().getList().get(3).getBtitle();
        idleUntil(() -> third.equals(row.getText().toString()));
    }
}
