package com.mirivan.goodnovels.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Saves pictures into the app's external files folder.
 */
public class SDFileHelper {
    private Context mContext;

    public SDFileHelper(Context context) {
        mContext = context;
    }

    /**
     * Downloads the image at url as the file name; returns its path, or "" when it fails.
     */
    public String savePicture(String name, final String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        final File file = new File(mContext.getExternalFilesDir(null), name);
        final boolean[] saved = {false};
        // Callers are on the main thread, where the network may not be used, so the download runs
        // on its own thread and this waits for it, at most 10 s.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(DataServer.getBaseUrl(DataServer.URL_BASE, url)).openStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                    saved[0] = true;
                } catch (IOException e) {
                    Log.e("SDFileHelper", "保存图片失败 " + url, e);
                }
            }
        });
        thread.start();
        try {
            thread.join(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return !thread.isAlive() && saved[0] ? file.getPath() : "";
    }
}
