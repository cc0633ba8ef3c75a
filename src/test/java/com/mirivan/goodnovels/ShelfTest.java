/*
 * Covers MainActivity's bookshelf tab, its top-right MainTopRightDialog menu, DeleteActivity, and
 * the add button on DetailActivity01. Books go onto the shelf directly on the server through login
 * and shelve, and MainActivity runs under an ActivityController so that pausing, stopping and
 * restarting it brings on the tab's reloads. idleUntilRequestsDone is called before the server or
 * the login state changes, so that a late answer to an earlier request cannot change what the next
 * step checks.
 */
package com.mirivan.goodnovels;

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
        // Lets the logged-out load finish before login changes the stored session.
        idleUntilRequestsDone();

        // Stopped before logging in, so the restart below reloads the shelf with the new session.
        c.pause().stop();
        login("reader1");
        shelve(2);
        c.restart().resume();
        RecyclerView books = c.get().findViewById(R.id.recycle_view);
        idleUntil(() -> books.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(favaList(0).get(0).getBtitle(), title(books, 0));

        row(books, 0).performClick();
        Intent detail = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(DetailActivity01.class.getName(), detail.getComponent().getClassName());
        // Book "2" is the one shelved above.
        assertEquals("2", ((BookCase.InfoBean.ListBean) detail.getSerializableExtra("beanclass")).getBid());
    }

    @Test
    public void shelfComesFromTheCacheUntilPulledOrFlagged() {
        login("reader1");
        shelve(2);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView books = c.get().findViewById(R.id.recycle_view);
        idleUntil(() -> books.getAdapter().getItemCount() == 1);
        idleUntilRequestsDone();

        // A book added behind the app's back: resuming rebuilds the list from goodnovels1.
        shelve(3);
        // Resuming without the refresh flag keeps the single cached row, although the server now
        // holds two books.
        c.pause().resume();
        idleUntilRequestsDone();
        assertEquals(1, books.getAdapter().getItemCount());

        HomeFragment home = (HomeFragment) c.get().getSupportFragmentManager().findFragmentByTag("tab0");
        home.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // A top pull empties the list at once, before the server's answer arrives.
        assertEquals(0, books.getAdapter().getItemCount());
        idleUntil(() -> books.getAdapter().getItemCount() == 2);
        assertEquals(favaList(0).get(0).getBtitle(), title(books, 0));

        shelve(4);
        // With the "refresh" preference set to true, the next resume fetches from the server and
        // picks up the third book.
        SharedPreferencesUtils.setPrefBoolean(app(), "refresh", true);
        c.pause().resume();
        idleUntil(() -> books.getAdapter().getItemCount() == 3);
    }

    @Test
    public void addToShelfNeedsLoginThenTheShelfListsTheBook() {
        BookCase.InfoBean.ListBean book = hotBook(0);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        DetailActivity01.start(c.get(), book);
        next(c.get(), DetailActivity01.class).findViewById(R.id.add_book).performClick();
        // While logged out, adding a book only raises a toast.
        assertEquals("你还没登录", ShadowToast.getTextOfLatestToast());

        c.pause().stop();
        login("reader1");
        c.restart().resume();
        TextView hint = c.get().findViewById(R.id.tv_ts);
        // Logged in but with an empty shelf, the hint is "当前无书籍", not the longer logged-out text.
        idleUntil(() -> "当前无书籍".equals(hint.getText().toString()));
        idleUntilRequestsDone();
        DetailActivity01.start(c.get(), book);
        // Main is stopped before the add, so its restart afterwards reloads the shelf.
        c.pause().stop();
        next(c.get(), DetailActivity01.class).findViewById(R.id.add_book).performClick();
        // The success toast comes only after the server has answered the add.
        idleUntilToast("加入书架成功");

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
        // The menu finishes itself after opening the delete screen, so it has to be opened again
        // for the second item.
        assertTrue(menu.isFinishing());

        main.findViewById(R.id.tv_jubao).performClick();
        menu = next(main, MainTopRightDialog.class);
        menu.findViewById(R.id.tv_feedback).performClick();
        assertEquals(JuBaoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesTheBookFromServerListAndShelf() {
        login("reader1");
        shelve(2);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView books = c.get().findViewById(R.id.recycle_view);
        idleUntil(() -> books.getAdapter().getItemCount() == 1);
        idleUntilRequestsDone();
        c.get().findViewById(R.id.tv_jubao).performClick();
        MainTopRightDialog menu = next(c.get(), MainTopRightDialog.class);
        menu.findViewById(R.id.tv_delete_book).performClick();
        // Main is stopped here, so its restart after the delete reloads the shelf.
        c.pause().stop();
        DeleteActivity delete = next(menu, DeleteActivity.class);

        RecyclerView rows = delete.findViewById(R.id.recycle_view);
        // The delete screen's first row is readable right after setup, with no wait.
        assertEquals(favaList(0).get(0).getBtitle(), text(row(rows, 0), R.id.tvContent));
        row(rows, 0).findViewById(R.id.tv_delete).performClick();
        // Deleting removes the row from the delete screen's list once the server has answered.
        idleUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        c.restart().resume();
        TextView hint = c.get().findViewById(R.id.tv_ts);
        // After the restart, the shelf is empty and the hint is visible.
        idleUntil(() -> books.getAdapter().getItemCount() == 0 && hint.getVisibility() == View.VISIBLE);
        assertEquals("当前无书籍", hint.getText().toString());
    }

    @Test
    public void deleteWithNothingCachedShowsItsDialog() {
        DeleteActivity delete = Robolectric.buildActivity(DeleteActivity.class).setup().get();
        // With no login and nothing cached, DeleteActivity shows this dialog during setup.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前无书籍，请添加书到书架里后才能进行删除，谢谢！", dialogTitle(dialog));
        assertEquals(0, ((RecyclerView) delete.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        // Dialog buttons hand their click on through the looper, so clickAndIdle is needed before
        // checking that the screen is finishing.
        clickAndIdle(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(delete.isFinishing());
    }

    private static String title(RecyclerView books, int position) {
        return text(row(books, position), R.id.item_title);
    }
}
