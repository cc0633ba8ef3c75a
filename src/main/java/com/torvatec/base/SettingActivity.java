/*
 * Settings screen with cache clearing, an update check and logout. start stores the launching
 * context in a static field and passes the update URL as an extra, which initVariables reads back.
 * initViews wires every clickable item to onClick, which dispatches by view id. loadData shows the
 * size that getFileSize measures, and clearWebViewCache deletes the same WebView databases and app
 * directories before resetting the label. The update check stores the raw response in shared
 * preferences under "sz", parses it into a SzBean and passes its info to UpdateUtil.gx.
 */
package com.torvatec.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.R;
import com.torvatec.beans.SzBean;
import com.torvatec.dialog.ProgressDialogMy;
import com.torvatec.download.UpdateUtil;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.DataCleanManager;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.SharedPreferencesUtil;
import com.torvatec.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static so it outlives this instance; only start sets it, and logout reads it.
	 */
	static Context mContext;
	private static final String KEY_KGURL = "kgurl";
	 String size;
	 String kg_url;
	TextView tv_qchc;

	/**
	 * Keeps the caller's context in a static field so the logout button can finish that activity
	 * as well as this one, when it is an activity.
	 */
	public static void start(Context context, String kg_url) {
		mContext = context;
		Intent starter = new Intent(context, SettingActivity.class);
		starter.putExtra(KEY_KGURL, kg_url);
		context.startActivity(starter);
	}
 
	@Override
	protected void initVariables() {
		// Null when the activity is launched without going through start.
		kg_url = getIntent().getStringExtra(KEY_KGURL);

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.my_activity_setting);
		tv_qchc = (TextView) findViewById(R.id.tv_qchc);
		// All four views share this activity as their listener, and onClick tells them apart by
		// id.
		findViewById(R.id.tv_qchc).setOnClickListener(this); 
		findViewById(R.id.tv_Share).setOnClickListener(this); 
		findViewById(R.id.tv_UpData).setOnClickListener(this); 
		findViewById(R.id.btn_Out).setOnClickListener(this);
		setActionbar();
		// tv_Share gets a listener but is hidden right away, and its branch in onClick does
		// nothing.
		findViewById(R.id.tv_Share).setVisibility(View.GONE);
 
		
	}
	 

	@Override
	protected void loadData() { 
		  try {
			size=getFileSize(this);;
		} catch (Exception e) { 
			e.printStackTrace();
		} 
		// Relies on tv_qchc, which initViews assigns.
		tv_qchc.setText("清除缓存("+size+")");
	}
	

	private void setActionbar() {
		findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
		TextView toolBarTitle = (TextView) findViewById(R.id.tool_bar_title);
		if (toolBarTitle != null) { 
			toolBarTitle.setText("设置");
		}
		// Hides the toolbar's tv_share, a different id from the settings item tv_Share hidden in
		// initViews.
		findViewById(R.id.tv_share).setVisibility(View.GONE);/// 隐藏分享
	} 
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_qchc) {///清除缓存
			clearWebViewCache();
		} else if (id == R.id.tv_Share) {/// 分享APP
			  
		} else if (id == R.id.tv_UpData) {/// 检测更新
			// The dialog is shown before the request and cancelled in both callbacks.
			final ProgressDialogMy mPro = new ProgressDialogMy(this);
			mPro.showpop(true);
			AsyncHttpClientUtil.getInstance().get(kg_url,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							mPro.cancel();
							String result = new String(responseBody);
							// The raw body is saved before parsing, so it is stored even when it
							// cannot be parsed.
							SharedPreferencesUtil.putValue("sz", result);
							Log.e("ss", "ssssssssss" + result);
							try {
								// A parse failure, a null SzBean or any exception from
								// UpdateUtil.gx ends in the "server error" toast.
								SzBean szBean = GsonUtil.buildGson().fromJson(
										result, SzBean.class);
								UpdateUtil.gx(SettingActivity.this, szBean.info,
										true);
							} catch (Exception e) {
								ToastUtil.toastShow(SettingActivity.this,
										"服务器错误");
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							mPro.cancel();
							ToastUtil.onFailure(SettingActivity.this, statusCode);
						}
					});

		} else if (id == R.id.btn_Out) {/// 注销 退出当前
			// Finishes the launching screen first when it is an Activity; if start never ran,
			// mContext is null, instanceof is false and only this screen closes.
			if (mContext instanceof Activity) {
				((Activity) mContext).finish();
			}
			finish();  
		}
	}

	/**
	 * Writes data to a "wzry" folder on external storage and returns the full path. When storage
	 * is not mounted, it shows a toast and returns the filename unchanged. Write errors propagate,
	 * and try-with-resources closes the stream either way.
	 */
	public String savaFileToSD(Context context, String filename,
			byte[] data)  throws Exception {
		String filePath = null;
		if (Environment.getExternalStorageState().equals( Environment .MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory(). getCanonicalPath() + "/wzry";
			File dir = new File(filePath);
			if (!dir.exists()){
				dir.mkdirs();
			}
			filename = filePath + "/" + filename;
			try (FileOutputStream output = new FileOutputStream(filename)) {
				output.write(data);
			}
		} else {
			Toast.makeText(context, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
		}
		return filename;
	}

	// **********************分享消息的方法
	/**
	 * 
	 * @param context
	 * @param activityTitle
	 *            标题
	 * @param msgText
	 *            分享内容
	 * @param imgPath
	 *            本地图片的路径
	 */
	public static void shareMsg(final Context context, String activityTitle,// 标题：不能为空
			String msgText,// 内容：可以为空
			String imgPath)// 本地图片路径：可以为空
	{
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("text/plain"); // 纯文本
		if (imgPath == null || imgPath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				intent.putExtra("sms_body", msgText);/// 分享内容
				intent.setType("image/*");/// 分享一张图片
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);/// 分享图片
			}
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");/// 分享的标题
		intent.putExtra(Intent.EXTRA_TEXT, msgText);/// 分享内容
		// NEW_TASK lets a non-Activity context, such as the application context, start the
		// chooser.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, activityTitle));
	} 

	/***
	 * 清理缓存
	 */
	public void clearWebViewCache() {
		try {
			// deleteDatabase returns false rather than throwing when the database does not exist.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e1) {
		}
		try {
			// Despite its name, appCacheDir is the files directory. getDir creates app_cache and
			// app_database if they are absent, so deleteFile always finds them present.
			File appCacheDir = new File(getFilesDir().getAbsolutePath());
			File webviewCacheDir = new File(getCacheDir().getAbsolutePath());
			File cache = getApplicationContext().getDir("cache",
					Context.MODE_PRIVATE);
			File database = getApplicationContext().getDir("database",
					Context.MODE_PRIVATE);
			// 删除webview 缓存
			deleteFile(webviewCacheDir);
			// 删除文件存储
			deleteFile(appCacheDir);

			deleteFile(cache);

			deleteFile(database);
			Toast.makeText(this, "缓存清除成功", Toast.LENGTH_SHORT).show();
			// The label is set to a fixed zero instead of being measured again.
			tv_qchc.setText("清除缓存(0.0MB)");
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "缓存清除失败", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * 递归删除 文件/文件夹
	 * 
	 * @param file
	 */
	public void deleteFile(File file) {

		// Deletes depth-first: for dir holding a.txt and sub/b.txt, it removes a.txt, then b.txt,
		// then sub, then dir. Return values of delete are not checked, so a failed deletion passes
		// silently.
		Log.i("ssssssss", "delete file path=" + file.getAbsolutePath());

		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			Log.e("ssssssss", "delete file no exists " + file.getAbsolutePath());
		}
	}

	/**
	 * 测量应用程序缓存占用空间返回 "缓存大小"
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static String getFileSize(Context context)throws Exception {
		// Sums six locations: the files directory, the cache directory, the two WebView database
		// files, app_cache and app_database. These match what clearWebViewCache deletes, so the
		// shown size reflects what clearing removes.
		File appCacheDir = new File(context.getFilesDir().getAbsolutePath());
		File webviewCacheDir = new File(context.getCacheDir().getAbsolutePath());
		File webview = new File(context.getDatabasePath("webview.db")
				.getAbsolutePath());
		File webviewCache = new File(
				context.getDatabasePath("webviewCache.db").getAbsolutePath());
		File cache = context.getApplicationContext().getDir("cache",
				Context.MODE_PRIVATE);
		
		File database = context.getApplicationContext().getDir("database",
				Context.MODE_PRIVATE);
		long filesize = 0;
		filesize += DataCleanManager.getFolderSize(appCacheDir);
		filesize += DataCleanManager.getFolderSize(webviewCacheDir);
		filesize += DataCleanManager.getFolderSize(webview);
		filesize += DataCleanManager.getFolderSize(webviewCache);
		filesize += DataCleanManager.getFolderSize(cache);
		filesize += DataCleanManager.getFolderSize(database);
		String cacheSize = DataCleanManager.getFormatSize(filesize);
		return cacheSize;
	}

}
