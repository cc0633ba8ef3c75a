/*
 * Sends a two-field form made of a contact value and a message. The send button checks that both
 * trimmed values are non-empty and that the message length lies within its MaterialEditText's min
 * and max character limits. It then calls DataServer.jibao under a loading view and shows the
 * "text" field of the JSON reply. A network failure only dismisses the loader and logs the error.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvatec.base.BaseActivity;
import com.torvatec.utils.ToastUtil;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.view.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class JuBaoActivity extends BaseActivity {

    @Bind(R.id.met_2)
    MaterialEditText mMet_2;
    @Bind(R.id.metContent)
    MaterialEditText mMetContent;
    @Bind(R.id.btnSend)
    Button mBtnSend;
    private LoadingView mLoadingView;

    public static void start(Context context) {
        Intent starter = new Intent(context, JuBaoActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jubao);
        mLoadingView = new LoadingView(this);
        // ButterKnife.bind has to follow setContentView so the bound ids exist in the view tree.
        ButterKnife.bind(this);
        initToolBar();
    }

    @Override
    protected void loadData() {

    }

    private void initToolBar() {
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @OnClick({ R.id.btnSend})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnSend:
                String phone = mMet_2.getText().toString().trim();
                String content = mMetContent.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    ToastUtil.toastShow(this,"联系人电话不能为空");
                    return;
                }
                if (TextUtils.isEmpty(content)){
                    ToastUtil.toastShow(this,"意见反馈内容不能为空");
                    return;
                }
                // The trimmed length is checked against the field's own limits. For example, with
                // a minimum of 10, a message of 9 characters after trimming is rejected, even if
                // spaces made it longer before trimming.
                if (!(content.length()<=mMetContent.getMaxCharacters()&&content.length()>=mMetContent.getMinCharacters())){
                    ToastUtil.toastShow(this,"意见反馈内容长度不符合");
                    return;
                }
                mLoadingView.show();
                DataServer.jibao(this, phone, content, new CallBack() {
                    @Override
                    public void onSuccess(byte[] responseBody) {
                        mLoadingView.dismiss();
                        try {
                            // A reply that is not a JSON object falls into the catch and shows a
                            // generic error toast instead of the server text.
                            String data = new String(responseBody);
                            JSONObject jobj = new JSONObject(data);
                            ToastUtil.toastShow(JuBaoActivity.this, jobj.optString("text"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.toastShow(JuBaoActivity.this, "数据错误");
                        }
                    }

                    @Override
                    public void onFailure(byte[] responseBody, Throwable error) {
                        // No toast is shown here, so the user only sees the loader disappear.
                        mLoadingView.dismiss();
                        Log.e("意见反馈请求失败", "" + error.getMessage());
                    }
                });

                break;

        }
    }


}
