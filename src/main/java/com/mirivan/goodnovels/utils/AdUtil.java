/*
 * Places a rotating banner fragment into a layout container and fills it with ad entries. The
 * five-argument loadAD swaps a new CycleViewPager into the container. It then shows a fixed single
 * entry after one second, shows nothing, or fetches the list from a URL, depending on how the
 * installed version code compares with the stored fwq_versionCode and on isxs. The network variant
 * retries every five seconds on failure. Both data paths end in initAD, which turns each
 * BannerUrlBean's titlepic into an image and its title into the link opened on click, and remove
 * detaches the fragment again.
 */
package com.mirivan.goodnovels.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.beans.BannerUrlBean;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.mirivan.goodnovels.adcycle.ADInfoBean;
import com.mirivan.goodnovels.adcycle.CycleViewPager;
import com.mirivan.goodnovels.adcycle.ImageCycleViewListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 多弹广告的加载
 */
public class AdUtil {
    /**
     * 加载多弹广告
     *
     * @param context              context
     * @param fragmentManager      FragmentManager
     * @param banner_position      广告容器
     * @param BannerAdvertisingUrl 网络URL
     */
    public static CycleViewPager loadAD(final Context context, FragmentManager fragmentManager, RelativeLayout banner_position,
                                        String BannerAdvertisingUrl) {
        // Passing false means that when the installed version is newer than the stored one, the
        // pager is attached but receives no entries at all.
        return loadAD(context, fragmentManager, banner_position, BannerAdvertisingUrl, false);

    }

    /**
     * @param context
     * @param fragmentManager
     * @param banner_position
     * @param BannerAdvertisingUrl
     * @param isxs                 版本较新时是否显示默认广告
     */
    public static CycleViewPager loadAD(final Context context, FragmentManager fragmentManager, RelativeLayout banner_position, String BannerAdvertisingUrl, boolean isxs) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            final CycleViewPager cycleViewPager = new CycleViewPager();
            // The container must have a view id, because replace targets it; any fragment already
            // in that container is swapped out.
            transaction.replace(banner_position.getId(), cycleViewPager);
            // commit schedules the transaction rather than running it inside this call, so the
            // pager is attached later and not before this method returns.
            transaction.commit();
            int version = VersionUtils.getCurrVersion(context);
            // A missing fwq_versionCode reads as 0, so any positive installed version takes this
            // branch; e.g. installed 12 against stored 10 skips the network fetch, while installed
            // 10 against stored 12 goes to the else branch and fetches.
            if (version > (int) SharedPreferencesUtil.getValue("fwq_versionCode", 0)) {
                if (isxs) {
                    // The Handler is bound to the calling thread's looper, so the posted work runs
                    // back on that thread; this path therefore needs a thread with a Looper, such
                    // as the main thread.
                    final Handler handler = new Handler();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The one-second wait runs on a worker thread; an interrupt only
                                // cuts the wait short, and the entry is still posted.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Builds a one-entry list whose title "#" becomes the click
                                    // URI and whose titlepic is the only image.
                                    ArrayList<BannerUrlBean> listimg = new ArrayList<>();
                                    BannerUrlBean bannerUrlBean = new BannerUrlBean();
                                    bannerUrlBean.setTitle("#");
                                    bannerUrlBean.setTitlepic("http://ad.example:8090/");
                                    listimg.add(bannerUrlBean);
                                    initAD(context, cycleViewPager, listimg);
                                }
                            });
                        }
                    }).start();

                }
            } else {
                // Equal or older installed versions load the real list from the network; this call
                // returns at once and the pager is filled when the response arrives.
                AdUtil.loadAD(context, cycleViewPager, BannerAdvertisingUrl);
            }
            // The pager is returned before any data arrives, so the caller can keep it and later
            // pass it to remove.
            return cycleViewPager;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null is returned only when an exception was thrown, for example by beginTransaction or
        // the preference read.
        return null;
    }

    /**
     * 加载多弹广告
     *
     * @param context              context
     * @param cycleViewPager       CycleViewPager
     * @param BannerAdvertisingUrl 网络URL
     */
    public static void loadAD(final Context context, final CycleViewPager cycleViewPager, final String BannerAdvertisingUrl) {
        // Precondition: context must be an Activity, because both callbacks cast it to check
        // isFinishing.
        AsyncHttpClientUtil.getInstance().get(BannerAdvertisingUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // 判断是否是 Activity销毁了
                if (context == null || ((Activity) context).isFinishing() || cycleViewPager == null)
                    return;
                // Decodes the body with the platform default charset before handing it to Gson.
                String data = new String(responseBody);
                Log.e("ssssss", data);
                ArrayList<BannerUrlBean> listimg = new ArrayList<>();
                // Expects a JSON array of BannerUrlBean objects; a parse error is not caught in
                // this callback.
                ArrayList<BannerUrlBean> list = GsonUtil.buildGson().fromJson(data,
                        new TypeToken<ArrayList<BannerUrlBean>>() {
                        }.getType());
                listimg.addAll(list);

                initAD(context, cycleViewPager, listimg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("sssssssloadAD onFailure", statusCode + "");
                // Retries without limit: each failure schedules another loadAD five seconds later,
                // and the chain stops only once the Activity is finishing.
                final Handler handler = new Handler();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Rechecked after the delay, since the Activity may have closed
                                // during those five seconds.
                                if (context != null && !((Activity) context).isFinishing()) {
                                    loadAD(context, cycleViewPager, BannerAdvertisingUrl);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }


    public static void remove(Context context, FragmentManager fragmentManager, CycleViewPager cycleViewPager) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The transaction is begun before this check, so a null context or pager leaves it
            // uncommitted and nothing is removed; a null fragmentManager throws and is silently
            // swallowed.
            if (context == null || cycleViewPager == null) return;
            transaction.remove(cycleViewPager);
            transaction.commit();
        } catch (Exception ignored) {

        }
    }

    /**
     * 初始化广告
     *
     * @param context        context
     * @param cycleViewPager CycleViewPager
     * @param listimg        ArrayList<BannerUrlBean>
     */
    private static void initAD(final Context context,
                               CycleViewPager cycleViewPager, final ArrayList<BannerUrlBean> listimg) {
        try {
            ArrayList<String> imageUrls = new ArrayList<>();
            // Copies titlepic in list order, so image index i always corresponds to listimg entry
            // i.
            for (int i = 0; i < listimg.size(); i++) {
                imageUrls.add(listimg.get(i).getTitlepic());
            }
            ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {

                @Override
                public void onImageClick(ADInfoBean info, int position,
                                         View imageView) {
                    try {
                        // Subtracts one, treating position as 1-based: position 1 opens the title
                        // of listimg.get(0). A title that no activity can open, such as "#",
                        // throws and is only logged.
                        Uri webViewUri = Uri.parse(listimg.get((position - 1)).getTitle());
                        Intent intent = new Intent(Intent.ACTION_VIEW, webViewUri);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("ssss", "ssssURL=" + listimg.get((position - 1)).getTitle(), e);
                        return;
                    }

                }
            };
            // 设置是否循环
            cycleViewPager.setCycle(true);
            // 设置图片资源:url、图片加载与显示的监听
            cycleViewPager.setData(context, imageUrls, mAdCycleViewListener);
            // 设置轮播
            if (imageUrls.size() == 1) {
                // A single image is not auto-rotated; lists of zero or of two or more images are.
                cycleViewPager.setWheel(false);
            } else {
                cycleViewPager.setWheel(true);
            }
            // 设置轮播时间
            cycleViewPager.setTime(5000);
            // 设置圆点指示图标组居中显示，默认靠右
            cycleViewPager.setIndicatorCenter();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
