/*
 * Shows the detail screen for one book that arrives as a serialized bean in the launching intent.
 * initVariables pulls the book ids, cover URL and title from that bean and reads the stored user
 * id, which the view setup and every request then use. LoadPost fills the text views from the
 * server's detail response, or from the intent bean when the response has no usable info or the
 * request fails. Each onResume reloads the comment list into plist, which DAdapter reads to fill
 * the grid. The add-to-shelf and add-comment clicks go ahead only when a user id is stored.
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
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.beans.BookDetailBean;
import com.mirivan.goodnovels.beans.PingLunBean;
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

/*
*
* 书本的详情一页
* */
public class DetailActivity01 extends BaseActivity implements View.OnClickListener {
        /**
         * Book passed in by start(); supplies the ids used in every request and the fallback text
         * when the server detail is missing or fails to load.
         */
        private BookCase.InfoBean.ListBean       bookbean;
        private ImageView        mImgPic;//书本的封面
        private TextView         mTvsmalltext;//显示书本的内容
        private TextView         mTvwriter;//作者
        private TextView         mTvbtitle;//书名
        private TextView         mTvstatus;//更新进度
        private TextView         mTvclassname;// 书籍分类
        private TextView         mTvonclick;//已阅人数
        private TextView         mTvnumber;//文件大小
        private TextView         mTvuptime;//更新时间
        private TextView         mTvuptext;//最新章节
        private TextView         mTvzjtitle01;//第一章节目录
        private TextView         mTvzjtitle02;//第二章节目录
        private TextView         mTvzjtitle03;//第三，四、五章节目录
        private TextView         mTvzjtitle04;
        private TextView         mTvzjtitle05;
        private TextView         mTvnopinlun;
        private LoadingView      mLoadingView;
        private DAdapter         dAdapter;
        /**
         * Empty string when no "userid" preference is stored; onClick treats empty as not logged
         * in.
         */
        private String           userid;
        private String           bClassId;
        private String           bid;
        private String           urlpic;
        private String           mTitle;
        /**
         * Shared by the comment callback and DAdapter; it is created with the activity, so
         * getCount returns 0 before the first response.
         */
        private List<PingLunBean.InfoBean.ListBean> plist=new ArrayList<>();
    /**
     * Puts the bean under the key "beanclass"; initVariables reads it back with
     * getSerializableExtra, so the two must keep the same key.
     */
    public static  void   start(Context context, BookCase.InfoBean.ListBean bean){
        Intent starter =new Intent(context,DetailActivity01.class);
        starter.putExtra("beanclass",bean);
        context.startActivity(starter);

    }
    @Override
    protected void initVariables() {
         userid=SharedPreferencesUtils.getPrefString(this,"userid","");
         // Precondition: the activity was launched with the extra set by start(), because the
         // getters below dereference bookbean directly.
         bookbean = (BookCase.InfoBean.ListBean) getIntent().getSerializableExtra("beanclass");
         bClassId = bookbean.getBclassid();
         urlpic=bookbean.getTitlepic();
         bid = bookbean.getBid();
         mTitle = bookbean.getBtitle();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must run before setActionbar, initAD and initUI, since all three look up views in this
        // layout.
        setContentView(R.layout.activity_detail01);
        mLoadingView=new LoadingView(DetailActivity01.this);
        // Relies on mTitle already being set by initVariables.
        setActionbar();
        initAD();
        initUI();
    }
    private void initUI(){
        findViewById(R.id.add_book).setOnClickListener(this);
        findViewById(R.id.read_book).setOnClickListener(this);
        findViewById(R.id.tv_add_pinglun).setOnClickListener(this);
        findViewById(R.id.tv_look_allzj).setOnClickListener(this);

         mImgPic= (ImageView) findViewById(R.id.detail_img);
        // Uses the cover URL taken from the intent bean, so the cover shows even if the detail
        // request later fails.
        ImageLoader.LoaderNet(DetailActivity01.this,urlpic,mImgPic);

        mTvsmalltext= (TextView) findViewById(R.id.tvContent);
        mTvnopinlun= (TextView) findViewById(R.id.tv_nopinlun);
         mTvwriter= (TextView) findViewById(R.id.tvwriter);
         mTvbtitle= (TextView) findViewById(R.id.tv00);
         mTvstatus= (TextView) findViewById(R.id.tv12);
         mTvclassname= (TextView) findViewById(R.id.tvwj);
         mTvonclick= (TextView) findViewById(R.id.tv06);
         mTvnumber= (TextView) findViewById(R.id.number);
         mTvuptime= (TextView) findViewById(R.id.tvuptime);
        mTvuptext= (TextView) findViewById(R.id.tv07);
        mTvzjtitle01= (TextView) findViewById(R.id.tvzhanjie01);
        mTvzjtitle02= (TextView) findViewById(R.id.tvzhanjie02);
        mTvzjtitle03= (TextView) findViewById(R.id.tvzhanjie03);
        mTvzjtitle04= (TextView) findViewById(R.id.tvzhanjie04);
        mTvzjtitle05= (TextView) findViewById(R.id.tvzhanjie05);
        GridView_ScrollView mGridView= (GridView_ScrollView) findViewById(R.id.detail_listview);
        // Kept in a field so the comment callbacks can notify it; they check for null first, so a
        // response with no adapter only updates plist.
        dAdapter = new DAdapter();
        mGridView.setAdapter(dAdapter);

    }
    private  void initAD(){
        View    rlBanner=findViewById(R.id.rl_ad_home);
        ViewPager vpBanner   = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt= (ImageView) findViewById(R.id.ad_defalt);
        // The banner helper gets the container, pager and default image; the instance is not kept
        // here.
        new ShowBannerInfo(DetailActivity01.this, rlBanner, vpBanner,ad_defalt);
    }
    @Override
    protected void loadData() {
        LoadPost();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Comments are requested on every resume, so a comment added in AddPingLunActivity shows
        // after returning to this screen.
        initPinlun();
    }
    //根据书籍ID查看该书籍的详情
    private  void LoadPost(){
        // Shown before the request; the first step of both callbacks dismisses it.
        mLoadingView.show();
         DataServer.requestHomeDetailText(userid, bid, bClassId, new CallBack() {
             @Override
             public void onSuccess(byte[] responseBody) {
                 mLoadingView.dismiss();
                 // The bytes are decoded with the platform default charset.
                 String data=new String(responseBody);
                 Log.e("书本详情内容",data);
                 BookDetailBean bookdetailbean= GsonUtil.buildGson().fromJson(data,BookDetailBean.class);
                 // A zt of 1 with an info means the server returned details; anything else falls
                 // back to the fields of the bean passed in through the intent.
                 if(bookdetailbean.getZt()==1&&bookdetailbean.getInfo()!=null){
                     BookDetailBean.InfoBean info=bookdetailbean.getInfo();
                     mTvwriter.setText(info.getWriter());
                     mTvbtitle.setText(info.getBtitle());
                     mTvstatus.setText(info.getStatus());
                     mTvclassname.setText(info.getClassname());
                     mTvonclick.setText("已阅人数" + info.getOnclick());
                     mTvnumber.setText("文件大小"+info.getNumber());
                     // Uptime is formatted as year, month, day, hour and minute with Chinese unit
                     // characters, after a fixed label prefix.
                     mTvuptime.setText("更新时间"+DateFormatUtils.format(info.getUptime(),"yyyy年MM月dd日 HH:mm"));
                     mTvuptext.setText(info.getUptext());
                     if(info!=null){
                         List<BookDetailBean.InfoBean.ListBean>  infoList=info.getList();
                         // Chapter labels are filled only when the list has at least five entries:
                         // a size of 5 passes, a size of 4 leaves all five labels with their
                         // layout text.
                         if(infoList.size()>4){
                             mTvzjtitle01.setText(infoList.get(0).getZjtitle());
                             mTvzjtitle02.setText(infoList.get(1).getZjtitle());
                             mTvzjtitle03.setText(infoList.get(2).getZjtitle());
                             mTvzjtitle04.setText(infoList.get(3).getZjtitle());
                             mTvzjtitle05.setText(infoList.get(4).getZjtitle());
                         }
                         mTvsmalltext.setText(info.getSmalltext());
                     }

                 }else {
                     // Fallback path: the chapter labels get placeholder text and the book fields
                     // come from the intent bean instead of the server.
                     mTvzjtitle01.setText("第一章后台无数据");
                     mTvzjtitle02.setText("第二章后台无数据");
                     mTvzjtitle03.setText("第三章后台无数据");
                     mTvzjtitle04.setText("第四章后台无数据");
                     mTvzjtitle05.setText("第五章后台无数据");
                     // Without the bean only the summary view gets text; the other fields keep
                     // their layout values.
                     if(bookbean!=null){
                         mTvsmalltext.setText(bookbean.getSmalltext());
                         mTvwriter.setText(bookbean.getWriter());
                         mTvbtitle.setText(bookbean.getBtitle());
                         mTvstatus.setText(bookbean.getStatus());
                         mTvclassname.setText(bookbean.getClassname());
                         mTvonclick.setText("已阅人数" + bookbean.getOnclick());
                         mTvnumber.setText("文件大小"+bookbean.getNumber());
                         mTvuptime.setText("更新时间"+DateFormatUtils.format(bookbean.getUptime(),"yyyy年MM月dd日 HH:mm"));
                         mTvuptext.setText(bookbean.getUptext());
                     }else {
                         mTvsmalltext.setText("暂无内容");
                     }
                 }
             }

             @Override
             public void onFailure(byte[] responseBody, Throwable error) {
                 mLoadingView.dismiss();
                 // A centered toast tells the user the load failed.
                 Toast toast=Toast.makeText(DetailActivity01.this,"后台数据加载超时失败",Toast.LENGTH_SHORT);
                 toast.setGravity(Gravity.CENTER, 0, 0);
                 toast.show();
                 Log.e("书本详情失败","书本详情请求失败");
                   // Same fallback as the success path's else branch, with failure wording on the
                   // chapter labels and summary.
                   mTvzjtitle01.setText("第一章后台数据加载超时失败");
                   mTvzjtitle02.setText("第二章后台数据加载超时失败");
                   mTvzjtitle03.setText("第三章后台数据加载超时失败");
                   mTvzjtitle04.setText("第四章后台数据加载超时失败");
                   mTvzjtitle05.setText("第五章后台数据加载超时失败");
                 if(bookbean!=null){
                     mTvsmalltext.setText(bookbean.getSmalltext());
                     mTvwriter.setText(bookbean.getWriter());
                     mTvbtitle.setText(bookbean.getBtitle());
                     mTvstatus.setText(bookbean.getStatus());
                     mTvclassname.setText(bookbean.getClassname());
                     mTvonclick.setText("已阅人数" + bookbean.getOnclick());
                     mTvnumber.setText("文件大小"+bookbean.getNumber());
                     mTvuptime.setText("更新时间"+DateFormatUtils.format(bookbean.getUptime(),"yyyy年MM月dd日 HH:mm"));
                     mTvuptext.setText(bookbean.getUptext());
                 }else {
                     mTvsmalltext.setText("后台数据加载超时失败");
                 }

             }
         });
    }
    /*
     * 评论的接口请求
     *
     * */
    private  void initPinlun(){
        DataServer.pinglun( "1", bid, bClassId, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                String data=new String(responseBody);
                Log.e("评论数据内容",data);
                PingLunBean pingLunBean= GsonUtil.buildGson().fromJson(data,PingLunBean.class);
                // zt of 1 hides the no-comments label and replaces the grid's contents with the
                // returned list.
                if(pingLunBean.getZt()==1){
                    mTvnopinlun.setVisibility(View.GONE);
                    List<PingLunBean.InfoBean.ListBean>  plist0 = pingLunBean.getInfo().getList();
                    // Clear then addAll keeps the same list instance that DAdapter reads, instead
                    // of swapping the reference.
                    plist.clear();
                    plist.addAll(plist0);
                    if(dAdapter!=null){
                        dAdapter.notifyDataSetChanged();
                    }
                }else {
                    // Shows the no-comments text and empties the grid.
                    mTvnopinlun.setVisibility(View.VISIBLE);
                    plist.clear();
                    if(dAdapter!=null){
                        dAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                // On failure the list and the no-comments label stay as they were; appending ""
                // turns a null message into the text "null" before logging.
                Log.e("评论列表请求失败", error.getMessage()+"");
            }
        });
    }
    private void setActionbar() {
        TextView toolbar_title = (TextView) findViewById(R.id.tool_bar_title);
        // The title view is looked up by id and used only if the layout contains it.
        if (toolbar_title != null) {
            toolbar_title.setText(mTitle);
        }
    }
    //把这本书添加到自己的书架
    private void addBook()
    {     mLoadingView.show();
        // Asks the server to put this book on the user's shelf; onClick calls this only when
        // userid is non-empty.
        DataServer.addbookcase(DetailActivity01.this, bid, bClassId, new CallBack() {

            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                String data=new String(responseBody);
                try {
                    Log.e("添加书架请求数据", data);
                    JSONObject object=new JSONObject(data);
                    // A response without a "zt" key throws here, so neither the flag nor the toast
                    // below happens.
                    int zt=  object.getInt("zt");
                            if(zt==1){
                                // On success the stored "refresh" flag is set to true.
                                SharedPreferencesUtils.setPrefBoolean(DetailActivity01.this,  "refresh",true);
                            }
                    // The server's "text" is shown whether zt was 1 or not, so the user sees the
                    // server's own success or error message.
                    String text=object.getString("text");
                     ToastUtil.toastShow(DetailActivity01.this,text);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("添加书架请求异常",e.getMessage());
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
                // Failure only logs; the user gets no toast.
                Log.e("添加书架请求失败",error.getMessage()+"");

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_book:
                // Adding to the shelf requires a stored user id.
                if (TextUtils.isEmpty(userid)) {
                    ToastUtil.toastShow(DetailActivity01.this,"你还没登录");
                } else {
                    addBook();
                }
                break;
            case R.id.read_book://点击开始阅读按钮
                // Reading and browsing chapters need no login; both screens get the same bid and
                // class id.
                ZhanjieDetailActivity.start(DetailActivity01.this,bid,bClassId);
                break;
            case R.id.tv_look_allzj://查看全部章节
                ZhangjieActivity.start(DetailActivity01.this,bid,bClassId);
                break;
            case R.id.tv_add_pinglun://点击进入评论添加
                if (TextUtils.isEmpty(userid)) {
                    ToastUtil.toastShow(DetailActivity01.this,"你还没登录");
                } else {
                    AddPingLunActivity.start(DetailActivity01.this,bid,bClassId);
                }
                break;
        }
    }

    /**
     * Reads plist from the enclosing activity, so its size follows each clear and refill done by
     * the comment callback.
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A new row is inflated on every call; convertView is not reused.
            View  convertView1=getLayoutInflater().inflate(R.layout.item01_detail, null);
            // Guards against a position past the end of the list, in which case the empty inflated
            // row is returned.
            if(plist.size()>i){
                PingLunBean.InfoBean.ListBean bean=plist.get(i);
                TextView tv_1= (TextView) convertView1.findViewById(R.id.tvContent);
                TextView tv_2= (TextView) convertView1.findViewById(R.id.tvTime);
                TextView tv_3= (TextView) convertView1.findViewById(R.id.tvTitle);
                CircleImageView img= (CircleImageView) convertView1.findViewById(R.id.ivImg);
                tv_1.setText(bean.getSaytext());
                tv_3.setText("用户："+bean.getUsername());
                // Comment time uses the same date pattern as the book's update time.
                tv_2.setText(DateFormatUtils.format(bean.getSaytime(),"yyyy年MM月dd日 HH:mm"));
                String titlepic=bean.getUserpic();
                // TextUtils.isEmpty is true for both null and "", so a user without a picture gets
                // the launcher icon.
                if(!TextUtils.isEmpty(titlepic)){
                    // A non-empty picture path is passed through DataServer.gethttps and the
                    // result is loaded from the network into the round image.
                    String  imgurl = DataServer.gethttps(titlepic);
                    ImageLoader.LoaderNet(DetailActivity01.this, imgurl, img);
                }else {
                    img.setImageResource(R.mipmap.icon_launcher);
                }
            }
            return convertView1;
        }
    }
}
