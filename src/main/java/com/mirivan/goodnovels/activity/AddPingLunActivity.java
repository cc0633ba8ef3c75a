/*
 * Lets the user rate a book from one to five stars with five checkboxes and write a review, then
 * posts both to the server. initVariables reads the user id, name and rnd from preferences, and
 * the book ids from the launching intent. onCheckedChanged keeps the star field in step with the
 * one checked box, and onClick checks star and text before initData sends the request. A server
 * "zt" of 1 closes the screen; any other reply only shows the server's text.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torvatec.base.BaseActivity;
import com.torvatec.utils.ToastUtil;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.mirivan.goodnovels.view.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPingLunActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    private MaterialEditText mMetContent;
    private String username;
    private String rnd;
    private String userid;
    private String bid;
    private String bclassid;
    /**
     * "0" means no star is chosen; onClick refuses to send while star holds it, and unchecking a
     * box resets it to this value.
     */
    private String star = "0";
    private CheckBox cb01,cb02,cb03,cb04,cb05;
    private LoadingView loadingView;

    @Override
    protected void initVariables() {
        // Each missing preference falls back to "0" rather than null, so the request is still
        // built when no user is stored.
        userid = SharedPreferencesUtils.getPrefString(this, "userid", "0");
        username = SharedPreferencesUtils.getPrefString(this, "username", "0");
        rnd = SharedPreferencesUtils.getPrefString(this, "rnd", "0");
        Intent intent = getIntent();
        // bid and bclassid come only from the extras that start() puts; if the screen is opened
        // another way they are null.
        bid = intent.getStringExtra("bid");
        bclassid = intent.getStringExtra("bclassid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_ping_lun);
        loadingView = new LoadingView(this);
        initToolBar();
        initUI();
    }

    private void initUI() {
        mMetContent = (MaterialEditText) findViewById(R.id.pl_saytext);
         cb01 = (CheckBox) findViewById(R.id.cb01);
         cb02 = (CheckBox) findViewById(R.id.cb02);
         cb03 = (CheckBox) findViewById(R.id.cb03);
         cb04 = (CheckBox) findViewById(R.id.cb04);
         cb05 = (CheckBox) findViewById(R.id.cb05);

        cb01.setOnCheckedChangeListener(this);
        cb02.setOnCheckedChangeListener(this);
        cb03.setOnCheckedChangeListener(this);
        cb04.setOnCheckedChangeListener(this);
        cb05.setOnCheckedChangeListener(this);

        findViewById(R.id.btnSend).setOnClickListener(this);

    }


    /**
     * Puts the two book ids under the same keys that initVariables reads back.
     */
    public static void start(Context context, String bid, String bclassid) {
        Intent starter = new Intent(context, AddPingLunActivity.class);
        starter.putExtra("bid", bid);
        starter.putExtra("bclassid", bclassid);
        context.startActivity(starter);
    }

    @Override
    protected void loadData() {

    }

    private void initToolBar() {
        TextView mTitle = (TextView) findViewById(R.id.tool_bar_title);
        mTitle.setText("添加评论");
    }
    /**
     * The loading view shown here is dismissed by both callbacks below.
     */
    private void initData(String star, String saytext) {
        loadingView.show();
        Log.e("评论星数",star);
        Log.e("评论内容",saytext);
        DataServer.addpinglun(userid, username, rnd, bid, bclassid, star, saytext, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                loadingView.dismiss();
                final String data=new String(responseBody);
                Log.e("请求添加评论",data);
                JSONObject object = null;
                try {
                    object = new JSONObject(data);
                    // getInt and getString throw JSONException when a key is absent, so a reply
                    // without "zt" or "text" goes to the catch and shows no toast.
                    int zt = object.getInt("zt");
                    String text = object.getString("text");
                    ToastUtil.toastShow(AddPingLunActivity.this,text);
                    // Only zt 1 closes the screen; otherwise the user stays and can edit the text
                    // and send again.
                    if (zt == 1) {
                        finish();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                loadingView.dismiss();
                Log.e("请求添加评论失败", "" + error.getMessage());

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                // Trimmed first, so text made only of spaces counts as empty and surrounding
                // spaces don't count toward the length.
                String content = mMetContent.getText().toString().trim();
                if (star.equals("0")) {
                    ToastUtil.toastShow(this, "请勾选上面评论星数");
                }else if (TextUtils.isEmpty( content)) {
                    ToastUtil.toastShow(this, "评论内容不能为空");
                }else if (content.length() <= mMetContent.getMaxCharacters() && content.length() >= mMetContent.getMinCharacters()) {
                    initData(star, content);
                }else {
                    ToastUtil.toastShow(this,"评论内容长度不符合");
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.cb01:
                // The other boxes are unchecked before star is set. Each setChecked(false) on a
                // box that was checked fires this listener for that box with isChecked false,
                // which writes "0", so assigning afterwards lets the new value win. Moving from
                // box 3 to box 2: box 3's callback sets "0", then star becomes "2".
                if (isChecked){
                    cb02.setChecked(false);
                    cb03.setChecked(false);
                    cb04.setChecked(false);
                    cb05.setChecked(false);
                    star="1";
                }else {
                    // Unchecking the current box leaves no box checked, so star goes back to "0"
                    // and sending is blocked.
                    star="0";
                }
                break;
            case R.id.cb02:
                if (isChecked){
                    cb01.setChecked(false);
                    cb03.setChecked(false);
                    cb04.setChecked(false);
                    cb05.setChecked(false);
                    star="2";
                }else {
                    star="0";
                }
                break;
            case R.id.cb03:
                if (isChecked){
                    cb02.setChecked(false);
                    cb01.setChecked(false);
                    cb04.setChecked(false);
                    cb05.setChecked(false);
                    star="3";
                }else {
                    star="0";
                }
                break;
            case R.id.cb04:
                if (isChecked){
                    cb02.setChecked(false);
                    cb03.setChecked(false);
                    cb01.setChecked(false);
                    cb05.setChecked(false);
                    star="4";
                }else {
                    star="0";
                }
                break;
            case R.id.cb05:
                if (isChecked){
                    cb02.setChecked(false);
                    cb03.setChecked(false);
                    cb04.setChecked(false);
                    cb01.setChecked(false);
                    star="5";
                }else {
                    star="0";
                }
                break;
        }
    }
}
