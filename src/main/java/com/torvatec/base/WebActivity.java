/*
 * Hosts a WebFragment built from four intent extras. start packs the URL, SzBean, title and ad URL
 * into the intent, initVariables reads them back, and initViews creates the fragment from them and
 * puts it into lv_fragment_container.
 */
package com.torvatec.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torvatec.R;
import com.torvatec.beans.SzBean;

public class WebActivity extends BaseActivity {

	/**
	 * Static and overwritten each time initViews runs, so it holds the most recent fragment even
	 * after its activity is gone.
	 */
	public static WebFragment fragment;
	private static final String KEY_KGURL = "kgurl";
	private static final String KEY_SzBean = "SzBean";
	private static final String KEY_TITLE = "title";
	private static final String KEY_AD_URL = "ad_url";

	String kg_url;
	SzBean szBean;
	String title;
	String ad_url;

	public static void start(Context context, String kg_url, SzBean szBean,
			String title, String ad_url) {
		Intent starter = new Intent(context, WebActivity.class);
		starter.putExtra(KEY_KGURL, kg_url);
		// Read back with getSerializableExtra and a cast, so the bean travels as a Serializable.
		starter.putExtra(KEY_SzBean, szBean);
		starter.putExtra(KEY_TITLE, title);
		starter.putExtra(KEY_AD_URL, ad_url);
		context.startActivity(starter);
	}

	@Override
	protected void initVariables() {
		Intent intent = getIntent();
		kg_url = intent.getStringExtra(KEY_KGURL);
		szBean = (SzBean) intent.getSerializableExtra(KEY_SzBean);
		title = intent.getStringExtra(KEY_TITLE);
		ad_url = intent.getStringExtra(KEY_AD_URL);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.my_activity_web);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragment = WebFragment.newInstance(kg_url, szBean, title, ad_url);
		fragmentTransaction.replace(R.id.lv_fragment_container, fragment);
		fragmentTransaction.commit();
	}

	@Override
	protected void loadData() {
	}
}
