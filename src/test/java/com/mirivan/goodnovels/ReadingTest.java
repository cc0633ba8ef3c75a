/*
 * Robolectric tests of reading: the full chapter list and single-chapter view, the paged reader
 * with its font and mode dialogs and bookmark, and the error cases for unknown or empty books and
 * bookmarking while logged out. detail() takes the first hot-list book, fetches its chapter list
 * straight from ecms.php into mBook and mChapters, and opens DetailActivity01 for it. Later
 * assertions compare screens against those fields. The reader settings are static fields of
 * ReadBookFragment, so resetReaderSettings restores them after each test.
 */
package com.mirivan.goodnovels;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.mirivan.goodnovels.activity.DetailActivity01;
import com.mirivan.goodnovels.activity.ZhangjieActivity;
import com.mirivan.goodnovels.activity.ZhanjieDetail00Activity;
import com.mirivan.goodnovels.activity.ZhanjieDetailActivity;
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.beans.ZhangJieBean;
import com.mirivan.goodnovels.fragment.ReadBookFragment;
import com.torvatec.utils.GsonUtil;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReadingTest extends WithServer {
    private BookCase.InfoBean.ListBean mBook;
    private List<ZhangJieBean.InfoBean.ListBean> mChapters;

    @After
    public void resetReaderSettings() {
        ReadBookFragment.font = 15;
        ReadBookFragment.tvColor = "#000000";
        ReadBookFragment.linearBG = R.drawable.bg_readbook_yellow;
    }

    @Test
    public void allChaptersListsTheBookAndATapShowsThatChapter() {
        DetailActivity01 detail = detail();
        detail.findViewById(R.id.tv_look_allzj).performClick();
        ZhangjieActivity all = next(detail, ZhangjieActivity.class);
        RecyclerView rows = all.findViewById(R.id.recycle_view);
        // Waits for every chapter, then idles so rows are laid out before
        // findViewHolderForAdapterPosition.
        idleUntil(() -> rows.getAdapter().getItemCount() == mChapters.size());
        shadowOf(getMainLooper()).idle();
        assertEquals(mBook.getBtitle(), text(all, R.id.tool_bar_title));
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        // Each row's item view is itself the TextView holding the chapter title.
        assertEquals(mChapters.get(1).getZjtitle(), ((TextView) second).getText().toString());

        second.performClick();
        ZhanjieDetail00Activity chapter = next(all, ZhanjieDetail00Activity.class);
        TextView title = chapter.findViewById(R.id.tool_bar_title);
        // The toolbar title changes only once the chapter has loaded, so the test waits on it.
        idleUntil(() -> mChapters.get(1).getZjtitle().equals(title.getText().toString()));
        CharSequence text = ((TextView) chapter.findViewById(R.id.detail00_tv)).getText();
        // A Spanned body with no "<p>" means the chapter HTML was rendered, not shown as source.
        assertTrue(text instanceof Spanned);
        assertTrue(text.toString().startsWith(firstParagraph(mChapters.get(1).getZjid())));
        assertFalse(text.toString().contains("<p>"));
    }

    @Test
    public void readerPagesKeepFontAndModeAndTheShownChapterIsBookmarked() {
        login("reader1");
        DetailActivity01 detail = detail();
        detail.findViewById(R.id.read_book).performClick();
        ZhanjieDetailActivity reader = next(detail, ZhanjieDetailActivity.class);
        ViewPager pager = reader.findViewById(R.id.zhangjiedetail_viewpager);
        idleUntil(() -> pager.getAdapter().getCount() == mChapters.size());
        shadowOf(getMainLooper()).idle();
        // Font item 2 and mode item 1 are chosen on page 0; assertNight expects 21sp with night
        // colours.
        View first = page(reader, 0);
        first.findViewById(R.id.tv_setfont).performClick();
        choose(2);
        first.findViewById(R.id.tv_setms).performClick();
        choose(1);
        assertNight(first);

        // Page 2 must show the same settings, though it is created after the choice.
        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        View third = page(reader, 2);
        TextView text = third.findViewById(R.id.read_book_tv);
        assertEquals(mChapters.get(2).getZjtitle(), ((TextView) third.findViewById(R.id.tv_title)).getText().toString());
        idleUntil(() -> text.getText().toString().startsWith(firstParagraph(mChapters.get(2).getZjid())));
        assertNight(third);

        reader.findViewById(R.id.tv_share).performClick();
        idleUntilToast("添加书签成功");
        // The bookmark is read back from favourites list 1: exactly one entry, with chapter index
        // 2's zjid.
        List<BookCase.InfoBean.ListBean> marks = favaList(1);
        assertEquals(1, marks.size());
        assertEquals(mChapters.get(2).getZjid(), marks.get(0).getZjid());
    }

    @Test
    public void unknownOrEmptyBookAndBookmarkWhileLoggedOut() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Book 999 gets a toast, while book 13 in class 5 gets an AlertDialog, which is awaited
        // until it is the latest dialog.
        ZhangjieActivity.start(host, "999", "1");
        next(host, ZhangjieActivity.class);
        idleUntilToast("后台无数据");
        ZhangjieActivity.start(host, "13", "5");
        next(host, ZhangjieActivity.class);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("本书后台暂无数据", dialogTitle(ShadowDialog.getLatestDialog()));

        ZhanjieDetailActivity.start(host, "1", "1");
        ZhanjieDetailActivity reader = next(host, ZhanjieDetailActivity.class);
        ViewPager pager = reader.findViewById(R.id.zhangjiedetail_viewpager);
        idleUntil(() -> pager.getAdapter().getCount() > 0);
        // Once pages exist, bookmarking while logged out is refused with a toast.
        reader.findViewById(R.id.tv_share).performClick();
        assertEquals("你还没登录！", ShadowToast.getTextOfLatestToast());
    }

    /** The detail screen of the first hot-list book, opened as the book lists open it. */
    private DetailActivity01 detail() {
        mBook = hotBook(0);
        // This request, with order=0 and the book's bid and bclassid, is the source of the
        // expected chapter titles and ids.
        mChapters = GsonUtil.buildGson().fromJson(call("/e/DoInfo/ecms.php", "enews=GetZjList&order=0&bid="
                + mBook.getBid() + "&bclassid=" + mBook.getBclassid()), ZhangJieBean.class).getInfo().getList();
        return startFromHost(host -> DetailActivity01.start(host, mBook), DetailActivity01.class);
    }

    private String firstParagraph(String zjid) {
        String html = call("/e/DoInfo/ecms.php", "enews=GetZjInfo&zjid=" + zjid);
        // Skips the 3 characters of "<p>" and stops before the first "</p>"; e.g.
        // "<p>Hi</p><p>x</p>" gives "Hi". The chapter HTML must contain both tags.
        return html.substring(html.indexOf("<p>") + 3, html.indexOf("</p>"));
    }

    private static View page(ZhanjieDetailActivity reader, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the page fragment, which must already exist.
        return reader.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.zhangjiedetail_viewpager + ":" + position).getView();
    }

    /**
     * Clicks row item of the latest AlertDialog's list, passing it as both position and id.
     */
    private static void choose(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /** 大字体 (21sp) and 夜间模式: white text on black. */
    private static void assertNight(View page) {
        TextView text = page.findViewById(R.id.read_book_tv);
        // 21sp in pixels is 21 × scaledDensity, e.g. 21 px at a density of 1, checked within 0.01.
        assertEquals(21 * page.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) page.findViewById(R.id.tv_title)).getCurrentTextColor());
        // The background is read from linear_read_bg as a ColorDrawable and compared with the
        // black colour resource.
        assertEquals(ContextCompat.getColor(page.getContext(), R.color.black),
                ((ColorDrawable) page.findViewById(R.id.linear_read_bg).getBackground()).getColor());
    }
}
