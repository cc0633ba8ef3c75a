/*
 * Shows a banner carousel: it places a new CycleViewPager fragment in a given layout's container,
 * fetches a JSON list of banner entries from a URL and feeds their image URLs into the pager. The
 * request is asynchronous. On success, Gson parses the body into BannerUrlBean objects and initAD
 * turns on cycling and wheeling, sets a 5000 time value and adds a click handler that opens an
 * entry's title as a URL. On failure, a background thread waits five seconds and then posts a
 * retry back through a Handler. Both callbacks cast the context to Activity, so callers must pass
 * an Activity.
 */
package com.torvatec.adcycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.beans.BannerUrlBean;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class GuanGaoUtil {
	/**
	 * Delegates to the five-argument overload with isxs set to false.
	 */
	public static CycleViewPager loadAD(final Context context,
			android.support.v4.app.FragmentManager fragmentManager,
			RelativeLayout relativelayout, final String url) {
		return loadAD(context, fragmentManager, relativelayout, url, false);
	}

	// **********************广告
	/**
	 * 
	 * @param context
	 *            上下文
	 * @param fragmentManager
	 *            布局管理器
	 * @param relativelayout
	 * @param url
	 * @param isxs
	 */
	public static CycleViewPager loadAD(final Context context,
			android.support.v4.app.FragmentManager fragmentManager,
			RelativeLayout relativelayout, final String url,
			boolean isxs) {
		CycleViewPager cycleViewPager = null;
		// Any exception while building or committing the transaction makes the method return null
		// instead of a pager.
		try {
			android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			cycleViewPager = new CycleViewPager();
			fragmentTransaction.replace(relativelayout.getId(),
					cycleViewPager);
			// commit only schedules the transaction, so the pager may not be attached yet when the
			// request starts; data reaches it later, in the success callback.
			fragmentTransaction.commit();
			Log.e("sssssssss", "" + cycleViewPager);
			loadAD(context, cycleViewPager, url);

		} catch (Exception e) {
			e.printStackTrace();
			cycleViewPager = null;
		}
		return cycleViewPager;
	}

	/**
	 * 仅仅适用于banner图片
	 * 
	 * @param context
	 * @param cycleViewPager
	 * @param url
	 */
	public static void loadAD(final Context context,
		final	CycleViewPager cycleViewPager, final String url) {
		Log.e("sssssssss", "" + cycleViewPager);
		AsyncHttpClientUtil.getInstance().get(url,
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Skips the update once the Activity is finishing, so a closed screen is
						// not filled with data after the response arrives.
						if (context != null
								&& !((Activity) context).isFinishing()
								&& cycleViewPager!=null) {
							// Decodes the body with the platform default charset.
							String result = new String(responseBody);
							Log.e("ssssss", result);
							ArrayList<BannerUrlBean> listimg = new ArrayList<BannerUrlBean>();
							ArrayList<BannerUrlBean> retList = GsonUtil.buildGson()
									.fromJson(result,
											new TypeToken<ArrayList<BannerUrlBean>>() {
											}.getType());
							listimg.addAll(retList);
							initAD(context, cycleViewPager, listimg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.e("sssssssloadAD onFailure", "" + statusCode);
						// The Handler binds to the thread that runs this callback, so the delayed
						// retry runs there rather than on the sleeping worker thread.
						final android.os.Handler handler = new android.os.Handler();
						// 5秒后重新加载
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// An interrupt only cuts the wait short; the retry is still
									// posted.
									Thread.sleep(5000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								handler.post(new Runnable() {
									@Override
									public void run() {
										if (context != null
												&& !((Activity) context)
														.isFinishing()) {
											// Retries with the same pager and URL, so an
											// unreachable URL is tried again every five seconds
											// until the Activity finishes.
											loadAD(context, cycleViewPager, url);
										}
									}
								});
							}
						}).start();
					}
				});

	}

	public static void remove(final Context context,
			android.support.v4.app.FragmentManager fragmentManager,
			CycleViewPager fragment) {
		try {
			android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			// Nothing is removed when the context or the fragment is null, and any exception from
			// the transaction is ignored.
			if (context != null) {
				if (fragment != null) {
					fragmentTransaction.remove(fragment);
					fragmentTransaction.commit();
				}
			}
		} catch (Exception e) {
		}
	}

	private static void initAD(final Context context,
			CycleViewPager cycleViewPager,
			final ArrayList<BannerUrlBean> listimg) {
		Log.e("sssssssss", "" + cycleViewPager);
		try {
			// Image URLs come from getTitlepic, while the click target of the same entry comes
			// from getTitle.
			ArrayList<String> imageUrls = new ArrayList<String>();
			for (int i = 0; i < listimg.size(); i++) {
				imageUrls.add(listimg.get(i).getTitlepic());
			}
			ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {

				@Override
				public void onImageClick(ADInfoBean info, int position,
						View imageView) {
					try {
						// Maps the click position to a list index by subtracting one, so position
						// 1 opens the first entry's title.
						String url = listimg.get(position - 1).getTitle();
						Uri webViewUri = Uri.parse(url);
						Intent i = new Intent(Intent.ACTION_VIEW, webViewUri);
						// Hands the URI to whatever app handles ACTION_VIEW; a malformed or
						// missing URL is caught below and logged.
						context.startActivity(i);
					} catch (Exception e) {
						Log.e("ssss", "ssssURL="
								+ listimg.get(position - 1).getTitle(),
								e);
					}
				}
			};
			Log.e("sssssssss", "" + cycleViewPager.getViewPager());
			cycleViewPager.setCycle(true); /// 设置循环播放
			cycleViewPager.setData(context, imageUrls, mAdCycleViewListener); /// 设置数据
			// Wheeling is turned off for a single image and on otherwise; for example, three
			// banners get setWheel(true) along with the 5000 passed to setTime.
			if (imageUrls.size() == 1) {
				cycleViewPager.setWheel(false);
			} else {
				cycleViewPager.setWheel(true);
			}
			cycleViewPager.setTime(5000);
			cycleViewPager.setIndicatorCenter();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	// **************广告完毕
}
