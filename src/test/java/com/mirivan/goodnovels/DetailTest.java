/*
 * Tests the three book detail screens and AddPingLunActivity. assertShowsBook reads a book's full
 * record from the server with GetInfo and waits for the screen to show each header field and five
 * chapter titles. The fallback test uses bid "99", for which the screens show placeholder texts
 * and fields copied from the list bean. It also points the app at a failing URL to check the
 * timeout texts and toast. The comment tests open the detail screen through an ActivityController,
 * so it can be paused behind the add-comment screen and resumed to show the new comment.
 * toastAfter and time are shared: the first waits for a new toast, the second formats epoch
 * seconds as the screens do.
 */
package com.mirivan.goodnovels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirivan.goodnovels.activity.AddPingLunActivity;
import com.mirivan.goodnovels.activity.DetailActivity;
import com.mirivan.goodnovels.activity.DetailActivity01;
import com.mirivan.goodnovels.activity.DetailActivity02;
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.beans.BookDetailBean;
import com.mirivan.goodnovels.beans.PingLunBean;
import com.mirivan.goodnovels.beans.TypeList;
import com.torvatec.utils.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The three book detail screens and adding a comment. */
public class DetailTest extends WithServer {
    /**
     * The five chapter title views, in order. They are matched to the first five entries of the
     * server's chapter list, so the book needs at least five chapters.
     */
    private static final int[] CHAPTERS = {R.id.tvzhanjie01, R.id.tvzhanjie02, R.id.tvzhanjie03, R.id.tvzhanjie04, R.id.tvzhanjie05};

    @Test
    public void detailFromAListShowsTheBookChaptersAndComments() {
        login("reader1");
        BookCase.InfoBean.ListBean book = hotBook(0);
        // The same class and book ids are used for posting the comment and for reading it back.
        String ids = "&bclassid=" + book.getBclassid() + "&bid=" + book.getBid();
        // Posted before the screen opens, so its comment list holds exactly this one row.
        call("/e/pl/doaction.php", "enews=AddAppPl&star=4&saytext=ok" + ids + session());
        DetailActivity01 detail = startFromHost(host -> DetailActivity01.start(host, book), DetailActivity01.class);
        assertShowsBook(detail, book.getBid());

        AdapterView<?> rows = detail.findViewById(R.id.detail_listview);
        idleUntil(() -> rows.getAdapter().getCount() == 1);
        // Builds a fresh row from the adapter with no convertView, without depending on layout.
        View row = rows.getAdapter().getView(0, null, rows);
        PingLunBean.InfoBean.ListBean said = GsonUtil.buildGson().fromJson(call("/e/pl/doaction.php",
                "enews=GetPlList&page=1" + ids), PingLunBean.class).getInfo().getList().get(0);
        assertEquals("用户：reader1", text(row, R.id.tvTitle));
        assertEquals("ok", text(row, R.id.tvContent));
        // saytime is in epoch seconds and goes through the same formatting the screen uses.
        assertEquals(time(said.getSaytime()), text(row, R.id.tvTime));
        assertEquals(R.mipmap.icon_launcher, shadowOf(((ImageView) row.findViewById(R.id.ivImg)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_nopinlun).getVisibility());
    }

    @Test
    public void detailFromACategoryListShowsTheBook() {
        TypeList.InfoBean.ListBean bean = GsonUtil.buildGson().fromJson(call("/e/DoInfo/ecms.php",
                "enews=GetList&page=1&type=1&bclassid=3"), TypeList.class).getInfo().getList().get(0);
        // Both start overloads, with the bean or with its separate fields, must show the same
        // book.
        assertShowsBook(startFromHost(host -> DetailActivity02.start(host, bean), DetailActivity02.class), bean.getBid());
        assertShowsBook(startFromHost(host -> DetailActivity02.start(host, bean.getBtitle(), bean.getTitlepic(),
                bean.getBclassid(), bean.getBid()), DetailActivity02.class), bean.getBid());
    }

    @Test
    public void detailFromFavouritesShowsTheBookOrNoContent() {
        // A bare Activity serves as the host. start only records the intent, and next builds the
        // started screen.
        Activity host = Robolectric.setupActivity(Activity.class);
        BookCase.InfoBean.ListBean book = hotBook(2);
        DetailActivity.start(host, book.getBtitle(), book.getTitlepic(), book.getBclassid(), book.getBid());
        assertShowsBook(next(host, DetailActivity.class), book.getBid());

        // A bid with no book behind it, for which the summary reads 暂无内容.
        DetailActivity.start(host, book.getBtitle(), book.getTitlepic(), book.getBclassid(), "99");
        DetailActivity missing = next(host, DetailActivity.class);
        TextView summary = missing.findViewById(R.id.tvContent);
        idleUntil(() -> "暂无内容".equals(summary.getText().toString()));
    }

    @Test
    public void detailFallsBackToTheListBeanOnZt0AndOnFailure() {
        BookCase.InfoBean.ListBean bean = hotBook(1);
        // With bid 99, chapter labels fall back to "第N章后台无数据", while writer, clicks and update
        // time come from the bean itself.
        bean.setBid("99");
        Activity host = Robolectric.setupActivity(Activity.class);
        DetailActivity01.start(host, bean);
        DetailActivity01 detail = next(host, DetailActivity01.class);
        idleUntil(() -> "第五章后台无数据".equals(text(detail, R.id.tvzhanjie05)));
        assertEquals("第一章后台无数据", text(detail, R.id.tvzhanjie01));
        assertEquals(bean.getWriter(), text(detail, R.id.tvwriter));
        assertEquals("已阅人数" + bean.getOnclick(), text(detail, R.id.tv06));
        assertEquals("更新时间" + time(bean.getUptime()), text(detail, R.id.tvuptime));

        // With requests failing, chapters show the timeout text, a toast appears and the summary
        // comes from the bean's smalltext.
        pointAt(server.url() + "/gone");
        DetailActivity01.start(host, bean);
        DetailActivity01 offline = next(host, DetailActivity01.class);
        idleUntil(() -> "第一章后台数据加载超时失败".equals(text(offline, R.id.tvzhanjie01)));
        assertEquals("后台数据加载超时失败", ShadowToast.getTextOfLatestToast());
        assertEquals(bean.getSmalltext(), text(offline, R.id.tvContent));
    }

    @Test
    public void commentNeedsLoginSendsAndShowsOnReturn() {
        Activity host = Robolectric.setupActivity(Activity.class);
        DetailActivity01.start(host, hotBook(0));
        DetailActivity01 guest = next(host, DetailActivity01.class);
        // A guest's tap only toasts.
        assertEquals("你还没登录", toastAfter(guest.findViewById(R.id.tv_add_pinglun)));

        login("reader1");
        DetailActivity01.start(host, hotBook(0));
        // Kept as a controller so the detail screen can go through pause and stop, then restart
        // and resume, as when another screen covers it.
        ActivityController<DetailActivity01> c = Robolectric.buildActivity(DetailActivity01.class,
                shadowOf(host).getNextStartedActivity()).setup();
        c.get().findViewById(R.id.tv_add_pinglun).performClick();
        AddPingLunActivity add = next(c.get(), AddPingLunActivity.class);
        // Mirrors the detail screen being covered by the add screen.
        c.pause().stop();
        // Picks the third star, since one star must be checked before sending.
        add.findViewById(R.id.cb03).performClick();
        ((TextView) add.findViewById(R.id.pl_saytext)).setText("外卖小哥的故事很真实");
        assertEquals("评论成功", toastAfter(add.findViewById(R.id.btnSend)));
        // A successful send finishes the add screen.
        assertTrue(add.isFinishing());

        // Coming back to the detail screen reloads its comments, which now include the new one.
        c.restart().resume();
        AdapterView<?> rows = c.get().findViewById(R.id.detail_listview);
        idleUntil(() -> rows.getAdapter().getCount() == 1);
        assertEquals("外卖小哥的故事很真实", text(rows.getAdapter().getView(0, null, rows), R.id.tvContent));
    }

    @Test
    public void commentStarsAreOneChoiceAndTheChecksRunInOrder() {
        AddPingLunActivity add = Robolectric.buildActivity(AddPingLunActivity.class).setup().get();
        CheckBox two = add.findViewById(R.id.cb02);
        CheckBox four = add.findViewById(R.id.cb04);
        TextView content = add.findViewById(R.id.pl_saytext);
        View send = add.findViewById(R.id.btnSend);
        content.setText("ok");
        // The star check comes first: content that looks acceptable still gets the star toast.
        assertEquals("请勾选上面评论星数", toastAfter(send));

        two.performClick();
        four.performClick();
        // Checking four unchecks two, so only one star can be checked.
        assertTrue(four.isChecked() && !two.isChecked());
        content.setText("   ");
        // Whitespace-only text counts as empty.
        assertEquals("评论内容不能为空", toastAfter(send));
        content.setText("四个字啊");
        // Four characters is too short and 201 too long. The test fixes the allowed range only
        // between those two.
        assertEquals("评论内容长度不符合", toastAfter(send));
        // 201 NUL chars, each replaced with 好.
        content.setText(new String(new char[201]).replace('\0', '好'));
        assertEquals("评论内容长度不符合", toastAfter(send));

        // Clicking the checked star again unchecks it, leaving no star, so the star toast returns.
        four.performClick();
        assertEquals("请勾选上面评论星数", toastAfter(send));
    }

    /** Waits for the server's book to fill every header field of the detail screen. */
    private void assertShowsBook(Activity detail, String bid) {
        // The query always sends bclassid=1 and an empty userid, whatever the book.
        BookDetailBean.InfoBean info = GsonUtil.buildGson().fromJson(call("/e/DoInfo/ecms.php",
                "enews=GetInfo&bclassid=1&userid=&bid=" + bid), BookDetailBean.class).getInfo();
        // The fifth chapter title is the wait condition, and every other field is then asserted at
        // once.
        idleUntil(() -> info.getList().get(4).getZjtitle().equals(text(detail, R.id.tvzhanjie05)));
        assertEquals(info.getBtitle(), text(detail, R.id.tv00));
        assertEquals(info.getWriter(), text(detail, R.id.tvwriter));
        assertEquals(info.getStatus(), text(detail, R.id.tv12));
        assertEquals(info.getClassname(), text(detail, R.id.tvwj));
        assertEquals("已阅人数" + info.getOnclick(), text(detail, R.id.tv06));
        assertEquals("文件大小" + info.getNumber(), text(detail, R.id.number));
        assertEquals("更新时间" + time(info.getUptime()), text(detail, R.id.tvuptime));
        assertEquals(info.getUptext(), text(detail, R.id.tv07));
        assertEquals(info.getSmalltext(), text(detail, R.id.tvContent));
        for (int i = 0; i < CHAPTERS.length; i++) {
            assertEquals(info.getList().get(i).getZjtitle(), text(detail, CHAPTERS[i]));
        }
    }

    private static String toastAfter(View button) {
        // Counts toasts before the click, so an earlier toast with the same text is not mistaken
        // for the new one.
        int shown = ShadowToast.shownToastCount();
        button.performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String time(String seconds) {
        // Seconds become milliseconds and are formatted in the JVM's default time zone. For
        // example, "60" is one minute past the epoch.
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
