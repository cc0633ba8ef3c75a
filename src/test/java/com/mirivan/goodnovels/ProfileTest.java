/*
 * Robolectric tests of account editing. The profile screen reached from the mine tab saves
 * nickname, signature and picture. The password screen rejects bad input in a fixed order before
 * the server accepts only the right old password. Results are checked where they are used:
 * preferences, the served picture, the mine tab after resume, and fresh logins with the old and
 * new passwords. submit fills the given field ids with the given values and clicks the button; in
 * the check loop its return value is compared with the expected toast.
 */
package com.mirivan.goodnovels;

import static com.mirivan.goodnovels.AccountTest.LOGIN;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mirivan.goodnovels.activity.ChangePswActivity;
import com.mirivan.goodnovels.activity.LoginActivity;
import com.mirivan.goodnovels.activity.UserInfoActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends WithServer {

    @Test
    public void userInfoSavesNicknameSignatureAndPictureForMine() throws Exception {
        login("reader7");
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        mc.get().findViewById(R.id.rb_mine).performClick();
        // UserInfoActivity is reached through the mine tab as a logged-in user.
        mc.get().findViewById(R.id.tvPersonData).performClick();
        UserInfoActivity info = next(mc.get(), UserInfoActivity.class);
        // Before any edit, both fields show the login name.
        assertEquals("用户名: reader7", text(info, R.id.tvName));
        assertEquals("reader7", text(info, R.id.metTruename));

        info.findViewById(R.id.ivHead).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        byte[] picture = Files.readAllBytes(Paths.get("stubs/server/files/cover.png"));
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The picked URI is backed by cover.png's bytes in the content resolver, then handed back
        // as the RESULT_OK of the pick request.
        shadowOf(app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        submit(info, R.id.btnSave, new int[]{R.id.metTruename, R.id.metSaytext}, "七号读者", "每天读一章");
        idleUntil(info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("七号读者", pref("truename"));
        assertEquals("每天读一章", pref("saytext"));
        // The saved userpic URL must serve exactly the uploaded bytes: readFully needs
        // picture.length bytes, and read() returning -1 shows nothing follows.
        try (DataInputStream in = new DataInputStream(new URL(pref("userpic")).openStream())) {
            byte[] served = new byte[picture.length];
            in.readFully(served);
            assertArrayEquals(picture, served);
            assertEquals(-1, in.read());
        }
        // Pausing and resuming makes the mine tab show the new signature.
        mc.pause().resume();
        assertEquals("每天读一章", text(mc.get(), R.id.tvSaytext));

        // lltUserInfo is a second entry to the same screen, which must now show the saved name.
        mc.get().findViewById(R.id.lltUserInfo).performClick();
        UserInfoActivity again = next(mc.get(), UserInfoActivity.class);
        assertEquals("七号读者", text(again, R.id.metTruename));
        again.findViewById(R.id.tvChangePsw).performClick();
        next(again, ChangePswActivity.class);
    }

    @Test
    public void changePasswordChecksThenOnlyTheNewOneLogsIn() {
        login("reader7");
        ChangePswActivity change = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        int[] form = {R.id.metOpsw, R.id.metNpsw, R.id.metRePsw};
        // Each row is old, new and confirm password, then the expected toast. Rows follow the
        // check order, so every earlier check passes. submit gets the whole four-element row while
        // the form has three ids.
        String[][] checks = {
                {"", "newpass1", "newpass1", "原始密码不能为空"},
                {"secret1", " ", "newpass1", "新密码不能为空"},
                {"secret1", "newpass1", "", "确认密码不能为空"},
                {"12345", "newpass1", "newpass1", "原始密码格式错误"},
                {"secret1", "new pass", "new pass", "新密码格式错误"},
                {"secret1", "newpass1", "12345", "确认密码格式错误"},
                {"secret1", "newpass1", "newpass2", "新密码与确认密码不一致"}};
        for (String[] c : checks) {
            assertEquals(c[3], submit(change, R.id.btnSave, form, c));
        }
        submit(change, R.id.btnSave, form, "secret2", "newpass1", "newpass1");
        // The old password is well formed but wrong, so the server refuses and the screen stays
        // open.
        idleUntilToast("原密码错误");
        assertFalse(change.isFinishing());
        submit(change, R.id.btnSave, form, "secret1", "newpass1", "newpass1");
        idleUntil(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // After the change, the old password must fail and the new one must log in.
        submit(login, R.id.btnLogin, LOGIN, "reader7", "secret1");
        idleUntilToast("登录失败！！！");
        submit(login, R.id.btnLogin, LOGIN, "reader7", "newpass1");
        idleUntil(login::isFinishing);
        // No recorded request may contain "password="; the request list doubles as the failure
        // message.
        assertFalse(server.requests.toString(), server.requests.toString().contains("password="));
    }
}
