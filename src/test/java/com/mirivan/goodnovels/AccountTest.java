/*
 * Robolectric tests of registering, logging in, daily check-in and signing out, each driven by
 * clicking the real views of MainActivity, LoginActivity and RegistActivity. Checks read toasts
 * and dialogs through Robolectric shadows, stored values through pref, and the server's own
 * answers through call. This lets a test compare what the screens store with what the server
 * reports. Several steps send asynchronous requests, so the tests wait with the idleUntil helpers
 * before asserting on the result.
 */
package com.mirivan.goodnovels;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.mirivan.goodnovels.activity.LoginActivity;
import com.mirivan.goodnovels.activity.RegistActivity;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.mirivan.goodnovels.view.LoadingView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends WithServer {
    /**
     * Field ids in the order values are typed into them, so each case lists account, password and
     * confirmation in that order.
     */
    static final int[] REGIST = {R.id.metAccount, R.id.metPassword, R.id.metRePassword};
    static final int[] LOGIN = {R.id.metAccount, R.id.metPassword};

    @Test
    public void registerChecksInOrderShowsTheAgreementAndTheServersText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.lltUserInfo).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.tvRegist).performClick();
        RegistActivity regist = next(login, RegistActivity.class);

        // Checks come in order. A blank account (a single space counts as blank) is reported
        // before anything about the passwords, and the confirmation is checked last.
        assertEquals("账号不能为空", submit(regist, R.id.btnRegist, REGIST, " ", "secret1", "secret1"));
        assertEquals("密码不能为空", submit(regist, R.id.btnRegist, REGIST, "reader7", "", "secret1"));
        assertEquals("请再次输入密码", submit(regist, R.id.btnRegist, REGIST, "reader7", "secret1", ""));

        regist.findViewById(R.id.tv_xieyi).performClick();
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertEquals(1, countViewsWithText(agreement.getWindow().getDecorView(), "用户协议"));
        agreement.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's button work runs as messages on the main looper, so the looper is idled
        // before isShowing is checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(agreement.isShowing());

        // All three values are valid now, so the request goes out and the screen closes after the
        // success toast.
        submit(regist, R.id.btnRegist, REGIST, "reader7", "secret1", "secret1");
        idleUntilToast("注册成功");
        assertTrue(regist.isFinishing());

        // A fresh screen reusing the taken name: the server refuses it, and the screen stays open
        // for another try.
        RegistActivity again = Robolectric.buildActivity(RegistActivity.class).setup().get();
        submit(again, R.id.btnRegist, REGIST, "reader7", "other12", "other12");
        idleUntilToast("用户名已存在");
        assertFalse(again.isFinishing());
    }

    @Test
    public void loginFromMineStoresTheUserAndMineShowsIt() throws Exception {
        // Registers straight through the server so this test starts from an existing account,
        // without the register screen.
        call("/e/member/doaction.php", "enews=register&username=reader7&password=secret1&repassword=secret1&truename=七号");
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        mc.get().findViewById(R.id.rb_mine).performClick();
        mc.get().findViewById(R.id.lltUserInfo).performClick();
        LoginActivity login = next(mc.get(), LoginActivity.class);

        assertEquals("账号不能为空", submit(login, R.id.btnLogin, LOGIN, "", "secret1"));
        assertEquals("密码不能为空", submit(login, R.id.btnLogin, LOGIN, "reader7", " "));
        submit(login, R.id.btnLogin, LOGIN, "reader7", "secret2");
        idleUntilToast("登录失败！！！");
        assertFalse(login.isFinishing());
        submit(login, R.id.btnLogin, LOGIN, "reader7", "secret1");
        // Login success is seen as the screen finishing; no toast text is asserted for it.
        idleUntil(login::isFinishing);

        JSONObject user = userInfo("reader7");
        // Each stored field must equal the server's login answer for the same user.
        for (String key : new String[]{"userid", "username", "truename", "groupname", "pid", "integral"}) {
            assertEquals(user.getString(key), pref(key));
        }
        // rnd must be stored non-empty, while the password is stored as an empty string and
        // saytext as the fixed greeting.
        assertFalse(pref("rnd").isEmpty());
        assertEquals("", pref("password"));
        assertEquals("开启快乐阅读吧！", pref("saytext"));
        // The picture is stored after going through DataServer.gethttps, not as the server sent
        // it.
        assertEquals(DataServer.gethttps(user.getString("userpic")), pref("userpic"));
        assertTrue(SharedPreferencesUtils.getPrefBoolean(app(), "refresh", false));

        // After a pause and resume, the mine page shows the stored user, each label with its fixed
        // prefix.
        mc.pause().resume();
        assertEquals("用户名: reader7", text(mc.get(), R.id.tvName));
        assertEquals("等级: " + user.getString("groupname"), text(mc.get(), R.id.tvGroupName));
        assertEquals("开启快乐阅读吧！", text(mc.get(), R.id.tvSaytext));
        assertEquals("当前总积分" + user.getString("integral"), text(mc.get(), R.id.tvScore));
    }

    @Test
    public void checkInOnceADayFromMineAndTheBookshelf() throws Exception {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        // While logged out, the home check-in shows a dialog whose positive button starts
        // LoginActivity, while the mine page's button only toasts.
        main.findViewById(R.id.tv_qiandao).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, countViewsWithText(prompt.getWindow().getDecorView(), "请先登录"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextIntent(main).getComponent().getClassName());
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.btn_qiandao).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // From here on, the same MainActivity, created while logged out, is used after logging in.
        login("reader7");
        main.findViewById(R.id.btn_qiandao).performClick();
        // The popup is not a dialog, so shown counts across all windows until exactly one view
        // shows 签到成功.
        idleUntil(() -> shown("签到成功") == 1);
        // Right after the check-in the score label reads 当前总积分是 with the new total; after a pause
        // and resume it is rebuilt as 当前总积分 without 是.
        assertEquals("当前总积分是" + userInfo("reader7").getString("integral"), text(main, R.id.tvScore));
        mc.pause().resume();
        assertEquals("当前总积分" + userInfo("reader7").getString("integral"), text(main, R.id.tvScore));
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.tv_qiandao).performClick();
        // A second check-in on the same day, from home, is refused with the server's text and
        // shows no second popup.
        idleUntilToast("今天已经签到过了");
        assertEquals(1, shown("签到成功"));

        // Answers that come after the screen is gone are dropped.
        main.findViewById(R.id.tv_qiandao).performClick();
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.btn_qiandao).performClick();
        // Both check-in requests are still open when the activity is destroyed; finishing them
        // afterwards must not throw.
        mc.pause().stop().destroy();
        idleUntilRequestsDone();
    }

    @Test
    public void signOutAfterConfirmingClearsTheUserButPid() throws Exception {
        login("reader7");
        // The check-in request is captured with the session while logged in, so it can be replayed
        // after signing out.
        String checkIn = "enews=DoSign" + session();
        String pid = pref("pid");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.btnSignOut).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, countViewsWithText(confirm.getWindow().getDecorView(), "是否退出登录?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntilToast("退出成功");

        // Sign-out empties every user key, password and rnd included, but keeps pid.
        for (String key : new String[]{"userid", "password", "username", "truename", "groupname", "rnd", "saytext", "userpic"}) {
            assertEquals(key, "", pref(key));
        }
        assertEquals(pid, pref("pid"));
        assertEquals("请登录", text(main, R.id.tvName));
        assertEquals("我的积分", text(main, R.id.tvScore));
        // Replaying the earlier check-in now gets zt 0, so sign-out also ended the session on the
        // server.
        assertEquals(0, new JSONObject(call("/e/member/doaction.php", checkIn)).getInt("zt"));
    }

    @Test
    public void formatRulesOfRegisterAndLogin() {
        // Each row is account, password, confirmation and expected toast. Accounts of 3 or 21
        // characters or in Chinese fail, as do passwords of 5 or 17 characters or with a space. A
        // confirmation in a bad format is reported on its own.
        String[][] refused = {
                {"abc", "secret1", "secret1", "账号格式错误"},
                {"a12345678901234567890", "secret1", "secret1", "账号格式错误"},
                {"读者七号", "secret1", "secret1", "账号格式错误"},
                {"reader", "12345", "12345", "密码格式错误"},
                {"reader", "12345678901234567", "12345678901234567", "密码格式错误"},
                {"reader", "pass word", "pass word", "密码格式错误"},
                {"reader", "secret1", "12345", "确认密码格式错误"}};
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (String[] c : refused) {
            assertEquals(c[0] + " " + c[1], c[3], submit(regist, R.id.btnRegist, REGIST, c));
            // Login has no confirmation field, so only rows whose two passwords match are replayed
            // there; the confirmation row is register-only.
            if (c[1].equals(c[2])) {
                assertEquals(c[0] + " " + c[1], c[3], submit(login, R.id.btnLogin, LOGIN, c));
            }
        }
        // The accepted cases reach both length limits (4 and 20 account characters, 6 and 16
        // password characters) and show that spaces around the account are not an error.
        String[][] accepted = {{"abcd", "123456"}, {"A_b_c_d_e_f_g_h_i_j9", "!@#$%^&*()_+-=[]"}, {" User_01 ", "pass.w0rd"}};
        for (String[] c : accepted) {
            // A case counts as accepted when no check toast appears and the loading dialog is up.
            assertTrue(c[0] + " " + c[1], sends(regist, R.id.btnRegist, REGIST, c[0], c[1], c[1]));
            assertTrue(c[0] + " " + c[1], sends(login, R.id.btnLogin, LOGIN, c));
        }
    }

    /** Types values, taps button and tells whether the request went out: no check toast, the loading view shows. */
    private static boolean sends(Activity a, int button, int[] fields, String... values) {
        for (int i = 0; i < fields.length; i++) {
            ((EditText) a.findViewById(fields[i])).setText(values[i]);
        }
        // Counting toasts before and after the click tells a new check toast from older ones.
        int shown = ShadowToast.shownToastCount();
        a.findViewById(button).performClick();
        // Checked right after the click, before the looper runs, while the loading view from this
        // click is the latest dialog.
        boolean sent = ShadowToast.shownToastCount() == shown && ShadowDialog.getLatestDialog() instanceof LoadingView
                && ShadowDialog.getLatestDialog().isShowing();
        // Lets the request finish so it does not spill into the next case.
        idleUntilRequestsDone();
        return sent;
    }

    /** The server's login answer for name, logged in with secret1. */
    private JSONObject userInfo(String name) throws Exception {
        // Logs in again to read the server's current profile, so score checks compare against the
        // fresh integral.
        return new JSONObject(call("/e/member/doaction.php", "enews=login&username=" + name + "&password=secret1"))
                .getJSONObject("info");
    }

    /** How many views of all open windows (popups included) show text. */
    private static int shown(String text) {
        int n = 0;
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Walks the window manager's root views by name rather than the activity's own view tree,
        // which a PopupWindow does not belong to.
        for (String name : windows.getViewRootNames()) {
            n += countViewsWithText(windows.getRootView(name), text);
        }
        return n;
    }
}
