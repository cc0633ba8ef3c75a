/*
 * Lists the user's bookmarks from the server in pages of 20 rows, with buttons to step to the
 * previous or next page. initData fetches one page, records the new page number and total page
 * count, and refills the shared list that CollectAdapter draws. Tapping a row opens that chapter's
 * detail screen. Swiping a row reveals a single delete action, which sends that bookmark's id to
 * the server and removes the row once the server confirms.
 */
package com.mirivan.goodnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.torvatec.base.BaseActivity;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.ImageLoader;
import com.mirivan.goodnovels.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
    private SwipeMenuListView mSwipeMenuListView;
    /**
     * The swipe delete runs only while this is 0, and no shown code changes it.
     */
    private int showType = 0;
    List<BookCase.InfoBean.ListBean> mColletList = new ArrayList<>();
    private CollectAdapter mAdapter;
    /**
     * Page number of the rows on screen. It starts at 1 and moves only when a load succeeds.
     */
    private int p = 1;
    private View mNotData;
    private LoadingView mLoadingView;
    /**
     * Total page count, computed from the last successful reply. It stays 0 until then.
     */
    private int page;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collect);
        initToolbar();
        mLoadingView = new LoadingView(this);
        // Empty-state view. It is also the anchor for the swipe hint snackbar.
        mNotData = findViewById(R.id.tv_myCollect_neirong);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.list_myCollect);
        mAdapter = new CollectAdapter();
        mSwipeMenuListView.setAdapter(mAdapter);

        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mColletList directly, and the chapter id and class id from
                // that row go to the detail screen.
                BookCase.InfoBean.ListBean bean = mColletList.get(position);
                ZhanjieDetail00Activity.start(MyCollectActivity.this, bean.getZjid(), bean.getZjclassid());
            }
        });

        // Builds one menu item per row, so that item always arrives as index 0 in the click
        // listener below.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");

                deleteItem.setTitleColor(Color.WHITE );
                deleteItem.setTitleSize(22);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        if (showType == 0) {
                            //删除功能
                            delete(position);
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load requests page "1".
        initData("1");
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MyCollectActivity.class);
        context.startActivity(starter);
    }

    private void initToolbar() {
        Button btn_up = (Button) findViewById(R.id.up_pages);
        btn_up.setOnClickListener(this);
        Button btn_down = (Button) findViewById(R.id.down_pages);
        btn_down.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        title.setText("我的书签");
    }

    /**
     * The page goes over as a string and is parsed back into p after success, so it must be a
     * decimal integer.
     */
    private void initData(final String mpage) {
        mLoadingView.show();
        DataServer.requestBookMarks(this, mpage, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                String data = new String(responseBody);
                Log.e("书签列表返回数据", data);
                if (!TextUtils.isEmpty(data)) {
                    // The old rows are removed before the reply is parsed. A reply with zt other
                    // than 1 therefore leaves the list empty while p stays as it was.
                    mColletList.clear();
                    mAdapter.notifyDataSetChanged();
                    BookCase colletBean = GsonUtil.buildGson().fromJson(data, BookCase.class);
                    if (colletBean.getZt() == 1) {
                        p = Integer.parseInt(mpage);
                        BookCase.InfoBean info = colletBean.getInfo();
                        // A success with no info switches to the empty-state view. Nothing in this
                        // method switches back.
                        if (info == null) {
                            if (mNotData.getVisibility() != View.VISIBLE) {
                                mNotData.setVisibility(View.VISIBLE);
                                mSwipeMenuListView.setVisibility(View.GONE);
                            }
                        } else {
                            // Page size is fixed at 20 here. For example, total 41 gives 2 full
                            // pages and a remainder of 1, so page = 3. Total 40 gives 2, and any
                            // total below 20, including 0, gives 1.
                            int total = Integer.parseInt(info.getNum());
                            int remainder = total % 20;
                            int fullPages = total / 20;
                            if (fullPages > 0) {
                                if (remainder > 0) {
                                    page = fullPages + 1;
                                } else {
                                    page = fullPages;
                                }
                            } else {
                                page = 1;
                            }
                            // The hint appears on every successful load that has info, including
                            // page changes.
                            Snackbar.make(mNotData, "向左滑动删除收藏~", Snackbar.LENGTH_SHORT).show();
                            List<BookCase.InfoBean.ListBean> list = info.getList();
                            // getList() must not be null, because addAll throws on a null
                            // collection.
                            mColletList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
                Log.e("书签列表失败", error.getMessage() + "");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.up_pages:
                // The buttons keep p within 1..page. p changes when the page arrives, so a failed
                // load leaves p on the page shown.
                if (p <= 1) {
                    ToastUtil.toastShow(MyCollectActivity.this, "已经是第一页了");
                } else if (p > 1) {
                    initData(p - 1 + "");
                }
                break;
            case R.id.down_pages:
                if (p >= page) {
                    ToastUtil.toastShow(MyCollectActivity.this, "已经是最后一页了");
                } else {
                    initData(p + 1 + "");
                }
                break;
        }
    }

    class CollectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mColletList.size();
        }

        /**
         * getItem and getItemId carry no data. Click handlers read the row from mColletList by
         * position instead.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolader vHolader;
            // A recycled row reuses the holder stored in its tag, so the two child lookups happen
            // once for each inflated view.
            if (view == null) {
                vHolader = new ViewHolader();
                view = getLayoutInflater().inflate(R.layout.item_detail, null);
                vHolader.tv = (TextView) view.findViewById(R.id.tvContent);
                vHolader.ivImg = (ImageView) view.findViewById(R.id.ivImg);
                view.setTag(vHolader);
            } else {
                vHolader = (ViewHolader) view.getTag();
            }
            vHolader.tv.setText(mColletList.get(i).getZjtitle());
            String titlepic = mColletList.get(i).getTitlepic();
            // Visibility is set in both branches because a recycled row may have been hidden for
            // an earlier item without a picture.
            if (TextUtils.isEmpty(titlepic)) {
                vHolader.ivImg.setVisibility(View.GONE);
            } else {
                vHolader.ivImg.setVisibility(View.VISIBLE);
                // The picture path passes through DataServer.gethttps before loading. Rows with an
                // empty path skip the request entirely.
                ImageLoader.LoaderNet(MyCollectActivity.this, DataServer.gethttps(titlepic), vHolader.ivImg);
            }
            return view;
        }

        class ViewHolader {
            TextView tv;
            ImageView ivImg;
        }
    }


    /**
     * The position is captured when the swipe happens and is used again when the reply arrives to
     * remove that index.
     */
    private void delete(final int i) {
        mLoadingView.show();
        // The server identifies the bookmark by its favaid, not by the chapter ids used for
        // opening it.
        BookCase.InfoBean.ListBean listBean = mColletList.get(i);
        DataServer.deleteBookMarks(this, listBean.getFavaid(), new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                String json = new String(responseBody);
                if (!TextUtils.isEmpty(json)) {
                    Log.e("删除书签返回数据:", json + "");
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A reply missing "text", or with a "zt" that is absent or not an int,
                        // throws JSONException. That exception is only printed, so no toast
                        // appears. The row goes only on zt 1.
                        String ts = jsonObject.getString("text");
                        if (jsonObject.getInt("zt") == 1) {
                            // Removing the row locally avoids reloading the page. The page count
                            // is not recomputed here.
                            mColletList.remove(i);
                            mAdapter.notifyDataSetChanged();
                        }
                        // The server's text is shown centred whatever the zt value, so users also
                        // see refusal messages.
                        Toast toast = Toast.makeText(MyCollectActivity.this, ts + "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
                Log.e("书签请求删除收藏失败", error.getMessage() + "");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Converts dp to pixels with the screen density. For example, 90 dp at density 2.0 gives 180
     * px, and any fraction is dropped by the int cast.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
