package com.mirivan.goodnovels;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirivan.goodnovels.activity.DeleteActivity;
import com.mirivan.goodnovels.activity.DetailActivity01;
import com.mirivan.goodnovels.activity.JuBaoActivity;
import com.mirivan.goodnovels.activity.MainTopRightDialog;
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.fragment.HomeFragment;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The bookshelf tab, its top-right menu, the delete screen and adding a book from its detail screen. */
public class ShelfTest extends WithServer {

    @Test
    public void shelfShowsHintLoggedOutAndTheBooksOnceLoggedIn() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        TextView hint = c.get().findViewById(R.id.tv_ts);
        idleUntil(() -> "当前书架无书籍，请添加书籍到书架里".equals(hint.getText().toString()));
        assertEquals(View.VISIBLE, hint.getVisibility());
        settle();

        c.pause().stop();
        login("reader1");
        shelve("2");
        c.restart().resume();
        RecyclerView books = c.get().findViewById(R.id.recycle_view);
        idleUntil(() -> books.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals("星河炼神录", title(books, 0));

        row(books, 0).performClick();
        Intent detail = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(DetailActivity01.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", ((BookCase.InfoBean.ListBean) detail.getSerializableExtra("beanclass")).getBid());
    }

    @Test
    public void shelfComesFromTheCacheUntilPulledOrFlagged() {
        login("reader1");
        shelve("2");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView books = c.get().findViewById(R.id.recycle_view);
        idleUntil(() -> books.getAdapter().getItemCount() == 1);
        settle();

        // A book added behind the app's back: resuming rebuilds the list from goodnovels1.
        shelve("3");
        c.pause().resume();
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(1, books.getAdapter().getItemCount());

        HomeFragment home = (HomeFragment) c.get().getSupportFragmentManager().findFragmentByTag("tab0");
        home.onRefresh(SwipyRefreshLayoutDirection.TOP);
        assertEquals(0, books.getAdapter().getItemCount());
        idleUntil(() -> books.getAdapter().getItemCount() == 2);
        assertEquals("山海异闻", title(books, 0));

        shelve("4");
        SharedPreferencesUtils.setPrefBoolean(app(), "refresh", true);
        c.pause().resume();
        idleUntil(() -> books.getAdapter().getItemCount() == 3);
    }

    @Test
    public void addToShelfNeedsLoginThenTheShelfListsTheBook() {
        BookCase.InfoBean.ListBean book = GsonUtil.buildGson().fromJson(call("/e/DoInfo/ecms.php",
                "enews=GetHotList&type=1&page=1"), BookCase.class).getInfo().getList().get(0);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        DetailActivity01.start(c.get(), book);
        next(c.get(), DetailActivity01.class).findViewById(R.id.add_book).performClick();
        assertEquals("你还没登录", ShadowToast.getTextOfLatestToast());

        c.pause().stop();
        login("reader1");
        c.restart().resume();
        TextView hint = c.get().findViewById(R.id.tv_ts);
        idleUntil(() -> "当前无书籍".equals(hint.getText().toString()));
        settle();
        DetailActivity01.start(c.get(), book);
        c.pause().stop();
        View add = next(c.get(), DetailActivity01.class).findViewById(R.id.add_book);
        add.performClick();
        idleUntil(() -> "加入书架成功".equals(ShadowToast.getTextOfLatestToast()));
        add.performClick();
        idleUntil(() -> "本书已在书架中".equals(ShadowToast.getTextOfLatestToast()));

        c.restart().resume();
        RecyclerView books = c.get().findViewById(R.id.recycle_view);
        idleUntil(() -> books.getAdapter().getItemCount() == 1);
        assertEquals(book.getBtitle(), title(books, 0));
    }

    @Test
    public void topRightMenuOpensDeleteAndFeedback() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_jubao).performClick();
        MainTopRightDialog menu = next(main, MainTopRightDialog.class);
        menu.findViewById(R.id.tv_delete_book).performClick();
        assertEquals(DeleteActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());

        main.findViewById(R.id.tv_jubao).performClick();
        menu = next(main, MainTopRightDialog.class);
        menu.findViewById(R.id.tv_feedback).performClick();
        assertEquals(JuBaoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesTheBookFromServerListAndShelf() {
        login("reader1");
        shelve("2");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView books = c.get().findViewById(R.id.recycle_view);
        idleUntil(() -> books.getAdapter().getItemCount() == 1);
        settle();
        c.get().findViewById(R.id.tv_jubao).performClick();
        MainTopRightDialog menu = next(c.get(), MainTopRightDialog.class);
        menu.findViewById(R.id.tv_delete_book).performClick();
        c.pause().stop();
        DeleteActivity delete = next(menu, DeleteActivity.class);

        RecyclerView rows = delete.findViewById(R.id.recycle_view);
        assertEquals("星河炼神录", ((TextView) row(rows, 0).findViewById(R.id.tvContent)).getText().toString());
        row(rows, 0).findViewById(R.id.tv_delete).performClick();
        idleUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        c.restart().resume();
        TextView hint = c.get().findViewById(R.id.tv_ts);
        idleUntil(() -> books.getAdapter().getItemCount() == 0 && hint.getVisibility() == View.VISIBLE);
        assertEquals("当前无书籍", hint.getText().toString());
    }

    @Test
    public void deleteWithNothingCachedShowsItsDialog() {
        DeleteActivity delete = Robolectric.buildActivity(DeleteActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前无书籍，请添加书到书架里后才能进行删除，谢谢！",
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(0, ((RecyclerView) delete.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(delete.isFinishing());
    }

    /** Waits until no request is in flight and the answers have been handled. */
    private static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncHttpClientUtil.getInstance().getThreadPool();
        idleUntil(() -> pool.getActiveCount() == 0);
        shadowOf(getMainLooper()).idle();
    }

    /** Puts the book on the logged-in user's shelf on the server, as another device would. */
    private void shelve(String bid) {
        call("/e/member/doaction.php", "enews=AddFava&cid=0&zjid=0&zjclassid=0&bid=" + bid
                + "&userid=" + SharedPreferencesUtils.getPrefString(app(), "userid", "")
                + "&username=" + SharedPreferencesUtils.getPrefString(app(), "username", "")
                + "&rnd=" + SharedPreferencesUtils.getPrefString(app(), "rnd", ""));
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView books, int position) {
        return ((TextView) row(books, position).findViewById(R.id.item_title)).getText().toString();
    }
}
