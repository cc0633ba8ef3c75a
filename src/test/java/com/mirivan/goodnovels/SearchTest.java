package com.mirivan.goodnovels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirivan.goodnovels.activity.DetailActivity01;
import com.mirivan.goodnovels.activity.SearchActivity;
import com.mirivan.goodnovels.beans.BookCase;
import com.torvatec.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Search by keyword, through the 搜索 button or the Enter key. */
public class SearchTest extends WithServer {

    @Test
    public void keywordThroughButtonOrEnterListsTheMatches() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.met_keword);
        RecyclerView list = search.findViewById(R.id.recycle_view);
        BookCase found = GsonUtil.buildGson().fromJson(call("/e/DoInfo/ecms.php", "enews=GetList&page=1&keyword=的"), BookCase.class);
        keyword.setText(" 的 ");
        search.findViewById(R.id.tv_search).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == found.getInfo().getList().size());
        assertEquals(found.getInfo().getList().get(0).getBtitle(), text(row(list, 0), R.id.tv00));

        keyword.setText("星河");
        shadowOf(search).setCurrentFocus(keyword);
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("星河炼神录", text(row(list, 0), R.id.tv00));
        row(list, 0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailActivity01.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", ((BookCase.InfoBean.ListBean) detail.getSerializableExtra("beanclass")).getBid());
    }

    @Test
    public void emptyKeywordIsRefusedAndNoMatchSaysSo() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.met_keword);
        keyword.setText("   ");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入书名关键字", ShadowToast.getTextOfLatestToast());
        keyword.setText("没有这本书");
        search.findViewById(R.id.tv_search).performClick();
        idleUntil(() -> "当前无书籍".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
