/*
 * Fills a banner ViewPager from the server. The constructor shows the placeholder image and starts
 * an asynchronous GET. On success the handler parses the JSON list into BannerUrlBean items and,
 * when the list is non-empty, builds one ImageView page per item. With two or more pages, mCycle
 * turns the pager every CYCLE_TIME ms through mHandler and reposts itself each run. The cycle ends
 * once removeAction sets mStopped or the banner container is found detached. A failed request or
 * an unparsable or empty body leaves the placeholder showing.
 */
package com.mirivan.goodnovels.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mirivan.goodnovels.adcycle.CycleViewPagerHandler;
import com.mirivan.goodnovels.adcycle.ViewFactory;
import com.mirivan.goodnovels.utils.DataServer;
import com.torvatec.beans.BannerUrlBean;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Loads the banner list from DataServer.URL_BANNER into the given pager, one page per banner. A
 * tap on a page opens its link (title); the pages turn every few seconds while rlBanner is on
 * screen, until removeAction. ad_defalt shows while there is no banner.
 */
public class ShowBannerInfo {

    /**
     * Delay between page turns, in milliseconds.
     */
    private static final long CYCLE_TIME = 4000;

    private Context mContext;
    private View mRlBanner;
    private ViewPager mVpBanner;
    private ImageView mAdDefalt;
    private CycleViewPagerHandler mHandler;
    /**
     * Once true, mCycle returns without reposting, so the cycle cannot restart.
     */
    private boolean mStopped;

    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            // Returning here without reposting ends the cycle; nothing in this class resumes it if
            // the banner is attached again.
            if (mStopped || !ViewCompat.isAttachedToWindow(mRlBanner)) {
                return;
            }
            int count = mVpBanner.getAdapter().getCount();
            // Wraps to the first page after the last: with 3 pages, page 2 goes to (2+1) % 3 = 0.
            // count is at least 2, because mCycle is posted only when there is more than one page.
            mVpBanner.setCurrentItem((mVpBanner.getCurrentItem() + 1) % count, true);
            mHandler.postDelayed(this, CYCLE_TIME);
        }
    };

    public ShowBannerInfo(Context context, View rlBanner, ViewPager vpBanner, ImageView ad_defalt) {
        mContext = context;
        mRlBanner = rlBanner;
        mVpBanner = vpBanner;
        mAdDefalt = ad_defalt;
        mHandler = new CycleViewPagerHandler(context);
        // The placeholder goes up first, so the screen has an image while the request is in
        // flight.
        showDefault(true);
        loadBanner();
    }

    private void loadBanner() {
        AsyncHttpClientUtil.getInstance().get(DataServer.URL_BANNER, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                String data = new String(responseBody);
                Log.e("轮播图数据", data);
                List<BannerUrlBean> list = null;
                try {
                    // TypeToken carries the generic List<BannerUrlBean> type, which a plain class
                    // literal would lose to erasure; a parse error leaves list null.
                    list = GsonUtil.buildGson().fromJson(data, new TypeToken<List<BannerUrlBean>>() {
                    }.getType());
                } catch (Exception e) {
                    Log.e("轮播图数据解析失败", e.getMessage() + "");
                }
                // A failed parse or an empty list keeps the placeholder and starts no cycle.
                if (list != null && list.size() > 0) {
                    setBanners(list);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("轮播图请求失败", statusCode + "");
            }
        });
    }

    private void setBanners(final List<BannerUrlBean> list) {
        final List<ImageView> pages = new ArrayList<>();
        for (final BannerUrlBean bean : list) {
            ImageView page = ViewFactory.getImageView(mContext, bean.getTitlepic(), 0);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // title holds the link, and ACTION_VIEW lets the system choose the app for
                        // it. Anything thrown here, such as no app for the link, is logged instead
                        // of crashing the tap.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getTitle())));
                    } catch (Exception e) {
                        Log.e("轮播图链接打不开", bean.getTitle() + "", e);
                    }
                }
            });
            pages.add(page);
        }
        // Pages are built once and reused. instantiateItem can add the same view again because
        // destroyItem removed it from the container first.
        mVpBanner.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the view itself, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The placeholder is swapped for the pager only once pages exist.
        showDefault(false);
        // A single banner never turns, so no runnable is posted for it.
        if (pages.size() > 1) {
            mHandler.postDelayed(mCycle, CYCLE_TIME);
        }
    }

    private void showDefault(boolean show) {
        // The two views are always set to opposite visibility.
        mAdDefalt.setVisibility(show ? View.VISIBLE : View.GONE);
        mVpBanner.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops the cycling for good.
     */
    public void removeAction() {
        // If the banner request finishes after this, setBanners posts mCycle again, and the flag
        // makes that run return at once.
        mStopped = true;
        mHandler.removeCallbacks(mCycle);
    }
}
