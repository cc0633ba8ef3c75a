package com.torvatec.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torvatec.utils.SharedPreferencesUtil;

/**
 * Screens fill in initVariables, initViews and loadData; onCreate runs them in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferencesUtil.init(getApplicationContext());
		initVariables();
		initViews(savedInstanceState);
		loadData();
	}

	protected abstract void initVariables();

	protected abstract void initViews(Bundle savedInstanceState);

	protected abstract void loadData();
}
