/*
 * Shows the books on the shelf in a three-column grid and deletes a book from the server when it
 * is tapped. The shelf is read from JSON cached in preferences under "goodnovels1". An empty
 * cache, or a cached zt other than 1, leaves the list empty and opens a dialog that offers to
 * close the screen. A tap sends the item's favaid; when the server answers zt 1 the item leaves
 * the list and a "refresh" flag is stored in preferences.
 */
package com.mirivan.goodnovels.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.torvatec.base.BaseActivity;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.RecyclerViewDecoration;
import com.torvatec.utils.ToastUtil;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.adapter.DeleteAdapter01;
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.mirivan.goodnovels.view.LoadingView;
import com.mirivan.goodnovels.view.ShowBannerInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteActivity extends BaseActivity {


    /**
     * Handed to the adapter in initUI; each removal below is followed by notifyDataSetChanged so
     * the grid matches the list.
     */
    List<BookCase.InfoBean.ListBean> mDatas = new ArrayList<>();
    private DeleteAdapter01 mAdapter;
    private LoadingView loadingView;
    private String json;

    @Override
    protected void initVariables() {
        // The empty-string default marks "no cached shelf" for the check in initViews.
        json = SharedPreferencesUtils.getPrefString(this,"goodnovels1","");

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_delete);
        loadingView = new LoadingView(this);
        if (TextUtils.isEmpty(json)) {
         initDialog();
        }else {
            Gson gson = GsonUtil.buildGson();
            BookCase bookCase = gson.fromJson(json, BookCase.class);

            // zt 1 is the only case that fills the list; otherwise the banner and the grid are
            // still built, with no items.
            if (bookCase.getZt()==1) {
                mDatas.clear();
                mDatas.addAll(bookCase.getInfo().getList());
            }else {
               initDialog();
            }
        }
        initAD();
        initUI();
    }

    /**
     * 处理广告
     */
    private void initAD() {
        View rlBanner=findViewById(R.id.rl_ad_home);
        ViewPager vpBanner= (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt= (ImageView) findViewById(R.id.ad_defalt);
        new ShowBannerInfo(this,rlBanner,vpBanner,ad_defalt);
    }

    private void initDialog() {
        AlertDialog.Builder dialog =new AlertDialog.Builder(this);
        dialog.setTitle("当前无书籍，请添加书到书架里后才能进行删除，谢谢！");
        // "返回" finishes the screen; "取消" only dismisses the dialog, leaving the empty grid on
        // screen.
        dialog.setPositiveButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton( "取消", null).show();
    }

    @Override
    protected void loadData() {

    }

    //初始化视图
    private void initUI() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);        //创建 Adapter
        mAdapter = new DeleteAdapter01(this, mDatas, new DeleteAdapter01.MyItemClickListener() {
            @Override
            public void onItemClick(View v, final int postion) {
                loadingView.show();
                // The item and its position are captured at tap time; the success callback removes
                // by that same index.
                final BookCase.InfoBean.ListBean listBean = mDatas.get(postion);
                DataServer.deleteBookCase(DeleteActivity.this, listBean.getFavaid(), new CallBack() {
                    @Override
                    public void onSuccess(byte[] responseBody) {
                        loadingView.dismiss();
                        String data = new String(responseBody);
                        Log.e("请求删除返回数据", data);
                        try {
                            JSONObject object = new JSONObject(data);
                            int zt = object.getInt("zt");
                            String text = object.getString("text");
                            ToastUtil.toastShow(DeleteActivity.this, text);
                            if (zt == 1) {
                                // The "refresh" flag is written only when the server confirms the
                                // delete.
                                SharedPreferencesUtils.setPrefBoolean(DeleteActivity.this, "refresh", true);
                                mDatas.remove(postion);
                                mAdapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            Log.e("删除异常", e1.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(byte[] responseBody, Throwable error) {
                        loadingView.dismiss();
                        Log.e("请求删除失败", "" + error.getMessage());
                    }
                });

            }
        });
        // Three columns, scrolling vertically.
        GridLayoutManager lm = new GridLayoutManager(this, 3);
        lm.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        // The decoration gets the grid's orientation, a size of 2 and an ARGB colour.
        mRecyclerView.addItemDecoration(new RecyclerViewDecoration(this, GridLayoutManager.VERTICAL, 2, 0xffebebeb));
        mRecyclerView.setAdapter(mAdapter);

    }
}
