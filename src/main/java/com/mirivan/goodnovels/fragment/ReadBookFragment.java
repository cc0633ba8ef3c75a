/*
 * Displays the text of one chapter, fetched from the server, with dialogs that change font size
 * and day or night colours. newInstance stores the title and chapter ids in arguments.
 * initVariables reads them along with the stored userid and pid. initViews applies the current
 * static font, text colour and background. loadData then requests the chapter and renders its HTML
 * body. The static settings fields are shared by every instance, so a choice made while reading
 * one chapter also applies to later fragments.
 */
package com.mirivan.goodnovels.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.base.BaseFragment;
import com.torvatec.utils.GsonUtil;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.beans.ZhangJieDetailBean;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;

public class ReadBookFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvNext;
    private String pid;
    private String userid;
    private String zjid;
    private String zjclassid;

    private String title;
    private TextView tvTitle;
    /**
     * Shared reading settings. font takes only 15, 18 or 21 from the dialog, and linearBG is
     * either the yellow drawable or the black colour.
     */
    public static int font = 15, linearBG = R.drawable.bg_readbook_yellow;
    public static String tvColor = "#000000";
    private LinearLayout read_bg;
    private AlertDialog mFontDialog;
    private AlertDialog mModelDialog;

    public static ReadBookFragment newInstance(String title, String zjid, String zjclassid) {
        Bundle bundle = new Bundle();
        bundle.putString("zjid", zjid);
        bundle.putString("zjclassid", zjclassid);
        bundle.putString("title", title);
        ReadBookFragment readBookFragment = new ReadBookFragment();
        readBookFragment.setArguments(bundle);
        return readBookFragment;
    }

    @Override
    protected void initVariables() {
        // A missing userid or pid falls back to "0", and that value is sent with the chapter
        // request.
        userid = SharedPreferencesUtils.getPrefString(getContext(), "userid", "0");
        pid = SharedPreferencesUtils.getPrefString(getContext(), "pid", "0");
        Bundle bundle = getArguments();
        // Arguments come from newInstance. A fragment created without them has no Bundle here.
        title = bundle.getString("title");
        zjid = bundle.getString("zjid");
        zjclassid = bundle.getString("zjclassid");
    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_book, container, false);
        view.findViewById(R.id.tv_setfont).setOnClickListener(this);
        view.findViewById(R.id.tv_setms).setOnClickListener(this);

        read_bg = (LinearLayout) view.findViewById(R.id.linear_read_bg);
        // Restores whatever background the static setting last held, so night mode carries over
        // between chapters.
        read_bg.setBackgroundResource(linearBG);

        tvNext = (TextView) view.findViewById(R.id.read_book_tv);
        tvNext.setTextSize(font);
        tvNext.setTextColor(Color.parseColor(tvColor));

        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.parseColor(tvColor));
        return view;
    }

    @Override
    public void loadData() {
        initData();
    }

    private void initData() {
        // The callbacks write to tvNext, which initViews creates, so the request must follow view
        // creation.
        DataServer.ZhanJieDetails(pid, userid, zjid, zjclassid, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                String data = new String(responseBody);
                ZhangJieDetailBean detailBean = GsonUtil.buildGson().fromJson(data, ZhangJieDetailBean.class);
                // The chapter body is HTML, so Html.fromHtml turns it into styled text rather than
                // showing raw tags.
                tvNext.setText(Html.fromHtml(detailBean.getInfo().getNewstext()));
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                Log.e("ZhanjieDetail00Activity", "下载失败" + error.getMessage());
                // On failure, the error message takes the chapter text's place in the reading
                // area.
                tvNext.setText("后台数据请求失败");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_setfont:
                // The dialog is built once and then reused. Its preselected item (font - 15) / 3
                // is computed only at build time: 15 gives 0, 18 gives 1, and 21 gives 2.
                if (mFontDialog == null) {
                    mFontDialog = new AlertDialog.Builder(getContext())
                            .setTitle("设置字体大小")
                            .setSingleChoiceItems(new String[]{"小字体", "中字体", "大字体"}, (font - 15) / 3, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // Each choice both updates the shared static font and
                                            // resizes the current text right away.
                                            font = 15;
                                            tvNext.setTextSize(font);
                                            break;
                                        case 1:
                                            font = 18;
                                            tvNext.setTextSize(font);
                                            break;
                                        case 2:
                                            font = 21;
                                            tvNext.setTextSize(font);
                                            break;
                                        default:
                                            break;
                                    }
                                    // A choice closes the dialog immediately; no confirm button is
                                    // needed.
                                    dialog.dismiss();
                                }
                            })
                            .create();


                }
                mFontDialog.show();
                break;
            case R.id.tv_setms:
                // Built once, like the font dialog. Night mode is preselected only when linearBG
                // is R.color.black.
                if (mModelDialog == null) {
                    mModelDialog = new AlertDialog.Builder(getContext())
                            .setTitle("设置背景模式")
                            .setSingleChoiceItems(new String[]{"白天模式", "夜间模式"}, linearBG == R.color.black ? 1 : 0, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    switch (which) {
                                        case 0:
                                            // Day mode is black text on the yellow drawable.
                                            // Title, body and background are all updated so they
                                            // match.
                                            tvColor = "#000000";
                                            linearBG = R.drawable.bg_readbook_yellow;
                                            tvTitle.setTextColor(Color.parseColor(tvColor));
                                            tvNext.setTextColor(Color.parseColor(tvColor));
                                            read_bg.setBackgroundResource(linearBG);
                                            break;
                                        case 1:
                                            // Night mode is white text on a plain black colour
                                            // resource, which setBackgroundResource also accepts.
                                            tvColor = "#FFFFFF";
                                            linearBG = R.color.black;
                                            tvTitle.setTextColor(Color.parseColor(tvColor));
                                            tvNext.setTextColor(Color.parseColor(tvColor));
                                            read_bg.setBackgroundResource(linearBG);
                                            break;
                                        default:
                                            break;
                                    }
                                    // The dialog is dismissed whichever item was picked.
                                    dialog.dismiss();
                                }
                            })
                            .create();
                }
                mModelDialog.show();
                break;
        }
    }
}
