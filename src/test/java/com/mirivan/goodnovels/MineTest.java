/*
 * Robolectric tests of MainActivity's mine tab and the screens it opens: share, update check and
 * APK install, about and rating, cache clearing, the logged-out guards, and the feedback form.
 * openMine builds MainActivity through setup and switches to the tab, storing controller and main.
 * click() looks views up in main, even after another screen has opened. Shared text and links are
 * read from the sz.php cp answer, so assertions track the server. resetUpgrade clears the static
 * UpdateInfo.upgrade after each test.
 */
package com.mirivan.goodnovels;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.mirivan.goodnovels.activity.AboutActivity;
import com.mirivan.goodnovels.activity.JuBaoActivity;
import com.torvatec.download.UpdateInfo;
import com.torvatec.utils.DataCleanManager;
import com.torvatec.utils.SharedPreferencesUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends WithServer {
    /**
     * Kept so tests can pause and resume MainActivity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void resetUpgrade() {
        // The field is static, so an upgrade found in one test would otherwise be seen by the
        // next.
        UpdateInfo.upgrade = null;
    }

    private void openMine() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.rb_mine).performClick();
    }

    /** Clicks view id of the mine tab and runs what is due. */
    private void click(int id) {
        clickAndIdle(main.findViewById(id));
    }

    /** Clicks the dialog's positive button and runs what is due. */
    private static void ok(AlertDialog dialog) {
        clickAndIdle(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void shareSendsTextAndLinkWithTheSavedQrImage() throws Exception {
        JSONObject cp = new JSONObject(call("/e/extend/json/sz.php", "enews=cp"));
        login("sharer");
        openMine();
        click(R.id.tvShare);
        // The share goes through a chooser, with the ACTION_SEND intent inside it as EXTRA_INTENT.
        Intent chooser = nextIntent(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is sharetext, a newline, the literal label, then sharelink.
        assertEquals(cp.getString("sharetext") + "\n链接 :" + cp.getString("sharelink"), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/png", send.getType());
        File qr = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The EXTRA_STREAM file must hold exactly the bytes of stubs/server/files/qrcode.png.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/qrcode.png").toPath()), Files.readAllBytes(qr.toPath()));
    }

    @Test
    public void newerVersionOffersUpgradeThatDownloadsAndInstalls() throws Exception {
        login("updater");
        openMine();
        // The server reporting 2 against the app's version 1 (shown on the about screen) makes the
        // check offer an upgrade.
        server.vo = 2;
        AlertDialog dialog = alertDialogAfter(() -> click(R.id.tvUpData));
        assertEquals("升級", dialogTitle(dialog));
        // The check also stores the server's version code and share link in preferences.
        assertEquals(2, SharedPreferencesUtil.getValue("fwq_versionCode", 0));
        assertEquals(new JSONObject(call("/e/extend/json/sz.php", "enews=cp")).getString("sharelink"),
                SharedPreferencesUtil.getValue("sharelink", ""));
        // Confirming starts a download: first a toast, then an install Intent.
        ok(dialog);
        assertEquals("下载中…", ShadowToast.getTextOfLatestToast());
        Intent install = nextIntent(main);
        // The file name is the app name plus the version code plus .apk, e.g. version 2 gives
        // app_name + "2.apk" in the external cache dir.
        File apk = new File(main.getExternalCacheDir(), main.getString(R.string.app_name) + "2.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/goodnovels.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void downloadedApkInstallsAtOnceAndSameVersionIsLatest() throws Exception {
        login("updater");
        openMine();
        server.vo = 2;
        File apk = new File(main.getExternalCacheDir(), main.getString(R.string.app_name) + "2.apk");
        // With the file already present, confirming must skip the download.
        Files.copy(new File("stubs/server/files/goodnovels.apk").toPath(), apk.toPath());
        // The reset lets assertNull below prove that no toast, such as the download toast,
        // followed the confirm.
        ShadowToast.reset();
        ok(alertDialogAfter(() -> click(R.id.tvUpData)));
        assertEquals(Uri.fromFile(apk), shadowOf(main).getNextStartedActivity().getData());
        assertNull(ShadowToast.getLatestToast());

        server.vo = 1;
        click(R.id.tvUpData);
        idleUntilToast("已是最新版本！");
    }

    @Test
    public void aboutShowsNameAndVersionAndRateOpensTheMarket() {
        login("reader");
        openMine();
        click(R.id.tvAbout);
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("版本号：1", text(about, R.id.tv_version));
        assertEquals(1, countViewsWithText(about.getWindow().getDecorView(), "好小说"));

        // click() finds tv_goodscore in main, not in about.
        click(R.id.tv_goodscore);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.mirivan.goodnovels"), market.getData());
    }

    @Test
    public void clearCacheAsksClearsAndRelabelsOnResume() throws Exception {
        login("cleaner");
        // 3072 bytes make the label show a non-zero size before clearing.
        Files.write(new File(app().getCacheDir(), "page.bin").toPath(), new byte[3072]);
        openMine();
        TextView label = main.findViewById(R.id.clear_app);
        String before = "清除缓存(" + DataCleanManager.getFileSize(main) + ")";
        assertEquals(before, label.getText().toString());
        AlertDialog dialog = alertDialogAfter(() -> click(R.id.clear_app));
        assertEquals("是否清除缓存?", dialogTitle(dialog));
        ok(dialog);
        // Advances the looper clock one second so work delayed after the confirm runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("清除緩存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app().getCacheDir(), "page.bin").exists());
        // The label is not updated at once; only the pause and resume below relabel it to 0.0MB.
        assertEquals(before, label.getText().toString());
        controller.pause().resume();
        assertEquals("清除缓存(0.0MB)", label.getText().toString());
    }

    @Test
    public void loggedOutGuardedEntriesAnswerAsWritten() {
        openMine();
        for (int id : new int[]{R.id.tvFava, R.id.tvPersonData, R.id.tvShare, R.id.tvUpData, R.id.tvAbout, R.id.clear_app}) {
            // Resetting before each click stops the previous entry's toast from passing the check.
            ShadowToast.reset();
            click(id);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
        click(R.id.btnSignOut);
        assertEquals("暂未登录", ShadowToast.getTextOfLatestToast());
        // Sign-out while logged out shows a different toast and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void feedbackChecksInOrderThenSends() {
        login("critic");
        JuBaoActivity jubao = Robolectric.buildActivity(JuBaoActivity.class).setup().get();
        EditText phone = jubao.findViewById(R.id.met_2);
        EditText content = jubao.findViewById(R.id.metContent);
        // Each case is phone, content, then the expected toast. Checks fire in order, so each case
        // fills every earlier field validly: empty phone, blank content, too short, then 301
        // characters built by replacing 301 NUL chars.
        String[][] cases = {{"", "内容很好", "联系人电话不能为空"}, {"13800000000", " ", "意见反馈内容不能为空"},
                {"13800000000", "太短", "意见反馈内容长度不符合"}, {"13800000000", new String(new char[301]).replace('\0', '长'), "意见反馈内容长度不符合"}};
        for (String[] c : cases) {
            phone.setText(c[0]);
            content.setText(c[1]);
            clickAndIdle(jubao.findViewById(R.id.btnSend));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        content.setText("希望多一些完结的书");
        clickAndIdle(jubao.findViewById(R.id.btnSend));
        idleUntilToast("反馈成功，感谢您的意见！");
        // Successful feedback toasts but leaves the activity open.
        assertFalse(jubao.isFinishing());
    }
}
