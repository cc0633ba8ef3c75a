/*
 * Registration screen. It reads a stored pid at start and binds the form fields through
 * ButterKnife. When the register button is pressed, it checks the inputs in a fixed order and
 * sends them with DataServer.regist0. A loading view covers the wait and is dismissed on both
 * success and failure, and the screen closes only when the reply's zt is 1. The tv_xieyi text
 * opens a dialog built from the dialog_xieyi layout, and the toolbar back icon finishes the
 * activity.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.mirivan.goodnovels.view.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册Activity
 */
public class RegistActivity extends BaseActivity {
    /**
     * Read from shared preferences in initVariables with default "0" and sent unchanged with every
     * registration request.
     */
    private String pid;

    @Bind(R.id.metAccount)
    MaterialEditText mMetAccount;
    @Bind(R.id.metPassword)
    MaterialEditText mMetPassword;
    @Bind(R.id.metRePassword)
    MaterialEditText mMetRePassword;
    @Bind(R.id.btnRegist)
    Button mBtnRegist;
    @Bind(R.id.metruename)
    MaterialEditText metruename;
    @Bind(R.id.tv_xieyi)
    TextView tvxieyi;

    /**
     * Starts the screen with no extras; nothing is returned to the caller.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RegistActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initVariables() {
        pid = SharedPreferencesUtils.getPrefString(this, "pid", "0");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind and initToolBar, because both look
        // views up in this layout.
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        initToolBar();
    }

    @Override
    protected void loadData() {
    }

    /**
     * tool_bar_title and iv_back are looked up by id in activity_regist; the back icon just
     * finishes the activity.
     */
    private void initToolBar(){
        TextView title = (TextView)findViewById(R.id.tool_bar_title);
        ImageView back = (ImageView)findViewById(R.id.iv_back);
        title.setText("注册");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegistActivity.this.finish();
            }
        });

    }

    /**
     * Shared handler for both bound ids, chosen by view id.
     */
    @OnClick({R.id.btnRegist,R.id.tv_xieyi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_xieyi:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View mView = LayoutInflater.from(this).inflate(R.layout.dialog_xieyi,null);
                // The inflated layout is used as the dialog's custom title, and the single
                // negative button has a null listener, so it only closes the dialog.
                builder.setCustomTitle(mView).setNegativeButton("确定", null).show();
                break;
            case R.id.btnRegist:
                // Every field is trimmed, so input of only spaces counts as empty; truename has no
                // check and may be sent empty.
                final String account = mMetAccount.getText().toString().trim();
                String password = mMetPassword.getText().toString().trim();
                String rePassWord = mMetRePassword.getText().toString().trim();
                String truename = metruename.getText().toString().trim();
                // The checks stop at the first failure, so only one toast shows. Empty fields are
                // tested first, then the formats of account, password and confirmation.
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.toastShow(this, "账号不能为空");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.toastShow(this, "密码不能为空");
                } else if (TextUtils.isEmpty(rePassWord)) {
                    ToastUtil.toastShow(this, "请再次输入密码");
                } else if (!RegexValidateUtil.checkAccount(account)) {
                    ToastUtil.toastShow(this, "账号格式错误");
                } else if (!RegexValidateUtil.checkPassWord(password)) {
                    ToastUtil.toastShow(this, "密码格式错误");
                } else if (!RegexValidateUtil.checkPassWord(rePassWord)) {
                    ToastUtil.toastShow(this, "确认密码格式错误");
                } else {
                    // A new loading view is made for each submission and captured as final so both
                    // callbacks can dismiss it.
                    final LoadingView mLoadingView = new LoadingView(RegistActivity.this);
                    mLoadingView.show();
                    DataServer.regist0(account, password, rePassWord, truename,pid, new CallBack() {
                        @Override
                        public void onSuccess(byte[] responseBody) {
                            mLoadingView.dismiss();
                            try {
                                String data = new String(responseBody);
                                Log.e("请求注册接口成功", data);
                                JSONObject jobj = new JSONObject(data);
                                // The server's text is toasted whatever zt is; optString yields an
                                // empty string when the key is missing.
                                String text = jobj.optString("text");
                                ToastUtil.toastShow(RegistActivity.this, text);

                                // optInt returns 0 when zt is missing or not a number, so only an
                                // explicit 1 closes the screen; any other value leaves the form
                                // open for correction.
                                if (jobj.optInt("zt") == 1) {
                                    finish();
                                }
                            } catch (JSONException e) {
                                // A body that is not JSON ends here; the loading view was already
                                // dismissed above, so only the error toast remains.
                                e.printStackTrace();
                                Log.e("注册异常", "异常", e);
                                ToastUtil.toastShow(RegistActivity.this, "数据错误");
                            }
                        }

                        @Override
                        public void onFailure(byte[] responseBody, Throwable error) {
                            mLoadingView.dismiss();
                            // Concatenating with "" means a null message is logged as the text
                            // "null".
                            Log.e("请求注册接口失败", "" + error.getMessage());
                            ToastUtil.toastShow(RegistActivity.this, "后台数据请求失败");
                        }
                    });
                }
                break;
        }

    }


    /**
     * Both overrides only call through to super.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
