/*
 * A fragment built through newInstance. The three strings travel in the arguments Bundle, and
 * initVariables reads them back when the view is created. initViews shows the title and wires the
 * setting entry, then loadData loads ad_url into the WebView. Keeping the values in the arguments
 * rather than in constructor fields lets them survive when the framework recreates the fragment.
 */
package com.torvatec.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torvatec.R;
import com.torvatec.beans.SzBean;

/**
 * Shows title and loads ad_url; its "设置" entry opens SettingActivity with kg_url.
 */
public class WebFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Bundle keys shared by newInstance and initVariables; both must use the same strings.
	 */
	private static final String KEY_KGURL = "kgurl";
	private static final String KEY_TITLE = "title";
	private static final String KEY_AD_URL = "ad_url";

	String kg_url;
	String title;
	String ad_url;
	WebView mWebView;

	/**
	 * szBean is not shown by this screen, so it is not kept.
	 */
	public static WebFragment newInstance(String kg_url, SzBean szBean,
			String title, String ad_url) {
		Bundle args = new Bundle();
		args.putString(KEY_KGURL, kg_url);
		args.putString(KEY_TITLE, title);
		args.putString(KEY_AD_URL, ad_url);
		WebFragment fragment = new WebFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initVariables() {
		// getArguments is null for an instance made without newInstance.
		Bundle args = getArguments();
		kg_url = args.getString(KEY_KGURL);
		title = args.getString(KEY_TITLE);
		ad_url = args.getString(KEY_AD_URL);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_fragment_web, container, false);
		((TextView) view.findViewById(R.id.tv_web_title)).setText(title);
		view.findViewById(R.id.tv_web_setting).setOnClickListener(this);
		mWebView = (WebView) view.findViewById(R.id.wv_web);
		// Links open inside this WebView rather than in a browser.
		mWebView.setWebViewClient(new WebViewClient());
		return view;
	}

	@Override
	protected void loadData() {
		// Runs from onActivityCreated, after initViews has set mWebView.
		mWebView.loadUrl(ad_url);
	}

	@Override
	public void onClick(View v) {
		SettingActivity.start(getActivity(), kg_url);
	}
}
