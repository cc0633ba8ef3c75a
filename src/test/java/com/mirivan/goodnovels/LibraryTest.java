/*
 * Robolectric tests of the shared library screens and raw DataServer calls. Covered are the web
 * screen and its settings (update check, logout), cache clearing and error toasts in settings, the
 * splash screen's offline dialog, and two direct requests. Expected values are read from the test
 * server first, and the UI is driven through WithServer helpers that click and run the main
 * looper. server.vo is switched between 2 and 1, so the same update button yields the upgrade
 * dialog or the latest-version toast. answer() turns a callback-based DataServer call into the
 * response body as a string.
 */
package com.mirivan.goodnovels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirivan.goodnovels.activity.SplashActivity;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.torvatec.base.SettingActivity;
import com.torvatec.base.WebActivity;
import com.torvatec.beans.SzBean;
import com.torvatec.utils.GsonUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class LibraryTest extends WithServer {

    @Test
    public void webScreenShowsItsPageAndItsSettingsCheckUpdatesAndLogOutOfBoth() throws Exception {
        String kgUrl = DataServer.URL_SZ;
        // The SzBean handed to the web screen is parsed from /data.json; its info.feature must
        // later appear as the upgrade dialog's message.
        SzBean sz = GsonUtil.buildGson().fromJson(call("/data.json", ""), SzBean.class);
        WebActivity web = startFromHost(host -> WebActivity.start(host, kgUrl, sz, "活动", server.url() + "/index.json"),
                WebActivity.class);
        assertEquals("活动", text(web, R.id.tv_web_title));
        // The WebView must load the last start argument, not kgUrl.
        assertEquals(server.url() + "/index.json", shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());

        clickAndIdle(web.findViewById(R.id.tv_web_setting));
        SettingActivity setting = next(web, SettingActivity.class);
        server.vo = 2;
        // alertDialogAfter runs the click and returns the dialog it opened.
        AlertDialog upgrade = alertDialogAfter(() -> clickAndIdle(setting.findViewById(R.id.tv_UpData)));
        assertEquals("升级", dialogTitle(upgrade));
        assertEquals(sz.info.feature, text(upgrade.getWindow().getDecorView(), android.R.id.message));
        server.vo = 1;
        clickAndIdle(setting.findViewById(R.id.tv_UpData));
        idleUntilToast("已是最新版本！");

        // Logging out from settings must finish both the settings screen and the web screen that
        // opened it.
        clickAndIdle(setting.findViewById(R.id.btn_Out));
        assertTrue(setting.isFinishing());
        assertTrue(web.isFinishing());

        // Field.set with a null target works only on a static field; clearing mContext checks that
        // logout still finishes a settings screen built with no caller recorded.
        Field caller = SettingActivity.class.getDeclaredField("mContext");
        caller.setAccessible(true);
        caller.set(null, null); // as after the process was restarted
        SettingActivity restored = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clickAndIdle(restored.findViewById(R.id.btn_Out));
        assertTrue(restored.isFinishing());
    }

    @Test
    public void settingsClearTheCacheAndReportBadOrMissingAnswers() throws Exception {
        // 4096 bytes in the cache dir give a non-zero size, so the label before clearing must
        // differ from the 0.0MB shown after.
        Files.write(new File(app().getCacheDir(), "page.html").toPath(), new byte[4096]);
        SettingActivity setting = startFromHost(host -> SettingActivity.start(host, server.url() + "/index.json"),
                SettingActivity.class);
        TextView label = setting.findViewById(R.id.tv_qchc);
        // The expected label is built with SettingActivity.getFileSize on the same context, so the
        // test does not fix the size format.
        assertEquals("清除缓存(" + SettingActivity.getFileSize(setting) + ")", label.getText().toString());
        assertFalse(label.getText().toString().contains("0.0MB"));
        clickAndIdle(label);
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("清除缓存(0.0MB)", label.getText().toString());
        assertFalse(new File(app().getCacheDir(), "page.html").exists());

        // This screen was started with /index.json and the next with /none.json; their update
        // clicks must give the server-error and 404 toasts respectively.
        clickAndIdle(setting.findViewById(R.id.tv_UpData));
        idleUntilToast("服务器错误");
        SettingActivity missing = startFromHost(host -> SettingActivity.start(host, server.url() + "/none.json"),
                SettingActivity.class);
        clickAndIdle(missing.findViewById(R.id.tv_UpData));
        idleUntilToast("请求地址不存在(404)");
    }

    @Test
    public void offlineStartAsksForTheNetworkAndGoesOnOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline when SplashActivity is set up.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("网络未连接", dialogTitle(dialog));
        // Pressed while still offline, the negative button only toasts.
        clickAndIdle(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());

        // stop().restart() brings the dialog back; connectivity is switched on only after it
        // shows, so the second press of the same button leads on to MainActivity.
        AlertDialog again = alertDialogAfter(() -> controller.stop().restart());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        clickAndIdle(again.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(MainActivity.class.getName(), nextIntent(controller.get()).getComponent().getClassName());
    }

    /** The body the server answers to a DataServer call. */
    private static String answer(Consumer<CallBack> request) {
        // The anonymous CallBack cannot assign a local variable, so it writes the body into this
        // one-slot array.
        String[] body = new String[1];
        request.accept(new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                body[0] = new String(responseBody);
            }

            @Override
            public void onFailure(byte[] errorResponse, Throwable error) {
                // A failure is recorded as text too, so the wait below ends and the caller's
                // equality check fails with the error in its message.
                body[0] = "failed " + error;
            }
        });
        // Runs the looper until either callback has filled the slot.
        idleUntil(() -> body[0] != null);
        return body[0];
    }

    @Test
    public void recordUserAndDelFavaReturnTheServersAnswers() {
        // recorduser must return exactly the JSON text the server sends.
        assertEquals("{\"zt\":1,\"text\":\"记录成功\"}", answer(cb -> DataServer.recorduser("r6-phone", cb)));

        login("keeper");
        shelve(4);
        // The favaid comes from list 0 after shelving book 4, so delFava deletes that entry.
        String favaid = favaList(0).get(0).getFavaid();
        assertEquals("{\"zt\":1,\"text\":\"删除成功\"}", answer(cb -> DataServer.delFava(app(), favaid, cb)));
    }
}
