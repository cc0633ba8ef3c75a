/*
 * Downloads an update package and opens the installer. update saves info.apkfile, passed through
 * DataServer.gethttps, to the external cache dir through the shared async client. On success it
 * hands the file to UpdateUtil.install; on failure it logs the status and shows a toast.
 */
package com.mirivan.goodnovels.utils.download;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.mirivan.goodnovels.utils.DataServer;
import com.torvatec.download.UpdateInfo;
import com.torvatec.download.UpdateUtil;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * Downloads info.apkfile to the external cache as fileName.apk, then opens the installer.
 */
public class UpdateAgent {
    private Context mContext;
    private UpdateInfo mInfo;

    public UpdateAgent(Context context, UpdateInfo info) {
        mContext = context;
        mInfo = info;
    }

    public void update() {
        // The file name comes from the update info, so the same fileName always gives the same
        // path.
        File apk = new File(mContext.getExternalCacheDir(), mInfo.fileName + ".apk");
        ToastUtil.toastShow(mContext, "下载中…");
        AsyncHttpClientUtil.getInstance().get(DataServer.gethttps(mInfo.apkfile), new FileAsyncHttpResponseHandler(apk) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // Runs only after the whole file is written, so the installer gets a complete
                // package.
                UpdateUtil.install(mContext, file, false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // The status code is logged for diagnosis; the user only sees the short toast.
                Log.e("UpdateAgent", "下载失败 " + statusCode);
                ToastUtil.toastShow(mContext, "下载失败");
            }
        });
    }
}
