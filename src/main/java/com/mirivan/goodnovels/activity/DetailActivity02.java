/*
 * Shows one book's detail screen. Its identifiers come either from a serialized list bean or from
 * four separate string extras. loadData requests the book detail and fills the header fields, the
 * first five chapter titles and the summary; when the reply has no usable detail or the request
 * fails, it falls back to the list bean. Comments are re-requested on every resume into a shared
 * list that the inner adapter reads for the grid. Button clicks add the book to the shelf, open
 * the reading, chapter-list or comment screens, and two of them require a stored user id.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvatec.base.BaseActivity;
import com.torvatec.utils.DateFormatUtils;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.beans.BookDetailBean;
import com.mirivan.goodnovels.beans.PingLunBean;
import com.mirivan.goodnovels.beans.TypeList;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.ImageLoader;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.mirivan.goodnovels.view.GridView_ScrollView;
import com.mirivan.goodnovels.view.LoadingView;
import com.mirivan.goodnovels.view.ShowBannerInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表详情界面
 */
public class DetailActivity02 extends BaseActivity implements View.OnClickListener {

    /**
     * Empty string when no user id is stored. onClick treats empty as "not logged in" for adding
     * to the shelf and for writing a comment.
     */
    private String userid;
    private String bClassId;
    private String bid;
    private String mTitle;
    private String imgUrl;
    private DAdapter dAdapter;
    /**
     * Null when the screen was opened with the five-argument start. In that case the detail
     * fallbacks can only set the summary text, and the other header views keep their layout text.
     */
    private TypeList.InfoBean.ListBean bean;
    private TextView mTvwriter;
    private TextView mTvbtitle;
    private TextView mTvstatus;
    private TextView mTvclassname;
    private TextView mTvonclick;
    private TextView mTvnumber;
    private TextView mTvuptime;
    private TextView mTvuptext;
    private TextView mTvzjtitle01;
    private TextView mTvzjtitle02;
    private TextView mTvzjtitle03;
    private TextView mTvzjtitle04;
    private TextView mTvzjtitle05;
    private TextView mTvsmalltext;
    private TextView mTvnopinlun;
    private ImageView mImgPic;
    /**
     * Shared between initPinlun, which clears and refills it, and DAdapter, which reads it
     * directly. The list object is never replaced, so the adapter always sees the current
     * contents.
     */
    private List<PingLunBean.InfoBean.ListBean> plist = new ArrayList<>();

    private LoadingView mLoadingView;

    /**
     * Passes only strings and no bean. If the detail request fails or returns no usable info, the
     * screen shows placeholders instead of list data.
     */
    public static void start(Context context, String title, String picurl, String bclassId, String bid) {
        Intent starter = new Intent(context, DetailActivity02.class);
        starter.putExtra("bclassid", bclassId);
        starter.putExtra("title", title);
        starter.putExtra("titlepicfile", picurl);
        starter.putExtra("bid", bid);
        context.startActivity(starter);
    }

    /**
     * The bean goes in as a Serializable extra and is read back with getSerializableExtra under
     * the same "beanclass" key.
     */
    public static void start(Context context, TypeList.InfoBean.ListBean bean) {
        Intent starter = new Intent(context, DetailActivity02.class);
        starter.putExtra("beanclass", bean);
        context.startActivity(starter);
    }


    @Override
    protected void initVariables() {
        userid = SharedPreferencesUtils.getPrefString(this, "userid", "");
        // The fields come from the list bean, or from the separate title, picture and id extras
        // when the five-argument start gave no bean. The user id is read once, so a login made
        // after this screen opens is not seen until it is recreated.
        bean = (TypeList.InfoBean.ListBean) getIntent().getSerializableExtra("beanclass");
        if (bean == null) {
            bClassId = getIntent().getStringExtra("bclassid");
            imgUrl = getIntent().getStringExtra("titlepicfile");
            bid = getIntent().getStringExtra("bid");
            mTitle = getIntent().getStringExtra("title");
            return;
        }
        bClassId = bean.getBclassid();
        imgUrl = bean.getTitlepic();
        bid = bean.getBid();
        mTitle = bean.getBtitle();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before setActionbar, initAD and initUI look up their views.
        // initUI also creates dAdapter, which the comment callback checks for null.
        setContentView(R.layout.activity_detail01);
        // One loading view is shared by the detail request and the add-to-shelf request. Each
        // callback dismisses it on both success and failure.
        mLoadingView = new LoadingView(this);

        setActionbar();
        initAD();
        initUI();
    }

    private void initUI() {
        findViewById(R.id.add_book).setOnClickListener(this);
        findViewById(R.id.read_book).setOnClickListener(this);
        findViewById(R.id.tv_add_pinglun).setOnClickListener(this);
        findViewById(R.id.tv_look_allzj).setOnClickListener(this);

        mImgPic = (ImageView) findViewById(R.id.detail_img);
        // imgUrl is whichever picture source initVariables found, the bean's title picture or the
        // "titlepicfile" extra.
        ImageLoader.LoaderNet(this, imgUrl, mImgPic);
        mTvsmalltext = (TextView) findViewById(R.id.tvContent);
        mTvnopinlun = (TextView) findViewById(R.id.tv_nopinlun);
        mTvwriter = (TextView) findViewById(R.id.tvwriter);
        mTvbtitle = (TextView) findViewById(R.id.tv00);
        mTvstatus = (TextView) findViewById(R.id.tv12);
        mTvclassname = (TextView) findViewById(R.id.tvwj);
        mTvonclick = (TextView) findViewById(R.id.tv06);
        mTvnumber = (TextView) findViewById(R.id.number);
        mTvuptime = (TextView) findViewById(R.id.tvuptime);
        mTvuptext = (TextView) findViewById(R.id.tv07);

        mTvzjtitle01 = (TextView) findViewById(R.id.tvzhanjie01);
        mTvzjtitle02 = (TextView) findViewById(R.id.tvzhanjie02);
        mTvzjtitle03 = (TextView) findViewById(R.id.tvzhanjie03);
        mTvzjtitle04 = (TextView) findViewById(R.id.tvzhanjie04);
        mTvzjtitle05 = (TextView) findViewById(R.id.tvzhanjie05);

        GridView_ScrollView mGridView = (GridView_ScrollView) findViewById(R.id.detail_listview);
        // The adapter holds no data of its own. It renders plist, so filling plist and calling
        // notifyDataSetChanged is how the comment grid updates.
        dAdapter = new DAdapter();
        mGridView.setAdapter(dAdapter);
    }

    private void initAD() {
        View rlBanner = findViewById(R.id.rl_ad_home);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);

        // The banner helper gets the container, pager and default image. The instance is not kept
        // in a field.
        new ShowBannerInfo(this,rlBanner, vpBanner,ad_defalt);
    }

    @Override
    protected void loadData() {
        // Only the book detail is requested here. Comments are requested from onResume, so they
        // load on first show and again every time the screen returns to the front.
        LoadPost();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume means that coming back from another screen, such as the
        // comment screen, shows the server's current list.
        initPinlun();
    }

    private void LoadPost() {
        mLoadingView.show();
        // The request carries the stored user id, which may be empty, together with the book and
        // class ids.
        DataServer.requestHomeDetailText(userid, bid,bClassId,new CallBack() {

            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                // The bytes are decoded with the platform default charset.
                String data = new String(responseBody);

                Log.e("书本详情内容", data);
                BookDetailBean bookdetailbean = GsonUtil.buildGson().fromJson(data, BookDetailBean.class);
                // Only zt == 1 with an info counts as a valid detail; anything else falls back to
                // the list bean passed in the intent.
                if (bookdetailbean.getZt() == 1 && bookdetailbean.getInfo() != null) {
                    BookDetailBean.InfoBean info = bookdetailbean.getInfo();
                    mTvwriter.setText(info.getWriter());
                    mTvbtitle.setText(info.getBtitle());
                    mTvstatus.setText(info.getStatus());
                    mTvclassname.setText(info.getClassname());
                    // Read count and file size are shown as the raw values appended to fixed
                    // Chinese labels. The same formatting is repeated in both fallback branches.
                    mTvonclick.setText("已阅人数" + info.getOnclick());
                    mTvnumber.setText("文件大小" + info.getNumber());
                    // The update time is formatted with year, month, day, hour and minute. The
                    // same pattern is used for the fallbacks and for comment times in the adapter.
                    mTvuptime.setText("更新时间" + DateFormatUtils.format(info.getUptime(), "yyyy年MM月dd日 HH:mm"));
                    mTvuptext.setText(info.getUptext());

                    if (info != null) {
                        List<BookDetailBean.InfoBean.ListBean> infoList = info.getList();
                        // Chapter titles are set only when there are at least five entries. For
                        // example, size 5 fills indices 0 to 4, while size 4 sets none and leaves
                        // all five views with their layout text.
                        if (infoList.size() > 4) {
                            mTvzjtitle01.setText(infoList.get(0).getZjtitle());
                            mTvzjtitle02.setText(infoList.get(1).getZjtitle());
                            mTvzjtitle03.setText(infoList.get(2).getZjtitle());
                            mTvzjtitle04.setText(infoList.get(3).getZjtitle());
                            mTvzjtitle05.setText(infoList.get(4).getZjtitle());
                        }
                        mTvsmalltext.setText(info.getSmalltext());

                    }

                } else {
                    // Fixed "no data" placeholders replace the five chapter titles, then the
                    // header falls back to the list bean if there is one.
                    mTvzjtitle01.setText("第一章后台无数据");
                    mTvzjtitle02.setText("第二章后台无数据");
                    mTvzjtitle03.setText("第三章后台无数据");
                    mTvzjtitle04.setText("第四章后台无数据");
                    mTvzjtitle05.setText("第五章后台无数据");
                    if (bean != null) {
                        mTvsmalltext.setText(bean.getSmalltext());
                        mTvwriter.setText(bean.getWriter());
                        mTvbtitle.setText(bean.getBtitle());
                        mTvstatus.setText(bean.getStatus());
                        mTvclassname.setText(bean.getClassname());
                        mTvonclick.setText("已阅人数" + bean.getOnclick());
                        mTvnumber.setText("文件大小" + bean.getNumber());
                        mTvuptime.setText("更新时间" + DateFormatUtils.format(bean.getUptime(), "yyyy年MM月dd日 HH:mm"));
                        mTvuptext.setText(bean.getUptext());
                    } else {
                        // With no bean, only the summary is set, and the writer, title, status and
                        // other header views stay as laid out.
                        mTvsmalltext.setText("暂无内容");
                    }
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                // This fallback mirrors the invalid-reply branch, but the texts say the load timed
                // out. A toast centered on screen also reports the failure.
                mLoadingView.dismiss();
                Toast toast = Toast.makeText(DetailActivity02.this, "后台数据加载超时失败", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Log.e("书本详情失败", "书本详情请求失败");

                mTvzjtitle01.setText("第一章后台数据加载超时失败");
                mTvzjtitle02.setText("第二章后台数据加载超时失败");
                mTvzjtitle03.setText("第三章后台数据加载超时失败");
                mTvzjtitle04.setText("第四章后台数据加载超时失败");
                mTvzjtitle05.setText("第五章后台数据加载超时失败");
                if (bean != null) {
                    mTvsmalltext.setText(bean.getSmalltext());
                    mTvwriter.setText(bean.getWriter());
                    mTvbtitle.setText(bean.getBtitle());
                    mTvstatus.setText(bean.getStatus());
                    mTvclassname.setText(bean.getClassname());
                    mTvonclick.setText("已阅人数" + bean.getOnclick());
                    mTvnumber.setText("文件大小" + bean.getNumber());
                    mTvuptime.setText("更新时间" + DateFormatUtils.format(bean.getUptime(), "yyyy年MM月dd日 HH:mm"));
                    mTvuptext.setText(bean.getUptext());
                } else {
                    mTvsmalltext.setText("后台数据加载超时失败");
                }
            }
        });
    }

    /**
     * 评论数据接口请求
     */
    private void initPinlun() {
        // No loading view is shown for this request, and the first argument is the literal "1". It
        // runs on every resume, independent of the detail request.
        DataServer.pinglun("1", bid,bClassId, new CallBack() {

            @Override
            public void onSuccess(byte[] responseBody) {
                String data = new String(responseBody);
                Log.e("评论数据内容", data);
                PingLunBean pingLunBean = GsonUtil.buildGson().fromJson(data, PingLunBean.class);
                // zt == 1 hides the "no comments" label and shows the returned list. Any other zt
                // clears the list and shows the label.
                if (pingLunBean.getZt() == 1) {
                    mTvnopinlun.setVisibility(View.GONE);
                    List<PingLunBean.InfoBean.ListBean> plist0 = pingLunBean.getInfo().getList();
                    // Clearing before addAll replaces the earlier contents instead of appending to
                    // them. Without it, each resume would duplicate every comment.
                    plist.clear();
                    plist.addAll(plist0);
                    // dAdapter is created in initUI, so this check only matters if the callback
                    // arrives before the views are set up.
                    if (dAdapter != null) {
                        dAdapter.notifyDataSetChanged();
                    }
                } else {
                    mTvnopinlun.setVisibility(View.VISIBLE);
                    plist.clear();
                    if (dAdapter != null) {
                        dAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                // On failure the earlier list and label state are left unchanged, and the error is
                // only logged.
                Log.e("评论列表请求失败", "" + error.getMessage());
            }
        });

    }

    private void setActionbar() {
        TextView toolBarTitle = (TextView) findViewById(R.id.tool_bar_title);
        // The title view is looked up by id and skipped when this layout does not contain it.
        if (toolBarTitle != null) {
            toolBarTitle.setText(mTitle);
        }
    }

    private void addBook() {
        mLoadingView.show();
        // The call passes this activity, the book id and the class id. The result is read from a
        // JSON object rather than a bean.
        DataServer.addbookcase(this, bid, bClassId, new CallBack() {

            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                String data = new String(responseBody);
                try {
                    Log.e("添加书架请求数据", data);
                    JSONObject object = new JSONObject(data);
                    // A missing or non-integer "zt" throws JSONException here. The catch then logs
                    // it, and no toast is shown.
                    int zt = object.getInt("zt");
                    // The "refresh" preference is set to true only when zt is 1. Other values only
                    // show the server text.
                    if (zt == 1){
                        SharedPreferencesUtils.setPrefBoolean(DetailActivity02.this,"refresh",true);
                    }
                    // The server's "text" is shown whatever zt was. A missing "text" key goes to
                    // the catch after the refresh flag may already be set.
                    String text = object.getString("text");
                    ToastUtil.toastShow(DetailActivity02.this,text);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("添加书架请求异常", e.getMessage());
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
                Log.e("添加书架请求失败", "" + error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_book:
                // Adding to the shelf and writing a comment both require a non-empty user id.
                // Reading and the chapter list do not.
                if (TextUtils.isEmpty(userid)) {
                    ToastUtil.toastShow(this,"你还没登录");
                } else {
                    addBook();
                }
                break;
            case R.id.read_book:
                // Reading and the chapter list both open with the book and class ids only, and no
                // login is needed.
                ZhanjieDetailActivity.start(this, bid, bClassId);
                break;
            case R.id.tv_look_allzj:
                ZhangjieActivity.start(this, bid, bClassId);
                break;
            case R.id.tv_add_pinglun:
                if (TextUtils.isEmpty(userid)) {
                    ToastUtil.toastShow(this,"你还没登录");
                } else {
                    AddPingLunActivity.start(this, bid, bClassId);
                }
                break;
        }

    }

    /**
     * Inner class, so it reads the activity's plist and layout inflater directly. The row count
     * always equals the list size.
     */
    class DAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return plist.size();
        }

        @Override
        public Object getItem(int i) {
            // No item objects or ids are exposed. Both getItem and getItemId return fixed values
            // whatever the position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and the recycled view argument is not used.
            View layout = getLayoutInflater().inflate(R.layout.item01_detail, null);

            // Guards against a position past the list end. Such a row is returned inflated but
            // unfilled.
            if (plist.size() > position) {
                PingLunBean.InfoBean.ListBean bean = plist.get(position);

                TextView tv_1 = (TextView) layout.findViewById(R.id.tvContent);
                TextView tv_2 = (TextView) layout.findViewById(R.id.tvTime);
                TextView tv_3 = (TextView) layout.findViewById(R.id.tvTitle);
                CircleImageView img = (CircleImageView) layout.findViewById(R.id.ivImg);

                tv_1.setText(bean.getSaytext());
                tv_3.setText("用户：" + bean.getUsername());
                tv_2.setText(DateFormatUtils.format(bean.getSaytime(),"yyyy年MM月dd日 HH:mm"));
                String titlepic = bean.getUserpic();
                // A non-empty user picture is loaded from the URL that DataServer.gethttps builds
                // from it. An empty or null one shows the launcher icon.
                if (!TextUtils.isEmpty(titlepic)) {
                    ImageLoader.LoaderNet(DetailActivity02.this, DataServer.gethttps(titlepic), img);
                } else {
                    img.setImageResource(R.mipmap.icon_launcher);
                }

            }
            return layout;
        }
    }
}
