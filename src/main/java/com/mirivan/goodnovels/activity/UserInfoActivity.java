/*
 * Profile editor. loadData fills the form from the stored preferences. Picking a head picture goes
 * through the system content picker and a copy kept in the cache dir. save sends nickname,
 * signature and the picked file through DataServer.changeInfo. When the answer has zt 1, the new
 * values are written back under the same preference keys and the screen closes; any other answer
 * leaves the form open with the server's text. mHeadFile is the only state that links the picker
 * result to save.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.ImageLoader;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.mirivan.goodnovels.view.LoadingView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.torvatec.base.BaseActivity;
import com.torvatec.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料: shows the user name and edits nickname, signature and head picture; also opens the
 * password change.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matches the picker result in onActivityResult to the launch in onClick; results with any
     * other request code are ignored.
     */
    private static final int REQUEST_PICTURE = 1;

    private CircleImageView mIvHead;
    private MaterialEditText mMetTruename;
    private MaterialEditText mMetSaytext;
    private LoadingView mLoadingView;
    /**
     * The picked head picture copied into the cache, or null while none was picked.
     */
    private File mHeadFile;

    public static void start(Context context) {
        Intent starter = new Intent(context, UserInfoActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
        // A single loading view: save shows it before the request, and both callbacks dismiss it.
        mLoadingView = new LoadingView(this);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("个人资料");
        mIvHead = (CircleImageView) findViewById(R.id.ivHead);
        mMetTruename = (MaterialEditText) findViewById(R.id.metTruename);
        mMetSaytext = (MaterialEditText) findViewById(R.id.metSaytext);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        findViewById(R.id.tvChangePsw).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        ((TextView) findViewById(R.id.tvName)).setText("用户名: " + SharedPreferencesUtils.getPrefString(this, "username", ""));
        // The fields start with the stored values, so saving without edits sends the same nickname
        // and signature back.
        mMetTruename.setText(SharedPreferencesUtils.getPrefString(this, "truename", ""));
        mMetSaytext.setText(SharedPreferencesUtils.getPrefString(this, "saytext", ""));
        String userPic = SharedPreferencesUtils.getPrefString(this, "userpic", "");
        // With no stored picture, the layout's own image stays; otherwise the stored address is
        // loaded with icon_head passed as the fallback.
        if (!TextUtils.isEmpty(userPic)) {
            ImageLoader.LoaderNet(this, userPic, mIvHead, R.mipmap.icon_head);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ivHead:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICTURE);
                break;
            case R.id.tvChangePsw:
                ChangePswActivity.start(this);
                break;
            case R.id.btnSave:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, cancelled picks and results without a uri leave mHeadFile
        // as it was.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // A new name for every pick, so Glide does not show a cached older picture.
        File file = new File(getCacheDir(), "userpic_" + System.currentTimeMillis() + ".jpg");
        // Copies the picked content in 8192-byte chunks until read returns -1, which marks the end
        // of the stream.
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            Log.e("头像读取失败", e.getMessage() + "");
            ToastUtil.toastShow(this, "图片读取失败");
            // On a read error mHeadFile is not replaced, so save still sends the previous pick, or
            // null if there was none.
            return;
        }
        mHeadFile = file;
        // This only previews the copy; nothing is uploaded until the save button calls save.
        Glide.with(this).load(file).dontAnimate().into(mIvHead);
    }

    private void save() {
        // Both values are trimmed, so " abc " is stored and sent as "abc"; empty values are sent
        // too.
        final String truename = mMetTruename.getText().toString().trim();
        final String saytext = mMetSaytext.getText().toString().trim();
        mLoadingView.show();
        // mHeadFile is null when no picture was picked on this screen.
        DataServer.changeInfo(this, mHeadFile, truename, saytext, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                String data = new String(responseBody);
                Log.e("个人资料修改返回数据", data);
                try {
                    JSONObject jobj = new JSONObject(data);
                    // optInt gives 0 when zt is missing or not a number, so such an answer takes
                    // the else branch and the screen stays open.
                    if (jobj.optInt("zt") == 1) {
                        // The stored values are the trimmed ones that were sent, not values read
                        // from the answer.
                        SharedPreferencesUtils.setPrefString(UserInfoActivity.this, "truename", truename);
                        SharedPreferencesUtils.setPrefString(UserInfoActivity.this, "saytext", saytext);
                        JSONObject info = jobj.optJSONObject("info");
                        // The stored picture changes only when the answer carries a non-empty
                        // userpic, and it is stored after DataServer.gethttps because loadData
                        // passes the stored value straight to the image loader.
                        if (info != null && !TextUtils.isEmpty(info.optString("userpic"))) {
                            SharedPreferencesUtils.setPrefString(UserInfoActivity.this, "userpic", DataServer.gethttps(info.optString("userpic")));
                        }
                        ToastUtil.toastShow(UserInfoActivity.this, jobj.optString("text"));
                        finish();
                    } else {
                        ToastUtil.toastShow(UserInfoActivity.this, jobj.optString("text"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON was already handled as success by the callback, so
                    // the loading view is gone; the user gets a toast and the form stays open.
                    e.printStackTrace();
                    ToastUtil.toastShow(UserInfoActivity.this, "数据错误");
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
                // A failed request is only logged; no toast is shown and the form stays filled so
                // the user can save again.
                Log.e("个人资料修改失败", error.getMessage() + "");
            }
        });
    }
}
