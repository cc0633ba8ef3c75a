/*
 * Shows one book's detail screen, where the book info sits in a non-selectable header and the
 * book's comments form the list rows below it. start() packs the title, cover URL, class id and
 * book id into the intent, and initVariables reads them back along with the stored user id. initUI
 * relies on urlpic already being set, because it loads the cover at once. loadData requests the
 * book detail once and fills the header TextViews. Each onResume reloads the first page of
 * comments into plist, the list that DAdapter reads. Header buttons add the book to the shelf,
 * open reading, open the chapter list, or open comment entry for logged-in users.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvatec.base.BaseActivity;
import com.torvatec.utils.DateFormatUtils;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.beans.BookDetailBean;
import com.mirivan.goodnovels.beans.PingLunBean;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.ImageLoader;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.mirivan.goodnovels.view.LoadingView;
import com.mirivan.goodnovels.view.ShowBannerInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The four extra keys written here must match the keys initVariables reads exactly, or those
     * fields come back null; note the cover URL travels under "titlepicfile".
     */
    public static void start(Context context, String title, String picurl, String bclassId, String bid) {
        Intent starter = new Intent(context, DetailActivity.class);
        starter.putExtra("bclassid", bclassId);
        starter.putExtra("title", title);
        starter.putExtra("titlepicfile", picurl);
        starter.putExtra("bid", bid);
        context.startActivity(starter);
    }

    private String mTitle;
    private String bClassId, bid, urlpic,userid;
    private LoadingView mLoadingView;
    private ImageView mImgPic;
    private TextView mTvsmalltext, mTvwriter, mTvbtitle, mTvstatus, mTvclassname, mTvonclick, mTvnumber, mTvuptime, mTvuptext;
    private TextView mTvzjtitle01, mTvzjtitle02, mTvzjtitle03, mTvzjtitle04, mTvzjtitle05, mTvnopinlun;

    private DAdapter dAdapter;
    /**
     * Shared between initPinlun, which writes it, and DAdapter, which reads it; it is cleared and
     * refilled in place, so the adapter always sees the same list object.
     */
    private List<PingLunBean.InfoBean .ListBean > plist = new ArrayList<>();

    @Override
    protected void initVariables() {
        // "" is the fallback when no user id is stored (sign-out leaves it too), and onClick treats
        // it as not logged in.
        userid = SharedPreferencesUtils.getPrefString(this, "userid", "");

        Intent intent = getIntent();
        bClassId = intent.getStringExtra("bclassid");
        urlpic = intent.getStringExtra("titlepicfile");
        bid = intent.getStringExtra("bid");
        mTitle = intent.getStringExtra("title");

    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before setActionbar, initAD and initUI call findViewById, or
        // those lookups find nothing.
        setContentView(R.layout.activity_detail);
        mLoadingView = new LoadingView(this);

        setActionbar();
        initAD();
        initUI();
    }

    private void initUI() {
        // The header is inflated without a parent, and its TextViews are kept in fields so
        // LoadPost's callback can fill them after the response arrives.
        View headview01 = getLayoutInflater().inflate(R.layout.detail_layout_head01, null);
        headview01.findViewById(R.id.add_book).setOnClickListener(this);
        headview01.findViewById(R.id.read_book).setOnClickListener(this);
        headview01.findViewById(R.id.tv_add_pinglun).setOnClickListener(this);
        headview01.findViewById(R.id.tv_look_allzj).setOnClickListener(this);

        mImgPic = (ImageView) headview01.findViewById(R.id.detail_img);
        // The cover comes from the intent extra rather than the detail response, so it can load
        // before the request returns.
        ImageLoader.LoaderNet(this, urlpic, mImgPic);

        mTvsmalltext = (TextView) headview01.findViewById(R.id.tvContent);
        mTvnopinlun = (TextView) headview01.findViewById(R.id.tv_nopinlun);
        mTvwriter = (TextView) headview01.findViewById(R.id.tvwriter);
        mTvbtitle = (TextView) headview01.findViewById(R.id.tv00);
        mTvstatus = (TextView) headview01.findViewById(R.id.tv12);
        mTvclassname = (TextView) headview01.findViewById(R.id.tvwj);
        mTvonclick = (TextView) headview01.findViewById(R.id.tv06);
        mTvnumber = (TextView) headview01.findViewById(R.id.number);
        mTvuptime = (TextView) headview01.findViewById(R.id.tvuptime);
        mTvuptext = (TextView) headview01.findViewById(R.id.tv07);

        mTvzjtitle01 = (TextView) headview01.findViewById(R.id.tvzhanjie01);
        mTvzjtitle02 = (TextView) headview01.findViewById(R.id.tvzhanjie02);
        mTvzjtitle03 = (TextView) headview01.findViewById(R.id.tvzhanjie03);
        mTvzjtitle04 = (TextView) headview01.findViewById(R.id.tvzhanjie04);
        mTvzjtitle05 = (TextView) headview01.findViewById(R.id.tvzhanjie05);

        ListView mListView = (ListView) findViewById(R.id.detail_listview);

        // Passing false for isSelectable keeps the header from acting as a clickable row. It is
        // added before setAdapter, which older platform versions require.
        mListView.addHeaderView(headview01, null, false);
        dAdapter = new DAdapter();
        mListView.setAdapter(dAdapter);
    }

    private void initAD() {
        View rlBanner = findViewById(R.id.rl_ad_home);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt=(ImageView)findViewById(R.id.ad_defalt);
        new ShowBannerInfo(this,rlBanner,vpBanner,ad_defalt);
    }

    @Override
    protected void loadData() {
        LoadPost();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means a comment posted from AddPingLunActivity appears on
        // return; the first resume after creation also does the initial load.
        initPinlun();
    }


    private void LoadPost() {
        // Both callbacks below dismiss this, so the spinner closes on success and on failure
        // alike.
        mLoadingView.show();

        DataServer.requestHomeDetailText(userid,bid, bClassId, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                String data = new String(responseBody);
                Log.e("书本详情内容", data);
                BookDetailBean bookdetailbean = GsonUtil.buildGson().fromJson(data, BookDetailBean.class);
                // Only zt == 1 with an info is treated as success. Anything else leaves all fields
                // except the synopsis untouched.
                int zt = bookdetailbean.getZt();
                if (zt == 1 && bookdetailbean.getInfo() != null) {
                    BookDetailBean.InfoBean info = bookdetailbean.getInfo();
                    mTvwriter.setText(info.getWriter());
                    mTvbtitle.setText(info.getBtitle());
                    mTvstatus.setText(info.getStatus());
                    mTvclassname.setText(info.getClassname());

                    // Each count is shown as a fixed label followed by the raw value; uptime is
                    // formatted with a year-month-day hour:minute pattern.
                    mTvonclick.setText("已阅人数" + info.getOnclick());
                    mTvnumber.setText("文件大小" + info.getNumber());
                    mTvuptime.setText("更新时间" + DateFormatUtils.format(info.getUptime(), "yyyy年MM月dd日 HH:mm"));
                    mTvuptext.setText(info.getUptext());

                    if (info != null) {
                        List<BookDetailBean.InfoBean.ListBean> infoList = info.getList();
                        // The check needs at least five chapters: with, say, three, none of the
                        // five chapter rows is set and each keeps its layout text.
                        if (infoList.size() > 4) {
                            mTvzjtitle01.setText(infoList.get(0).getZjtitle());
                            mTvzjtitle02.setText(infoList.get(1).getZjtitle());
                            mTvzjtitle03.setText(infoList.get(2).getZjtitle());
                            mTvzjtitle04.setText(infoList.get(3).getZjtitle());
                            mTvzjtitle05.setText(infoList.get(4).getZjtitle());
                        }
                        mTvsmalltext.setText(info.getSmalltext());
                    }
                    if (dAdapter != null) {
                        dAdapter.notifyDataSetChanged();
                    }
                } else {
                    mTvsmalltext.setText("暂无内容");
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
                Log.e("书本详情请求失败", "" + error.getMessage());
            }
        });

    }


    private void initPinlun() {
        // Only page 1 is ever requested, so the list shows a single page of comments.
        String pagenum = "1";
        DataServer.pinglun( pagenum,bid,bClassId, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                String data = new String(responseBody);
                Log.e("评论数据内容", data);
                PingLunBean pingLunBean = GsonUtil.buildGson().fromJson(data, PingLunBean.class);
                int zt = pingLunBean.getZt();
                if (zt == 1) {
                    mTvnopinlun.setVisibility(View.GONE);
                    List<PingLunBean.InfoBean.ListBean> plist0 = pingLunBean.getInfo().getList();
                    // The list is cleared and refilled in place, then the adapter is notified,
                    // because getCount and getView read plist directly.
                    plist.clear();
                    plist.addAll(plist0);
                    if(dAdapter!=null){
                        dAdapter.notifyDataSetChanged();
                    }
                }else{
                    // A non-1 status shows the no-comments hint and empties the grid.
                    mTvnopinlun.setVisibility(View.VISIBLE);
                    plist.clear();
                    if(dAdapter!=null){
                        dAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                // On failure both plist and the no-comments hint keep their last state.
                Log.e("评论列表请求失败", "" + error.getMessage());
            }
        });

    }

    private void setActionbar() {
        TextView toolBarTitle = (TextView) findViewById(R.id.tool_bar_title);
        if (toolBarTitle != null) {
            toolBarTitle.setText(mTitle);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_book:
                // Shown here and dismissed in both callbacks, as in LoadPost.
                mLoadingView.show();
                DataServer.addbookcase(this, bid, bClassId, new CallBack() {
                    @Override
                    public void onSuccess(byte[] responseBody) {
                        mLoadingView.dismiss();
                        String data = new String(responseBody);
                        try {

                            Log.e("添加书架请求数据", data);
                            JSONObject object = new JSONObject(data);
                            int zt = object.getInt("zt");
                            if (zt == 1) {
                                // The persisted "refresh" flag is only ever set to true here, and
                                // only when zt is 1.
                                SharedPreferencesUtils.setPrefBoolean(DetailActivity.this, "refresh", true);
                            }
                            // The server's text is toasted for any zt, success or not. A missing
                            // "zt" or "text" key throws JSONException, which is only logged, so no
                            // toast appears; the loading view is already dismissed by then.
                            String text = object.getString("text");
                            ToastUtil.toastShow(DetailActivity.this, text);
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
                break;
            case R.id.read_book:
                // Reading opens with the same book id and class id this screen was started with.
                ZhanjieDetailActivity.start(this, bid, bClassId);
                break;
            case R.id.tv_look_allzj:
                // The full chapter list takes the same two ids.
                ZhangjieActivity.start(this, bid, bClassId);
                break;

            case R.id.tv_add_pinglun:
                // Comment entry is blocked for the empty guest id read in initVariables.
                if(userid.isEmpty()){
                    ToastUtil.toastShow(this,"你还没登录");
                }else{
                    AddPingLunActivity.start(this, bid, bClassId);
                }

                break;
        }
    }

    /**
     * Builds one row per comment in plist; getItem and getItemId return fixed placeholders, and
     * rows are bound by position alone.
     */
    class DAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return plist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View layout = getLayoutInflater().inflate(R.layout.item01_detail, null);
            // When plist is empty getCount is 0, so this guard only matters if getView is called
            // anyway; it then returns a blank row.
            if(plist.size()>0){
                PingLunBean.InfoBean .ListBean bean = plist.get(position);
                TextView tv_1 = (TextView) layout.findViewById(R.id.tvContent);
                TextView tv_2 = (TextView) layout.findViewById(R.id.tvTime);
                TextView tv_3 = (TextView) layout.findViewById(R.id.tvTitle);
                CircleImageView img = (CircleImageView) layout.findViewById(R.id.ivImg);
                tv_1.setText(bean.getSaytext());
                tv_3.setText("用户："+bean.getUsername());
                // Comment time uses the same pattern as the header's update time.
                tv_2.setText(DateFormatUtils.format(bean.getSaytime(), "yyyy年MM月dd日 HH:mm"));
                String titlepic = bean.getUserpic();
                // TextUtils.isEmpty treats null and "" alike, so both fall back to the launcher
                // icon; a non-empty avatar path goes through DataServer.gethttps before loading.
                if (!TextUtils.isEmpty(titlepic)) {
                    ImageLoader.LoaderNet(DetailActivity.this, DataServer.gethttps(titlepic), img);
                } else {
                    img.setImageResource(R.mipmap.icon_launcher);
                }
            }

            return layout;
        }
    }
}
