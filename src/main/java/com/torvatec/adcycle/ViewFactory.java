/*
 * Builds one ImageView per call by inflating either a centered or a banner ad layout, then starts
 * loading the URL into it through ImageLoaderad. Each call also overwrites the public static
 * imageView field with the view it builds.
 */
package com.torvatec.adcycle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.torvatec.R;
import com.torvatec.utils.ScreenUtils;

public class ViewFactory {
	public static ImageView imageView = null;

	public ViewFactory() {

	}

	/**
	 * 获取ImageView视图的同时加载显示url
	 * 
	 * @param url
	 * @return
	 */
	@SuppressLint("InflateParams")
	public static ImageView getImageView(Context context, String url,
			int ismall) {
		imageView = null;
		ScreenUtils.getScreenWidth(context);

		StringBuilder sbfilename = new StringBuilder();
 
		sbfilename.append(url);

		// Any positive ismall picks the center layout; zero or a negative value picks the banner
		// layout.
		if (ismall > 0) {
			imageView = (ImageView) LayoutInflater.from(context).inflate(
					R.layout.my_ad_view_center, null);
		} else {
			imageView = (ImageView) LayoutInflater.from(context).inflate(
					R.layout.my_ad_view_banner, null);
		}

		try {
			ImageLoaderad.LoaderNetAD(context, url, imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageView;

	}

}
