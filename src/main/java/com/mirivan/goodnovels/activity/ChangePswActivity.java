/*
 * Lets the user change their password: ButterKnife binds three text fields, and the save button's
 * onClick checks them before calling the server. The checks run in a fixed order: each field
 * non-empty, each matching RegexValidateUtil.checkPassWord, then new equal to confirm. The first
 * failure shows its own toast and stops the rest. On a reply, the server's "text" is shown and zt
 * 1 closes the screen.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvatec.base.BaseActivity;
import com.torvatec.utils.ToastUtil;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.RegexValidateUtil;
import com.mirivan.goodnovels.view.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePswActivity extends BaseActivity {

    @Bind(R.id.metOpsw)
    MaterialEditText mMetOpsw;
    @Bind(R.id.metNpsw)
    MaterialEditText mMetNpsw;
    @Bind(R.id.metRePsw)
    MaterialEditText mMetRePsw;
    @Bind(R.id.btnSave)
    Button mBtnSave;
    private LoadingView mLoadingView;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_psw);
        mLoadingView = new LoadingView(this);
        // Binding must come after setContentView because it looks the views up in the inflated
        // layout; before it the @Bind fields are null.
        ButterKnife.bind(this);
        initToolBar();

    }

    @Override
    protected void loadData() {

    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ChangePswActivity.class);
        context.startActivity(starter);
    }

    //初始化Toolbar
    private void initToolBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Shows the up arrow; the listener below sends its click to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @OnClick(R.id.btnSave)
    public void onClick() {
        String oldPassWord = mMetOpsw.getText().toString().trim();
        String newPassWord = mMetNpsw.getText().toString().trim();
        String rePassWord = mMetRePsw.getText().toString().trim();
        // The fields were trimmed, so input made only of spaces fails the empty check.
        if (TextUtils.isEmpty(oldPassWord)) {
            ToastUtil.toastShow(this, "原始密码不能为空");
        } else if (TextUtils.isEmpty(newPassWord)) {
            ToastUtil.toastShow(this, "新密码不能为空");

        } else if (TextUtils.isEmpty(rePassWord)) {
            ToastUtil.toastShow(this, "确认密码不能为空");

        } else {

            if (!RegexValidateUtil.checkPassWord(oldPassWord)) {
                ToastUtil.toastShow(this, "原始密码格式错误");

            }else if (!RegexValidateUtil.checkPassWord(newPassWord)){
                ToastUtil.toastShow(this,"新密码格式错误");

            }else if (!RegexValidateUtil.checkPassWord(rePassWord)){
                ToastUtil.toastShow(this,"确认密码格式错误");
            }else if (!TextUtils.equals(newPassWord,rePassWord)){
                ToastUtil.toastShow(this,"新密码与确认密码不一致");
            }else {
                mLoadingView.show();
                // All three values are sent, including the confirmation already checked equal to
                // the new password.
                DataServer.changePassWord(this, oldPassWord, newPassWord, rePassWord, new CallBack() {
                    @Override
                    public void onSuccess(byte[] responseBody) {
                        mLoadingView.dismiss();
                        try {
                            String data=new String(responseBody);
                            Log.e("ssssssss",data);

                            JSONObject jobj = new JSONObject(data);
                            // optString and optInt return "" and 0 for missing keys, so such a
                            // reply shows an empty toast and the screen stays open; only a reply
                            // that isn't JSON reaches the catch.
                            ToastUtil.toastShow(ChangePswActivity.this, jobj.optString("text"));
                            if (jobj.optInt("zt") == 1) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.toastShow(ChangePswActivity.this, "数据错误");
                        }

                    }

                    @Override
                    public void onFailure(byte[] responseBody, Throwable error) {
                        // Only the loading view is dismissed here.
                        mLoadingView.dismiss();

                    }
                });
            }
        }
    }
}
