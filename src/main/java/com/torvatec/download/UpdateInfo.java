/*
 * Carries app update metadata for Android and iOS, plus share text and a QR code address. The
 * constructor sets defaults, and one static instance is shared: getInstanst creates it on first
 * call, while setUpgrade swaps in a supplied object and renames its file.
 */
package com.torvatec.download;

import android.content.Context;

import com.torvatec.R;
import com.torvatec.beans.BaseBean;

/**
 * app更新信息
 */
public class UpdateInfo extends BaseBean
{
	
	public String qrcode ; //二维码地址
	public String iosvo;  // IOS的小版本号
	public String url;
	public 	int ioson;  // IOS的版本
	public String iosfeature; //IOS升级信息
	public int vo; // 版本号
	public String feature;  //升级信息
	public String fileName;  //apk文件名
	
	public String sharetext;  // 分享的文字
	public String sharelink;  // 分享的链接
	
	/**
	 * 是否有更新
	 */
	public boolean hasUpdate;
	/**
	 * 是否是静默安装
	 */
	public boolean isSilent;
	/**
	 * 是否是强制更新
	 */
	public boolean isForce;
	/**
	 * 是否打开安装界面进行安装
	 */
	public boolean isAutoInstall;
	/**
	 * 是否可忽略此次更新
	 */
	public boolean isIgnorable ;
	/**
	 * 是否仅在WIFI下后台下载
	 */
	public boolean  isWifiOnly;
	/**
	 * apk下载地址
	 */
	public String apkfile;
	
	
	
	/**
	 * ipa的链接地址
	 */
	public String ipaurl;

	/**
	 * Defaults: no update pending, not forced or silent, auto-install on, ignorable, Wi-Fi only,
	 * file named app.
	 */
	public UpdateInfo()
	{
		hasUpdate = false;
		isSilent = false;
		isForce = false;
		isAutoInstall = true;
		isIgnorable = true;
		isWifiOnly = true;
		fileName = "app";
	}

	/**
	 * 获取更新对象
	 */
	public static UpdateInfo getInstanst()
	{
		if (upgrade == null)
		{
			upgrade = new UpdateInfo();
			return upgrade;
		}
		else
		{
			return upgrade;
		}

	}
	/**
	 * 设置参数
	 */
	public void setUpgrade(Context context, UpdateInfo u)
	{
		// Replaces the shared static instance whatever object this is called on; u itself is then
		// mutated.
		upgrade = u;
		// For example app_name X and vo 12 yield fileName X12.
		upgrade.fileName = context.getString(R.string.app_name)+u.vo;
	}
	
	 /** 升级参数对象 */
	public static UpdateInfo upgrade = null;
}
