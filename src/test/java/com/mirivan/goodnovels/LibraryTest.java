package com.mirivan.goodnovels;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirivan.goodnovels.activity.SplashActivity;
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.torvatec.base.SettingActivity;
import com.torvatec.base.WebActivity;
import com.torvatec.beans.SzBean;
import com.torvatec.utils.GsonUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class LibraryTest extends WithServer {

    /** Clicks, then runs what is due (dialog buttons hand their clicks on through the looper). */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static AlertDialog dialogAfter(Runnable action) {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void toast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static SettingActivity setting(Intent intent) {
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void webScreenShowsItsPageAndItsSettingsCheckUpdatesAndLogOutOfBoth() {
        String kgUrl = DataServer.URL_SZ;
        SzBean sz = GsonUtil.buildGson().fromJson(call("/data.json", ""), SzBean.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.start(from, kgUrl, sz, "活动", server.url() + "/index.json");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("活动", ((TextView) web.findViewById(R.id.tv_web_title)).getText().toString());
        assertEquals(server.url() + "/index.json", shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());

        click(web.findViewById(R.id.tv_web_setting));
        SettingActivity setting = setting(shadowOf(web).getNextStartedActivity());
        server.vo = 2;
        AlertDialog upgrade = dialogAfter(() -> click(setting.findViewById(R.id.tv_UpData)));
        assertEquals(sz.info.feature, ((TextView) upgrade.findViewById(android.R.id.message)).getText().toString());
        click(upgrade.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent install = nextIntent(setting);
        assertEquals("application/vnd.android.package-archive", install.getType());
        server.vo = 1;
        click(setting.findViewById(R.id.tv_UpData));
        toast("已是最新版本！");

        click(setting.findViewById(R.id.btn_Out));
        assertTrue(setting.isFinishing());
        assertTrue(web.isFinishing());
    }

    @Test
    public void settingsClearTheCacheAndReportBadOrMissingAnswers() throws Exception {
        Files.write(new File(app().getCacheDir(), "page.html").toPath(), new byte[4096]);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SettingActivity.start(from, server.url() + "/index.json");
        SettingActivity setting = setting(shadowOf(from).getNextStartedActivity());
        TextView label = setting.findViewById(R.id.tv_qchc);
        assertEquals("清除缓存(" + SettingActivity.getFileSize(setting) + ")", label.getText().toString());
        assertFalse(label.getText().toString().contains("0.0MB"));
        click(label);
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("清除缓存(0.0MB)", label.getText().toString());
        assertFalse(new File(app().getCacheDir(), "page.html").exists());

        click(setting.findViewById(R.id.tv_UpData));
        toast("服务器错误");
        SettingActivity missing = setting(new Intent(app(), SettingActivity.class).putExtra("kgurl", server.url() + "/none.json"));
        click(missing.findViewById(R.id.tv_UpData));
        toast("请求地址不存在(404)");
    }

    @Test
    public void offlineStartAsksForTheNetworkAndGoesOnOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("网络未连接", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());

        AlertDialog again = dialogAfter(() -> controller.stop().restart());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        click(again.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(MainActivity.class.getName(), nextIntent(controller.get()).getComponent().getClassName());
    }

    /** The body the server answers to a DataServer call. */
    private static String answer(Consumer<CallBack> request) {
        String[] body = new String[1];
        request.accept(new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                body[0] = new String(responseBody);
            }

            @Override
            public void onFailure(byte[] errorResponse, Throwable error) {
                body[0] = "failed " + error;
            }
        });
        idleUntil(() -> body[0] != null);
        return body[0];
    }

    @Test
    public void recordUserAndDelFavaReturnTheServersAnswers() {
        assertEquals("{\"zt\":1,\"text\":\"记录成功\"}", answer(cb -> DataServer.recorduser("r6-phone", cb)));
        assertEquals("{\"zt\":1,\"text\":\"设备已记录\"}", answer(cb -> DataServer.recorduser("r6-phone", cb)));

        login("keeper");
        String session = "&userid=" + SharedPreferencesUtils.getPrefString(app(), "userid", "")
                + "&username=keeper&rnd=" + SharedPreferencesUtils.getPrefString(app(), "rnd", "");
        call("/e/member/doaction.php", "enews=AddFava&cid=0&bid=4&bclassid=0&zjid=0&zjclassid=0" + session);
        String favaid = GsonUtil.buildGson().fromJson(call("/e/member/doaction.php", "enews=GetFavaList&cid=0&page=1" + session),
                BookCase.class).getInfo().getList().get(0).getFavaid();
        assertEquals("{\"zt\":1,\"text\":\"删除成功\"}", answer(cb -> DataServer.delFava(app(), favaid, cb)));
        assertEquals("{\"zt\":0,\"text\":\"记录不存在\"}", answer(cb -> DataServer.delFava(app(), favaid, cb)));
    }
}
