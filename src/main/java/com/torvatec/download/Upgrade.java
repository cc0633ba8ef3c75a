/*
 * Process-wide holder for upgrade details: new version text, version numbers, file size, share
 * text and link, and QR fields. The private constructor means the instance comes from getInstanst,
 * which creates it on first call; setUpgrade then fills every field at once, and isSeting is a
 * flag callers set and read.
 */
package com.torvatec.download;

public class Upgrade {

	/** 新版本信息*/
	private String feature;
	/** 版本号*/
	private int versionCode; 
	/**  当前版本 */
	private int ioson;
	/** 新版本 apk文件大小*/
	private int filelen; 

  //分享内容
	private String  sharetext;  // 分享的文字
	private String  sharelink;  // 分享的链接
	//二维码
	private String qrcode;  //二维码识图
	private String qrurl;  //解析二维码的地址
	
	/**
	 * Reads the same field as getVersion.
	 */
	public   int getIoson(){
		return ioson;
	}
	
	public void setIoson(int ioson){
		this.ioson=ioson;
	}
	
	
	// 动态更新对象
	private static Upgrade upgrade = null;

	/** 升级参数对象 */
	public static Upgrade getInstanst() {
		// Created lazily on the first request; later calls return that same object.
		if (upgrade == null) {
			upgrade = new Upgrade();
			return upgrade;
		} else {
			return upgrade;
		}

	}
	private Upgrade() {

	}

	public String getQrcode() {
		return qrcode;
	}

	public void setqrcode(String qrcode) {
		this.qrcode = qrcode;
	}
	public String getQrurl() {
		return qrurl;
	}

	public void setQrurl(String qrurl) {
		this.qrurl = qrurl;
	}
	/**
	 * Returns ioson, not versionCode; getVo reads the latter.
	 */
	public int getVersion() {
		return ioson;
	}

	/**
	 * Writes ioson, so it overwrites whatever setIoson stored.
	 */
	public void setVersion(int version) {
		ioson = version;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public int getFilelen() {
		return filelen;
	}

	public void setFilelen(int filelen) {
		this.filelen = filelen;
	}
	
   
	public String getSharetext() {
		return sharetext;
	}

	public void setSharetext(String sharetext) {
		this.sharetext = sharetext;
	}

	public String getSharelink() {
		return sharelink;
	}

	public void setSharelink(String sharelink) {
		this.sharelink = sharelink;
	}
	
	/** 升级参数对象 */
	public void  setUpgrade(String qrcode,String qrurl,int ioson,
			String feature,int filelen,String sharetext,String sharelink,int versionCode) {
		  
		this.qrcode    = qrcode;
		this.qrurl     = qrurl;
		this.ioson     = ioson;
		this.feature   = feature;
		this.filelen   = filelen;
		this.sharetext = sharetext;
		this.sharelink = sharelink;
		// versionCode goes through setVo, so it is the field getVo reads.
		setVo(versionCode);
	}
	
	public int getVo() {
		return versionCode;
	}

	public void setVo(int versionCode) {
		this.versionCode = versionCode;
		
	}
	
	/**
	 * Starts false; only setSeting changes it.
	 */
	private boolean isSeting   = false;
	
	public boolean isSeting() {
		return isSeting;
	}

	public void setSeting(boolean isSeting) {
		this.isSeting = isSeting;
	}
}
