/*
 * Logs a user in. The login button validates the trimmed account and password for emptiness and
 * format, then sends them with the stored pid through DataServer.login0. When zt is 1, it copies
 * the returned user fields into shared preferences and closes. The pid is read once in
 * initVariables from preferences, defaulting to "0", and is replaced by the server's pid on
 * success. The register text opens RegistActivity instead.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvatec.base.BaseActivity;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.beans.UserBean;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.RegexValidateUtil;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.mirivan.goodnovels.view.LoadingView;

/**
 *登录
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.metAccount)
    MaterialEditText mMetAccount;
    @Bind(R.id.metPassword)
    MaterialEditText mMetPassword;
    @Bind(R.id.btnLogin)
    Button mBtnLogin;
    @Bind(R.id.tvRegist)
    TextView mTvRegist;

    private String pid;

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initVariables() {
        // Read before any login attempt so it can be sent with the credentials; "0" when nothing
        // was stored.
        pid = SharedPreferencesUtils.getPrefString(this,"pid","0");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        // Binding must come after setContentView so the annotated ids can be found.
        ButterKnife.bind(this);
        initToolBar();
    }

    @Override
    protected void loadData() {

    }

    private void initToolBar() {
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        title.setText("登录");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @OnClick({R.id.btnLogin, R.id.tvRegist})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnLogin:
                String account = mMetAccount.getText().toString().trim();
                final String passWord = mMetPassword.getText().toString().trim();
                // The checks run in order and stop at the first failure. Emptiness is tested
                // before format, so an empty field gets its own message rather than a format
                // error.
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.toastShow(this, "账号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(passWord)) {
                    ToastUtil.toastShow(this, "密码不能为空");
                    return;
                }
                if (!RegexValidateUtil.checkAccount(account)) {
                    ToastUtil.toastShow(this, "账号格式错误");
                    return;
                }
                if (!RegexValidateUtil.checkPassWord(passWord)) {
                    ToastUtil.toastShow(this, "密码格式错误");
                    return;
                }
                // A new loading view is created for each attempt and dismissed in both callbacks.
                final LoadingView loadingView = new LoadingView(this);
                loadingView.show();
                DataServer.login0(account, passWord,pid, new CallBack() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onSuccess(byte[] responseBody) {
                        loadingView.dismiss();
                        String data = new String(responseBody);
                        Log.e("登录返回数据", "" + data);
                        // Only zt == 1 counts as success. Any other value shows a generic failure
                        // toast and keeps the screen open for another try.
                        UserBean userBean = GsonUtil.buildGson().fromJson(data, UserBean.class);
                        if (userBean.getZt() == 1) {
                            // The refresh flag is set first. Each user field is then stored under
                            // its own key: userpic goes through DataServer.gethttps, and integral
                            // is stored as text.
                            SharedPreferencesUtils.setPrefBoolean(LoginActivity.this,"refresh",true);
                            UserBean.InfoBean info = userBean.getInfo();
                            ToastUtil.toastShow(LoginActivity.this, "登录成功");
                            SharedPreferencesUtils.setPrefString(LoginActivity.this, "userid", info.getUserid());
                            SharedPreferencesUtils.setPrefString(LoginActivity.this, "username", info.getUsername());
                            SharedPreferencesUtils.setPrefString(LoginActivity.this, "truename", info.getTruename());
                            SharedPreferencesUtils.setPrefString(LoginActivity.this, "rnd", info.getRnd());
                            SharedPreferencesUtils.setPrefString(LoginActivity.this, "groupname", info.getGroupname());
                            // saytext is reset to a fixed greeting on every successful login
                            // rather than taken from the response.
                            SharedPreferencesUtils.setPrefString(LoginActivity.this,"saytext","开启快乐阅读吧！");
                            SharedPreferencesUtils.setPrefString(LoginActivity.this,"userpic", DataServer.gethttps(info.getUserpic()));
                            SharedPreferencesUtils.setPrefString(LoginActivity.this,"pid",info.getPid());
                            SharedPreferencesUtils.setPrefString(LoginActivity.this,"integral",info.getIntegral()+"");
                            loadingView.dismiss();
                            // Closing returns to whichever screen started the login; no result is
                            // passed back.
                            finish();
                        } else {
                            ToastUtil.toastShow(LoginActivity.this, "登录失败！！！");
                        }
                    }

                    @Override
                    public void onFailure(byte[] responseBody, Throwable error) {
                        loadingView.dismiss();
                        ToastUtil.toastShow(LoginActivity.this, "后台数据请求失败");
                    }
                });
                break;

            case R.id.tvRegist:
                // Opens registration without finishing this screen.
                RegistActivity.start(this);
                break;
        }
    }


}
