/*
 * Splash screen that checks connectivity in onStart. When online it hands off to
 * KaiguanClients.loadSZ with MainActivity and DataServer.URL_SZ. When offline it opens
 * NetworkStateUtil's network prompt and checks again from that prompt's negative-button callback.
 */
package com.mirivan.goodnovels.activity;

import android.os.Bundle;
import android.view.Window;

import com.torvatec.base.BaseActivity;
import com.torvatec.utils.KaiguanClients;
import com.torvatec.utils.NetworkStateUtil;
import com.torvatec.utils.ToastUtil;
import com.mirivan.goodnovels.MainActivity;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.utils.DataServer;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView; Android throws if content
        // is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onStart() {
        super.onStart();

        // Running this in onStart rather than initViews repeats the check each time the screen
        // becomes visible again.
        final boolean state = NetworkStateUtil.checkNetworkState(this);
        if (state) {
            KaiguanClients.loadSZ(SplashActivity.this, MainActivity.class, DataServer.URL_SZ); //开关接口模式
        } else {
            NetworkStateUtil.setNetwork(this, new NetworkStateUtil.OnClickListener() {
                @Override
                public void setNegativeButtonClickListener() {
                    boolean state = NetworkStateUtil.checkNetworkState(SplashActivity.this);
                    if (state) {
                        KaiguanClients.loadSZ(SplashActivity.this, MainActivity.class, DataServer.URL_SZ);
                    } else {
                        // Still offline: only a toast is shown, and the next automatic check
                        // happens on the next onStart.
                        ToastUtil.toastShow(SplashActivity.this, "请检查网络");
                    }
                }
            });
        }
    }

}
