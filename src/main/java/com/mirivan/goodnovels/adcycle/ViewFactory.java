/*
 * Builds an ImageView for one ad by inflating one of two layouts and then asking ImageLoader to
 * fill it from the given URL.
 */
package com.mirivan.goodnovels.adcycle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.torvatec.utils.ScreenUtils;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.utils.ImageLoader;

public class ViewFactory {

	@SuppressLint("InflateParams")
	public static ImageView getImageView(Context context, String url, int ismall) {
		ImageView imageView = null;
		int swidth = ScreenUtils.getScreenWidth(context);
		StringBuilder buffer = new StringBuilder();
		buffer.append(url);
		// Any positive ismall picks the center layout; zero or a negative value picks the banner
		// layout.
		if (ismall > 0) {
			imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.my_ad_view_center, null);
		} else {
			imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.my_ad_view_banner, null);
		}
		// A loading exception is only printed, so callers still get the inflated view back even
		// when loading throws.
		try {
			ImageLoader.LoaderNetAD(context, buffer.toString(), imageView);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return imageView;

	}
}
