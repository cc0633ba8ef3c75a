/*
 * Drives SearchActivity against the per-test server and compares its rows with the matches that
 * found() fetches using the same search form. One test sends a keyword by the button and loads
 * more with a bottom pull, sends a second keyword with the Enter key and opens its match, then
 * sends a keyword that has no match. The other test checks that a blank keyword is refused with
 * one toast per press, whether sent by the button or by Enter.
 */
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
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.torvatec.utils.GsonUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Search by keyword, through the 搜索 button or the Enter key. */
public class SearchTest extends WithServer {

    @Test
    public void keywordThroughButtonOrEnterListsTheMatchesAndNoMatchClearsThem() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.met_keword);
        RecyclerView list = search.findViewById(R.id.recycle_view);
        List<BookCase.InfoBean.ListBean> found = found("的");
        // Gives the server a page size of 2, so the first search shows 2 rows and one bottom pull
        // brings the total to 4.
        server.listPage = 2;
        // The spaces around the keyword must not change the matches, which are compared with
        // found("的").
        keyword.setText(" 的 ");
        search.findViewById(R.id.tv_search).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(found.get(0).getBtitle(), text(row(list, 0), R.id.tv00));
        // A bottom pull appends the next page instead of replacing the rows: row 3 is match 3.
        search.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(found.get(3).getBtitle(), text(row(list, 3), R.id.tv00));

        BookCase.InfoBean.ListBean star = found("星河").get(0);
        keyword.setText("星河");
        // A new keyword sent by Enter replaces the four earlier rows with its single match.
        pressEnter(search, keyword);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(star.getBtitle(), text(row(list, 0), R.id.tv00));
        row(list, 0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailActivity01.class.getName(), detail.getComponent().getClassName());
        assertEquals(star.getBid(), ((BookCase.InfoBean.ListBean) detail.getSerializableExtra("beanclass")).getBid());

        TextView hint = search.findViewById(R.id.tv_ts);
        keyword.setText("没有这本书");
        search.findViewById(R.id.tv_search).performClick();
        // A keyword with no match empties the list and shows the tv_ts hint.
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("当前无书籍", hint.getText().toString());
    }

    @Test
    public void emptyKeywordIsRefusedOncePerPress() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.met_keword);
        keyword.setText("   ");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入书名关键字", ShadowToast.getTextOfLatestToast());
        // Cleared so the Enter press's toast is counted on its own.
        ShadowToast.reset();
        pressEnter(search, keyword);
        // Key down and key up together must raise only one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请输入书名关键字", ShadowToast.getTextOfLatestToast());
    }

    /** The server's matches for keyword. */
    private List<BookCase.InfoBean.ListBean> found(String keyword) {
        return GsonUtil.buildGson().fromJson(call("/e/DoInfo/ecms.php", "enews=GetList&page=1&keyword=" + keyword),
                BookCase.class).getInfo().getList();
    }

    /** One press of the Enter key in the focused field: key down, then key up. */
    private static void pressEnter(SearchActivity search, EditText field) {
        // The field is made the activity's current focus before the key events are sent.
        shadowOf(search).setCurrentFocus(field);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}
