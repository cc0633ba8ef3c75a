/*
 * Wraps Glide loads into an ImageView for three cases: server paths resolved through
 * DataServer.getBaseUrl, bundled resource ids, and ad images. The three-argument forms supply a
 * default error image and delegate to the four-argument forms.
 */
package com.mirivan.goodnovels.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mirivan.goodnovels.R;

/**
 * 图片加载
 */
public class ImageLoader {
    public static void LoaderNet(Context mContext, String url, ImageView imgGame) {
        LoaderNet(mContext, url, imgGame, R.mipmap.ic_mntk);
    }

    public static void LoaderNet(Context mContext, String url, ImageView imgGame, int error) {
        // The path is resolved against DataServer.URL_BASE before loading; the placeholder is
        // always ic_mntk while the error image is the caller's.
        url = DataServer.getBaseUrl(DataServer.URL_BASE, url);
        Glide.with(mContext)
                .load(url)
                .dontAnimate()
                .placeholder(R.mipmap.ic_mntk)
                .error(error)
                .into(imgGame);
    }

    public static void LoaderRID(Context mContext, int url, ImageView imgGame) {
        LoaderRID(mContext, url, imgGame, R.mipmap.ic_loading);
    }

    public static void LoaderRID(Context mContext, int url, ImageView imgGame, int error) {
        // Resource images bypass both the memory cache and the disk cache, so each call decodes
        // the resource again.
        Glide.with(mContext)
                .load(url)
                .dontAnimate()
                .placeholder(R.mipmap.ic_loading)
                .error(error)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imgGame);
    }

    public static void LoaderNetAD(Context mContext, String url, ImageView imgGame) {
        url = DataServer.getBaseUrl(DataServer.URL_BASE, url);
        Glide.with(mContext)
                .load(url)
                .error(R.mipmap.icon_launcher)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imgGame);
    }
}
