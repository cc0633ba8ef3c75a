/*
 * Builds the recommendation tab: a list with a header (banner, a flipping set of title/author
 * entries and a small cover grid), three fixed rows that each hold an inner grid, and a footer
 * with two image links. loadData sends four requests through DataServer.hotRecommend01; on a
 * success status each callback clears and refills one of four shared lists and asks the outer
 * adapter to refresh. The outer adapter's getView then re-attaches the inner grid adapters, which
 * read those same lists. The header text views are assigned only in initView, so initViews must
 * run before the first callback arrives. Clicks on entries, cells and "more" links open detail,
 * more, search or footer screens.
 */
package com.mirivan.goodnovels.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torvatec.base.BaseFragment;
import com.torvatec.utils.GsonUtil;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.activity.DetailActivity01;
import com.mirivan.goodnovels.activity.FootDetailActivity;
import com.mirivan.goodnovels.activity.MoreActivity;
import com.mirivan.goodnovels.activity.SearchActivity;
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.ImageLoader;
import com.mirivan.goodnovels.view.GridView_ScrollView;
import com.mirivan.goodnovels.view.ShowBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class TuiJianFragment extends BaseFragment implements View.OnClickListener {
    private ShowBannerInfo showBannerInfo;
    /**
     * Root layout cached across initViews calls, so inflation, banner setup and view wiring happen
     * once per fragment instance.
     */
    private View view;
    /**
     * Kept so the adapters can inflate their rows later without being handed an inflater.
     */
    private LayoutInflater inflater;
    private TextView stv01, stv02, stv03, stv04, stv05, stv06, stv07;
    private TextView wtv01, wtv02, wtv03, wtv04, wtv05, wtv06, wtv07;
    private MyAdapter myAdapter;
    private MyGridAdapter01 myGridAdapter01;
    private MyGridAdapter02 myGridAdapter02;
    private MyGridAdapter03 myGridAdapter03;
    private MyGridAdapter head01GridAdapter;
    /**
     * The four lists are written by the request callbacks and read by the adapters; they are only
     * cleared and refilled in place, never replaced, so each adapter keeps reading the live list.
     */
    List<BookCase.InfoBean.ListBean> mDatas01 = new ArrayList<>();//图片数据
    List<BookCase.InfoBean.ListBean> mDatas02 = new ArrayList<>();//重磅数据
    List<BookCase.InfoBean.ListBean> mDatas03 = new ArrayList<>();//编辑数据
    List<BookCase.InfoBean.ListBean> mDatas04 = new ArrayList<>();//智能数据
    /**
     * page and p are only read in this class; p is turned into a string and passed to initData4 as
     * the page argument of the fourth request.
     */
    private int page = 1;
    private int p = 1;
    /**
     * type "0" goes with the GetHotList1 and GetHotList2 requests, while type1 "1" goes with the
     * plain GetHotList request.
     */
    private String type = "0";
    private String type1 = "1";

    @Override
    protected void initVariables() {
    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // On a repeated call the cached view is returned as is, so initAD and initView are not run
        // a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tui_jian, container, false);
            initAD();
            initView();
        }
        return view;
    }

    @Override
    public void loadData() {
        // The four requests run independently and may complete in any order; each fills only its
        // own list, so the order of these calls does not matter.
        initData0();//推荐接口1列表
        initData("GetHotList1", mDatas02);//推荐接口2列表
        initData("GetHotList2", mDatas03);//推荐接口3列表
        initData4(""+p);//推荐接口4列表
    }

    /**
     * 推荐接口1
     */
    public void initData0() {
        // Arguments are the list key, the page as a string and the type flag; the response fills
        // mDatas01, which feeds both the header grid and the seven flipping text entries.
        DataServer.hotRecommend01("GetHotList", ""+page,type1, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                // Decodes with the platform default charset; an empty body is only logged and
                // leaves the lists unchanged.
                String json = new String(responseBody);
                if (TextUtils.isEmpty(json)) {
                    Log.e("推荐接口1列表", "后台数据返回空");
                } else {
                    Log.e("推荐接口1列表", json);
                    BookCase baseBean = GsonUtil.buildGson().fromJson(json, BookCase.class);
                    // Only zt == 1 counts as success; any other value is logged and the previous
                    // data stays on screen.
                    if (baseBean.getZt() == 1) {
                        List<BookCase.InfoBean.ListBean> listBeen = baseBean.getInfo().getList();
                        mDatas01.clear();
                        mDatas01.addAll(listBeen);
                        // The labels use indexes 3 through 9, so at least 10 items are needed;
                        // with exactly 9 items no label is updated and the old text stays.
                        if(listBeen.size()>9){
                            stv01.setText(listBeen.get(3).getBtitle());
                            wtv01.setText("——" + listBeen.get(3).getWriter());
                            stv02.setText(listBeen.get(4).getBtitle());
                            wtv02.setText("——" + listBeen.get(4).getWriter());
                            stv03.setText(listBeen.get(5).getBtitle());
                            wtv03.setText("——" + listBeen.get(5).getWriter());
                            stv04.setText(listBeen.get(6).getBtitle());
                            wtv04.setText("——" + listBeen.get(6).getWriter());
                            stv05.setText(listBeen.get(7).getBtitle());
                            wtv05.setText("——" + listBeen.get(7).getWriter());
                            stv06.setText(listBeen.get(8).getBtitle());
                            wtv06.setText("——" + listBeen.get(8).getWriter());
                            stv07.setText(listBeen.get(9).getBtitle());
                            wtv07.setText("——" + listBeen.get(9).getWriter());
                        }
                        // Refreshing myAdapter also refreshes the inner grids, because its getView
                        // re-sets their adapters and notifies them.
                        if (myAdapter != null && head01GridAdapter != null) {
                            myAdapter.notifyDataSetChanged();
                            head01GridAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.e("推荐接口1列表", "后台数据返回0");
                    }
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                // The empty-string prefix lets a null message log as "null" instead of failing.
                Log.e("推荐1请求失败", "" + error.getMessage());
            }
        });
    }

    /**
     *
     * 推荐接口4
     */
    public void initData4(String P) {
        // Fourth request: key GetHotList3 with the given page and type "1"; its items go to
        // mDatas04, which backs the third row's three-column grid.
        DataServer.hotRecommend01("GetHotList3",""+P,"1", new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                String json = new String(responseBody);
                if (TextUtils.isEmpty(json)) {
                    Log.e("推荐接口4列表", "后台数据返回空");
                } else {
                    Log.e("推荐接口4列表", json);
                    BookCase baseBean = GsonUtil.buildGson().fromJson(json, BookCase.class);
                    if (baseBean.getZt() == 1) {
                        List<BookCase.InfoBean.ListBean> listBeen = baseBean.getInfo().getList();
                        mDatas04.clear();
                        mDatas04.addAll(listBeen);
                        // Only the outer adapter is notified; the third row's grid is refreshed
                        // when that row's view is rebuilt.
                        if (myAdapter != null)
                            myAdapter.notifyDataSetChanged();
                    } else {
                        Log.e("推荐接口4列表", "后台数据返回0");
                    }
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                Log.e("推荐4请求失败", "" + error.getMessage());
            }
        });
    }

    /**
     * @param hotlist //必填 GetHotList1 重磅推荐
     *                 GetHotList2 编辑推荐
     */
    public void initData(String hotlist, final List<BookCase.InfoBean.ListBean> mData) {
        // Shared by the second and third requests; the caller chooses which list receives the
        // result, so GetHotList1 fills mDatas02 and GetHotList2 fills mDatas03 in loadData.
        DataServer.hotRecommend01(hotlist, ""+page,type, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                String json = new String(responseBody);
                if (TextUtils.isEmpty(json)) {
                    Log.e("推荐接口2或3列表", "后台数据返回空");
                } else {
                    Log.e("推荐接口2或3列表", json);
                    BookCase baseBean = GsonUtil.buildGson().fromJson(json, BookCase.class);
                    if (baseBean.getZt() == 1) {
                        List<BookCase.InfoBean.ListBean> listBeen = baseBean.getInfo().getList();
                        // mData is the caller's list object itself, so clearing and refilling it
                        // here updates what MyGridAdapter01 or MyGridAdapter02 reads.
                        mData.clear();
                        mData.addAll(listBeen);
                        if (myAdapter != null)
                            myAdapter.notifyDataSetChanged();
                    } else {
                        Log.e("推荐接口2或3列表", "后台数据返回0");
                    }
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                Log.e("推荐2或3请求失败", "" + error.getMessage());
            }
        });
    }

    /**
     * Relies on view already being inflated; initViews calls it right after inflation.
     */
    private void initAD() {
        View rlBanner = view.findViewById(R.id.rl_ad_home);
        ViewPager vpBanner = (ViewPager) view.findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) view.findViewById(R.id.ad_defalt);
        showBannerInfo = new ShowBannerInfo(getContext(), rlBanner, vpBanner, ad_defalt);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the banner's pending action when the view is torn down; the ShowBannerInfo object
        // itself is kept.
        if (showBannerInfo != null) {
            showBannerInfo.removeAction();
        }
    }

    private void initView() {
        myGridAdapter01 = new MyGridAdapter01();
        myGridAdapter02 = new MyGridAdapter02();
        myGridAdapter03 = new MyGridAdapter03();
        view.findViewById(R.id.linear_search).setOnClickListener(this);
        ListView mListView = (ListView) view.findViewById(R.id.tuijian_listview);
        // Inflated without a parent because ListView takes ownership of it through addHeaderView.
        View headview00 = inflater.inflate(R.layout.layout_head01, null);
        // The flipper starts cycling immediately; its entries get their text later, when initData0
        // succeeds.
        final ViewFlipper head01_viewflipper = (ViewFlipper) headview00.findViewById(R.id.head01_viewflipper);
        head01_viewflipper.startFlipping();
        headview00.findViewById(R.id.head01_tv_gengduo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreActivity.start(getContext(), "GetHotList");
            }
        });
        // All seven entry containers route to this fragment's onClick, which maps vp_linear_00 to
        // vp_linear_06 onto list indexes 3 to 9.
        headview00.findViewById(R.id.vp_linear_00).setOnClickListener(this);
        headview00.findViewById(R.id.vp_linear_01).setOnClickListener(this);
        headview00.findViewById(R.id.vp_linear_02).setOnClickListener(this);
        headview00.findViewById(R.id.vp_linear_03).setOnClickListener(this);
        headview00.findViewById(R.id.vp_linear_04).setOnClickListener(this);
        headview00.findViewById(R.id.vp_linear_05).setOnClickListener(this);
        headview00.findViewById(R.id.vp_linear_06).setOnClickListener(this);
        stv01 = (TextView) headview00.findViewById(R.id.vp_stv01);
        wtv01 = (TextView) headview00.findViewById(R.id.vp_wtv01);
        stv02 = (TextView) headview00.findViewById(R.id.vp_stv02);
        wtv02 = (TextView) headview00.findViewById(R.id.vp_wtv02);
        stv03 = (TextView) headview00.findViewById(R.id.vp_stv03);
        wtv03 = (TextView) headview00.findViewById(R.id.vp_wtv03);
        stv04 = (TextView) headview00.findViewById(R.id.vp_stv04);
        wtv04 = (TextView) headview00.findViewById(R.id.vp_wtv04);
        stv05 = (TextView) headview00.findViewById(R.id.vp_stv05);
        wtv05 = (TextView) headview00.findViewById(R.id.vp_wtv05);
        stv06 = (TextView) headview00.findViewById(R.id.vp_stv06);
        wtv06 = (TextView) headview00.findViewById(R.id.vp_wtv06);
        stv07 = (TextView) headview00.findViewById(R.id.vp_stv07);
        wtv07 = (TextView) headview00.findViewById(R.id.vp_wtv07);
        GridView_ScrollView head01_gridview = (GridView_ScrollView) headview00.findViewById(R.id.head01_gridview);
        head01GridAdapter = new MyGridAdapter();
        head01_gridview.setAdapter(head01GridAdapter);
        // The cell position indexes mDatas01 directly, so cell 0 opens item 0; the grid shows only
        // the first size/3 items.
        head01_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                BookCase.InfoBean.ListBean bean = mDatas01.get(postion);
                DetailActivity01.start(getContext(), bean);
            }
        });
        View footview = inflater.inflate(R.layout.layout_footview, null);
        footview.findViewById(R.id.img_01).setOnClickListener(this);
        footview.findViewById(R.id.img_02).setOnClickListener(this);
        // Header and footer are passed as not selectable (false) and are added before setAdapter,
        // which older platform versions require for header and footer views.
        mListView.addHeaderView(headview00, null, false);
        mListView.addFooterView(footview, null, false);
        myAdapter = new MyAdapter();
        mListView.setAdapter(myAdapter);
    }

    @Override
    public void onClick(View view) {
        // One listener serves the search bar, both footer images and the seven header entries,
        // told apart by view id.
        switch (view.getId()) {
            case R.id.linear_search:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.img_01:
                // The footer images pass a list key (GetHotList4 or GetHotList5) rather than a
                // bean, so FootDetailActivity loads its own data.
                FootDetailActivity.start(getContext(), "GetHotList4");
                break;
            case R.id.img_02:
                FootDetailActivity.start(getContext(), "GetHotList5");
                break;
            case R.id.vp_linear_00:
                // This repeats the size > 9 guard used when filling the labels, so an entry opens
                // a book only after its text has been set; before that, the tap does nothing.
                if (mDatas01.size() > 9) {
                    BookCase.InfoBean.ListBean bean = mDatas01.get(3);
                    DetailActivity01.start(getContext(), bean);
                }
                break;
            case R.id.vp_linear_01:
                if (mDatas01.size() > 9) {
                    BookCase.InfoBean.ListBean bean = mDatas01.get(4);
                    DetailActivity01.start(getContext(), bean);
                }
                break;
            case R.id.vp_linear_02:
                if (mDatas01.size() > 9) {
                    BookCase.InfoBean.ListBean bean = mDatas01.get(5);
                    DetailActivity01.start(getContext(), bean);
                }
                break;
            case R.id.vp_linear_03:
                if (mDatas01.size() > 9) {
                    BookCase.InfoBean.ListBean bean = mDatas01.get(6);
                    DetailActivity01.start(getContext(), bean);
                }
                break;
            case R.id.vp_linear_04:
                if (mDatas01.size() > 9) {
                    BookCase.InfoBean.ListBean bean = mDatas01.get(7);
                    DetailActivity01.start(getContext(), bean);
                }
                break;
            case R.id.vp_linear_05:
                if (mDatas01.size() > 9) {
                    BookCase.InfoBean.ListBean bean = mDatas01.get(8);
                    DetailActivity01.start(getContext(), bean);
                }
                break;
            case R.id.vp_linear_06:
                if (mDatas01.size() > 9) {
                    BookCase.InfoBean.ListBean bean = mDatas01.get(9);
                    DetailActivity01.start(getContext(), bean);
                }
                break;
        }
    }

    /**
     * Outer list adapter with exactly three rows (heavy picks, editor picks, smart picks); it
     * holds no data itself and only decides which inner adapter and list each row uses.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 3;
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
            // Each call inflates a new row and re-attaches the shared inner adapter, so one
            // notifyDataSetChanged on this adapter rebinds every row's grid.
            View layout = inflater.inflate(R.layout.item_wenzhang, null);
            TextView tv_title = (TextView) layout.findViewById(R.id.item_wenzhang_title);
            TextView tv_gengduo = (TextView) layout.findViewById(R.id.tv_gengduo);
            GridView_ScrollView mGridView = (GridView_ScrollView) layout.findViewById(R.id.tuijian_gridview);
            // The row position selects the data: 0 uses mDatas02 in one column, 1 uses mDatas03 in
            // one column, and 2 uses mDatas04 in three columns.
            if (position == 0) {
                tv_title.setText("重磅推荐");
                mGridView.setNumColumns(1);
                mGridView.setAdapter(myGridAdapter01);
                myGridAdapter01.notifyDataSetChanged();
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                        BookCase.InfoBean.ListBean bean = mDatas02.get(postion);
                        DetailActivity01.start(getContext(), bean);
                    }
                });
                tv_gengduo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The "more" key matches the key that loaded this row, GetHotList1, so
                        // MoreActivity lists the same category.
                        MoreActivity.start(getContext(), "GetHotList1");
                    }
                });
            } else if (position == 1) {
                tv_title.setText("编辑推荐");
                mGridView.setNumColumns(1);
                mGridView.setAdapter(myGridAdapter02);
                myGridAdapter02.notifyDataSetChanged();
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                        BookCase.InfoBean.ListBean bean = mDatas03.get(postion);
                        DetailActivity01.start(getContext(), bean);
                    }
                });
                tv_gengduo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MoreActivity.start(getContext(), "GetHotList2");
                    }
                });
            } else if (position == 2) {
                tv_title.setText("智能精选");
                // Three columns suit the cover-only cell layout tuijian_item_grid used by
                // MyGridAdapter03.
                mGridView.setNumColumns(3);
                mGridView.setAdapter(myGridAdapter03);
                myGridAdapter03.notifyDataSetChanged();
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                        BookCase.InfoBean.ListBean bean = mDatas04.get(postion);
                        DetailActivity01.start(getContext(), bean);
                    }
                });
                tv_gengduo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MoreActivity.start(getContext(), "GetHotList3");
                    }
                });
            }
            return layout;
        }
    }

    /**
     * Header grid over mDatas01; integer division limits it to a third of the list, so 10 items
     * give 3 cells (items 0 to 2), 12 give 4 (items 0 to 3, item 3 also appearing in the flipper),
     * and 2 give none.
     */
    class MyGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDatas01.size() / 3;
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            View glayout = inflater.inflate(R.layout.tuijian_item_grid01, null);
            // When the list is empty the inflated cell is returned without any data bound to it.
            if (mDatas01.size() > 0) {
                BookCase.InfoBean.ListBean bean = mDatas01.get(i);
                ImageView img = (ImageView) glayout.findViewById(R.id.item_img);
                TextView tv_btitle = (TextView) glayout.findViewById(R.id.item_btitle);
                TextView tv_writer = (TextView) glayout.findViewById(R.id.item_writer);
                //使用ImageLoader加载网络图片
                String titlepic = bean.getTitlepic();
                if (!TextUtils.isEmpty(titlepic)) {
                    // The picture path is passed through DataServer.gethttps before loading; an
                    // empty path leaves the image as the layout defines it.
                    ImageLoader.LoaderNet(getContext(), DataServer.gethttps(titlepic), img);
                }
                tv_btitle.setText(bean.getBtitle());
                tv_writer.setText(bean.getWriter());
            }
            return glayout;
        }
    }

    /**
     * Smart-picks grid for the third outer row, reading mDatas04 and showing cover, title and
     * class name.
     */
    class MyGridAdapter03 extends BaseAdapter {
        @Override
        public int getCount() {
            // The grid shows one cell fewer than the list holds, so the last loaded item is never
            // displayed. For example, 7 items give 6 cells, showing items 0 to 5; none give 0.
            return Math.max(0, mDatas04.size() - 1);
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Uses a different cell layout from the header grid, with its own ids (ivImg,
            // tvContent, tvTime).
            View glayout = inflater.inflate(R.layout.tuijian_item_grid, null);
            if (mDatas04.size() > 0) {
                BookCase.InfoBean.ListBean bean = mDatas04.get(i);
                ImageView img = (ImageView) glayout.findViewById(R.id.ivImg);
                TextView tv_btitle = (TextView) glayout.findViewById(R.id.tvContent);
                TextView tv_classname = (TextView) glayout.findViewById(R.id.tvTime);
                //使用ImageLoader加载网络图片
                String titlepic = bean.getTitlepic();
                if (!TextUtils.isEmpty(titlepic)) {
                    ImageLoader.LoaderNet(getContext(), DataServer.gethttps(titlepic), img);
                }
                tv_btitle.setText(bean.getBtitle());
                // The view with id tvTime shows the item's class name, not a time.
                tv_classname.setText(bean.getClassname());
            }
            return glayout;
        }
    }

    /**
     * Editor-picks grid for the second outer row; every item in mDatas03 gets one single-column
     * cell.
     */
    class MyGridAdapter02 extends BaseAdapter {
        @Override
        public int getCount() {
            return mDatas03.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Shares the layout_list_item row layout with MyGridAdapter01, so the two rows look
            // the same and differ only in their data.
            View glayout = inflater.inflate(R.layout.layout_list_item, null);
            if (mDatas03.size() > 0) {
                BookCase.InfoBean.ListBean bean = mDatas03.get(i);
                ImageView img = (ImageView) glayout.findViewById(R.id.item_img);
                TextView tv_btitle = (TextView) glayout.findViewById(R.id.tv00);
                TextView tv_status = (TextView) glayout.findViewById(R.id.tv_status);
                TextView tv_smalltext = (TextView) glayout.findViewById(R.id.tv05);
                TextView tv_writer = (TextView) glayout.findViewById(R.id.tv_writer);
                TextView tv_classname = (TextView) glayout.findViewById(R.id.tv_type);
                //使用ImageLoader加载网络图片
                String titlepic = bean.getTitlepic();
                if (!TextUtils.isEmpty(titlepic)) {
                    ImageLoader.LoaderNet(getContext(), DataServer.gethttps(titlepic), img);
                }
                tv_btitle.setText(bean.getBtitle());
                // Status, short text, writer and class name are bound as given, with no formatting
                // applied.
                tv_status.setText(bean.getStatus());
                tv_smalltext.setText(bean.getSmalltext());
                tv_writer.setText(bean.getWriter());
                tv_classname.setText(bean.getClassname());
            }
            return glayout;
        }
    }

    /**
     * Heavy-picks grid for the first outer row; its cell count equals the size of mDatas02, which
     * initData("GetHotList1", ...) fills.
     */
    class MyGridAdapter01 extends BaseAdapter {
        @Override
        public int getCount() {
            return mDatas02.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            View glayout = inflater.inflate(R.layout.layout_list_item, null);
            if (mDatas02.size() > 0) {
                BookCase.InfoBean.ListBean bean = mDatas02.get(i);
                ImageView img = (ImageView) glayout.findViewById(R.id.item_img);
                TextView tv_btitle = (TextView) glayout.findViewById(R.id.tv00);
                TextView tv_status = (TextView) glayout.findViewById(R.id.tv_status);
                TextView tv_smalltext = (TextView) glayout.findViewById(R.id.tv05);
                TextView tv_writer = (TextView) glayout.findViewById(R.id.tv_writer);
                TextView tv_classname = (TextView) glayout.findViewById(R.id.tv_type);
                //使用ImageLoader加载网络图片
                String titlepic = bean.getTitlepic();
                // Same picture rule as the other grids: the path is passed through
                // DataServer.gethttps, and an empty one skips loading.
                if (!TextUtils.isEmpty(titlepic)) {
                    ImageLoader.LoaderNet(getContext(), DataServer.gethttps(titlepic), img);
                }
                tv_btitle.setText(bean.getBtitle());
                tv_status.setText(bean.getStatus());
                tv_smalltext.setText(bean.getSmalltext());
                tv_writer.setText(bean.getWriter());
                tv_classname.setText(bean.getClassname());
            }
            return glayout;
        }
    }
}
