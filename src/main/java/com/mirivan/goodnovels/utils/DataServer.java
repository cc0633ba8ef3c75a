/*
 * Wraps the app's server API as static methods. Each request method packs an enews action name and
 * its arguments into RequestParams, logs the address, sends it through
 * AsyncHttpClientUtil.getInstance() as a GET or POST, and hands the raw response bytes, or the
 * failure, to the caller's CallBack without decoding them. Calls made for a signed-in user read
 * userid, username, rnd and sometimes pid from SharedPreferencesUtils, so their results depend on
 * what was stored there beforehand. Most paths are joined to URL_BASE; the favorites list and
 * delFava use URL_BASE0 instead. getSz also parses its reply into UpdateInfo, saves share fields
 * and may offer an upgrade, while gethttps and getBaseUrl only build address strings.
 */
package com.mirivan.goodnovels.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.beans.BaseBean;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.SharedPreferencesUtil;
import com.torvatec.utils.ToastUtil;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.utils.download.UpdateAgent;
import com.torvatec.download.UpdateInfo;
import com.torvatec.download.UpdateUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;

public class DataServer {
    /**
     * Seven R.mipmap ids, in order from ic_b01 to ic_b07. No method in this class reads the array.
     */
    public static int[] IMGID = {R.mipmap.ic_b01, R.mipmap.ic_b02,
            R.mipmap.ic_b03, R.mipmap.ic_b04,
            R.mipmap.ic_b05, R.mipmap.ic_b06, R.mipmap.ic_b07};
    /**
     * Host prefix that most request methods and gethttps join to a relative path. It is not final
     * and methods read it at call time, but URL_jibao copies its value once, during class
     * initialization.
     */
    public static String URL_BASE = "http://api.example:8099";
    /**
     * One endpoint serves book details, chapter lists, chapter text, the class list, search and
     * both recommend calls. The enews parameter alone tells the server which action is meant.
     */
    public static String URL_HOME = "/e/DoInfo/ecms.php";
    public static String URL_SZ = "http://config.example:8099/data.json";
    public static String URL_BANNER = "http://banner.example:8090/index.json";

    /**
     * Second host, used only by ShouCan and delFava.
     */
    public static String URL_BASE0 = "https://fava.example";//收藏
    /**
     * Endpoint for account actions (register, login, sign-in, exit, profile and password edits)
     * and for the bookmark and bookcase calls. enews selects the action and cid picks the list.
     */
    public static String URL_USER = "/e/member/doaction.php";

    public static final int BCLASSID = 1;//标识符
    /**
     * Concatenated once when the class initializes. Static fields initialize in textual order, so
     * URL_BASE0 is already set here, but reassigning URL_BASE0 later does not change this value.
     */
    public static String ShouCan = URL_BASE0 + "/e/extend/newjson/allfava.php";

    public static String SHARED_PREFERENCE = "SharedPreferences";

    /**
     * Fetches one book's details. The server action is GetInfo on URL_HOME, and bclassid, userid
     * and bid are passed through unchanged.
     */
    public static void requestHomeDetailText(String userid, String bid, String bclassId, final CallBack callBack) {
        RequestParams urlParams = new RequestParams();
        urlParams.put("enews", "GetInfo");
        urlParams.put("bclassid", bclassId);
        urlParams.put("userid", userid);
        urlParams.put("bid", bid);
        Log.e("书本详情接口地址 ", URL_BASE + URL_HOME + "?" + urlParams.toString());
        // A GET, so the library sends the parameters as a query string on URL_BASE + URL_HOME.
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_HOME, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The bytes are forwarded as received. Decoding and JSON parsing are left to the
                // CallBack.
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The callback gets the server's body, if any, together with the Throwable that
                // ended the request.
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * Path shared by pinglun (list comments) and addpinglun (post a comment). As a static field it
     * is set before any method of the class can run.
     */
    public static String URL_PL = "/e/pl/doaction.php";

    /**
     * Requests one page of comments for a book. page is sent as the caller's string, so the caller
     * owns the paging.
     */
    public static void pinglun(String page, String bid, String bclassId, final CallBack callBack) {
        RequestParams urlParams = new RequestParams();
        urlParams.put("enews", "GetPlList");
        urlParams.put("bclassid", bclassId);
        urlParams.put("bid", bid);
        urlParams.put("page", page);
        Log.e("书本评论列表地址 ", URL_BASE + URL_PL + "?" + urlParams.toString());
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_PL, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * Posts a comment with a star rating. Unlike the later methods, it takes the session triple
     * userid, username and rnd as arguments instead of reading them from preferences.
     */
    public static void addpinglun(String userid, String username, String rnd, String bid, String bclassId,String star, String saytext, final CallBack callBack) {
        RequestParams urlParams = new RequestParams();
        urlParams.put("enews", "AddAppPl");
        urlParams.put("userid", userid);
        urlParams.put("username", username);
        urlParams.put("rnd", rnd);
        urlParams.put("bid", bid);
        urlParams.put("bclassid", bclassId);
        urlParams.put("star", star);
        urlParams.put("saytext", saytext);

        Log.e("添加书本评论地址 ", URL_BASE + URL_PL + "?" + urlParams.toString());
        // Although this adds data, it is sent as a GET, so saytext and the session fields travel
        // in the query string.
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_PL, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * Loads the chapter list of a book. order is forwarded verbatim; this class sets no default
     * for it.
     */
    public static void ZhanJieMuLv(String order, String bid, String bclassId, final CallBack callBack) {
        RequestParams urlParams = new RequestParams();
        urlParams.put("enews", "GetZjList");
        urlParams.put("bclassid", bclassId);
        urlParams.put("bid", bid);
        urlParams.put("order", order);
        Log.e("章节目录接口地址 ", URL_BASE + URL_HOME + "?" + urlParams.toString());
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_HOME, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * Loads one chapter's content by zjid and zjclassid, identifying the reader with userid and
     * pid.
     */
    public static void ZhanJieDetails(String pid, String userid, String zjid, String zjclassid, final CallBack callBack) {
        RequestParams urlParams = new RequestParams();
        urlParams.put("enews", "GetZjInfo");
        urlParams.put("zjclassid", zjclassid);
        urlParams.put("zjid", zjid);
        urlParams.put("userid", userid);
        // Log.e is given userid directly, and Android's Log rejects a null message, so userid must
        // not be null here. The same holds for pid two lines below.
        Log.e("阅读小说userid", userid);
        urlParams.put("pid", pid);
        Log.e("阅读小说pid", pid);
        Log.e("章节详情接口地址 ", URL_BASE + URL_HOME + "?" + urlParams.toString());
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_HOME, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * Registers a new account by POST to URL_USER. password and repassword are sent as separate
     * fields, and this method does not compare them.
     */
    public static void regist0(String userName, String password, String rePassWord, String truename,String pid, final CallBack callBack) {
        RequestParams urlParams = new RequestParams();
        urlParams.put("enews", "register");
        urlParams.put("username", userName);
        // userName, truename and pid are each logged directly, so they must not be null when this
        // method is called.
        Log.e("注册账号", userName);
        urlParams.put("password", password);
        urlParams.put("repassword", rePassWord);
        urlParams.put("truename", truename);
        Log.e("注册真实姓名",truename);
        urlParams.put("pid", pid);
        Log.e("注册pid", pid);
        Log.e("注册接口地址 ", URL_BASE + URL_USER);
        // POST sends the fields as a form body, not in the URL, which is why the log line above
        // shows only the address.
        AsyncHttpClientUtil.getInstance().post(URL_BASE + URL_USER, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }
    /**
     * Path for recording a device. Only recorduser uses it.
     */
    public static String URL_RECORD = "/e/extend/json/phoneuser.php";
    /**
     * Registers a device id with the server (enews AddPhoneUser) via GET. phoneid is logged as-is,
     * so it must not be null.
     */
    public static void recorduser(String phoneid, final CallBack callBack) {
        RequestParams urlParams = new RequestParams();
        urlParams.put("enews", "AddPhoneUser");
        urlParams.put("phoneid", phoneid);
        Log.e("记录用户phoneid",phoneid);
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_RECORD, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody,error);
            }
        });
    }
    /**
     * Logs in by POST with username, password and pid. The reply bytes go to the caller; this
     * class stores nothing from them.
     */
    public static void login0(String userName, String passWord, String pid, final CallBack callBack) {
        RequestParams urlParams = new RequestParams();
        urlParams.put("enews", "login");
        urlParams.put("username", userName);
        Log.e("登录账号", userName);
        urlParams.put("password", passWord);
        urlParams.put("pid", pid);
        Log.e("登录pid", pid);
        Log.e("登录接口地址 ", URL_BASE + URL_USER);
        AsyncHttpClientUtil.getInstance().post(URL_BASE + URL_USER, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * 签到接口
     *
     * @param context
     * @param callBack
     */
    public static void qiandao(Context context, final CallBack callBack) {
        // Daily sign-in. userid, username and rnd come from preferences with an empty-string
        // default, and type is always "1".
        RequestParams requestParams = new RequestParams();
        requestParams.put("enews", "DoSign");
        // If no userid is stored, the default is sent and the server decides what to do with the
        // request.
        requestParams.put("userid", SharedPreferencesUtils.getPrefString(context, "userid", ""));
        requestParams.put("username", SharedPreferencesUtils.getPrefString(context, "username", ""));
        requestParams.put("rnd", SharedPreferencesUtils.getPrefString(context, "rnd", ""));
        requestParams.put("type", "1");
        Log.e("签到地址", URL_BASE + URL_USER + "?" + requestParams.toString());

        AsyncHttpClientUtil.getInstance().post(URL_BASE + URL_USER, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * 退出登录
     *
     * @param context
     * @param callBack
     */
    public static void signOut0(Context context, final CallBack callBack) {
        // Sends enews=exit with the stored session triple. The stored values are left in
        // preferences; clearing them is up to the caller.
        RequestParams requestParams = new RequestParams();
        requestParams.put("enews", "exit");
        requestParams.put("userid", SharedPreferencesUtils.getPrefString(context, "userid", ""));
        requestParams.put("username", SharedPreferencesUtils.getPrefString(context, "username", ""));
        requestParams.put("rnd", SharedPreferencesUtils.getPrefString(context, "rnd", ""));
        Log.e("退出登录地址", URL_BASE + URL_USER + "?" + requestParams.toString());
        AsyncHttpClientUtil.getInstance().post(URL_BASE + URL_USER, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * 修改个人资料
     *
     * @param context
     * @param userHead
     * @param nickName
     * @param signature
     * @param callBack
     */
    public static void changeInfo(final Context context, File userHead, String nickName, String signature, final CallBack callBack) {
        // Builds a profile-edit request. An attached file makes the library send the POST as
        // multipart form data instead of a plain form.
        RequestParams requestParams = new RequestParams();
        if (userHead != null) {
            try {
                // RequestParams.put(String, File) declares FileNotFoundException when the file
                // cannot be opened.
                requestParams.put("userpic", userHead);

            } catch (FileNotFoundException e) {
                // After the stack trace is printed, execution continues. The request is then sent
                // without userpic, so only the text fields are updated.
                e.printStackTrace();
            }
        }
        // Order of the put calls does not matter. Each key is stored once, whether or not a
        // picture was added above.
        requestParams.put("enews", "EditInfo");
        requestParams.put("userid", SharedPreferencesUtils.getPrefString(context, "userid", ""));
        requestParams.put("username", SharedPreferencesUtils.getPrefString(context, "username", ""));
        requestParams.put("rnd", SharedPreferencesUtils.getPrefString(context, "rnd", ""));
        requestParams.put("truename", nickName);
        requestParams.put("saytext", signature);
        Log.e("个人资料修改地址", URL_BASE + URL_USER + "?" + requestParams.toString());
        AsyncHttpClientUtil.getInstance().post(URL_BASE + URL_USER, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
                // Runs after the caller's onFailure. The user sees a toast for the status code in
                // addition to whatever the caller shows.
                ToastUtil.onFailure(context, statusCode);
            }
        });
    }

    /**
     * 修改密码
     *
     * @param context
     * @param oldPassWord
     * @param passWord
     * @param rePassWord
     * @param callBack
     */
    public static void changePassWord(final Context context, String oldPassWord, String passWord, String rePassWord, final CallBack callBack) {
        // Changes the password by POST. oldpassword, password and repassword are passed through
        // unchecked, and the session triple comes from preferences with an empty-string default.
        RequestParams urlParams = new RequestParams();
        urlParams.put("enews", "EditSafeInfo");
        urlParams.put("userid", SharedPreferencesUtils.getPrefString(context, "userid", ""));
        urlParams.put("username", SharedPreferencesUtils.getPrefString(context, "username", ""));
        urlParams.put("rnd", SharedPreferencesUtils.getPrefString(context, "rnd", ""));
        urlParams.put("oldpassword", oldPassWord);
        urlParams.put("password", passWord);
        urlParams.put("repassword", rePassWord);
        Log.e("修改密码地址", URL_BASE + URL_USER);
        AsyncHttpClientUtil.getInstance().post(URL_BASE + URL_USER, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
                // Shows the status-code toast after the caller's own failure handling, the same
                // way changeInfo does.
                ToastUtil.onFailure(context, statusCode);
            }
        });

    }

    /**
     * 收藏列表
     *
     * @param context
     * @param pager
     * @param callBack
     */
    public static void requestFavaList(final Context context, String pager, final CallBack callBack) {
        // Lists favorites from the URL_BASE0 host through ShouCan. It sends only userid and page:
        // no username or rnd.
        RequestParams urlParams = new RequestParams();
        urlParams.put("enews", "GetFavaList");
        urlParams.put("userid", SharedPreferencesUtils.getPrefString(context, "userid", ""));
        urlParams.put("page", pager);
        Log.e("收藏列表地址 : ", ShouCan + "?" + urlParams.toString());
        AsyncHttpClientUtil.getInstance().get(ShouCan, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
                ToastUtil.onFailure(context, statusCode);
            }
        });
    }

    /**
     * 删除收藏
     *
     * @param context
     * @param favaid
     * @param callBack
     */
    public static void delFava(final Context context, String favaid, final CallBack callBack) {
        // Deletes a favorite on URL_BASE0 + URL_USER. The bookmark and bookcase delete calls use
        // URL_BASE instead, so this targets the other host's list.
        RequestParams urlParams = new RequestParams();
        urlParams.put("enews", "DelFava");
        urlParams.put("userid", SharedPreferencesUtils.getPrefString(context, "userid", ""));
        urlParams.put("username", SharedPreferencesUtils.getPrefString(context, "username", ""));
        urlParams.put("rnd", SharedPreferencesUtils.getPrefString(context, "rnd", ""));
        urlParams.put("favaid", favaid);
        Log.e("删除收藏地址 : ", URL_BASE0 + URL_USER + "?" + urlParams.toString());
        AsyncHttpClientUtil.getInstance().get(URL_BASE0 + URL_USER, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
                ToastUtil.onFailure(context, statusCode);
            }
        });
    }

    /**
     * Path shared by getUpdataAndShare (GET, enews=cp) and getSz (POST, enews=jdb).
     */
    public static String URL_MINE = "/e/extend/json/sz.php";

    /**
     * 检查更新/分享链接
     *
     * @param callBack
     */
    public static void getUpdataAndShare(final CallBack callBack) {
        // Fetches update and share data but, unlike getSz, parses nothing and forwards the bytes
        // as they come.
        RequestParams urlParams = new RequestParams();
        urlParams.put("enews", "cp");
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_MINE, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);

            }
        });
    }

    /**
     * 设置获取信息
     *
     * @param context
     * @param callBack
     */
    public static void getSz(final Context context, final boolean isSeting, final CallBack callBack) {
        // Checks for updates. The parsed reply is stored in UpdateInfo and preferences, and an
        // upgrade dialog is offered when the server version is newer. isSeting decides whether
        // "latest version", server-error and failure toasts are shown; when it is false, the only
        // visible effect is the upgrade dialog.
        RequestParams params = new RequestParams();
        params.put("enews", "jdb");
        AsyncHttpClientUtil.getInstance().post(URL_BASE + URL_MINE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String(byte[]) decodes with the platform's default charset.
                String json = new String(responseBody);
                Log.e("ssssssssssssssssss", json);
                try {
                    // Malformed JSON makes Gson throw. That exception, and any other from this try
                    // block, goes to the catch below and never reaches the caller.
                    UpdateInfo baseBean = GsonUtil.buildGson().fromJson(json, UpdateInfo.class);
                    // zt is set to 1 on every parsed reply before it is stored.
                    baseBean.zt = 1;
                    // From here on, the version checks read the UpdateInfo.getInstanst()
                    // singleton, not baseBean, so they depend on setUpgrade having stored the new
                    // values.
                    UpdateInfo.getInstanst().setUpgrade(context, baseBean);

                    // Four fields are copied into SharedPreferencesUtil under fixed keys, so later
                    // reads need no further request.
                    SharedPreferencesUtil.putValue("qrcode", baseBean.qrcode);
                    SharedPreferencesUtil.putValue("sharetext", baseBean.sharetext);
                    SharedPreferencesUtil.putValue("sharelink", baseBean.sharelink);
                    SharedPreferencesUtil.putValue("fwq_versionCode", baseBean.vo);

                    // Example: if the server vo is 12 and getCurrVersion returns 11, then 12 > 11
                    // and the dialog is shown. If both are 12, the else branch runs.
                    int version = VersionUtils.getCurrVersion(context);
                    if (UpdateInfo.getInstanst().vo > version) {
                        // The dialog is built inside the response handler with context. The lambda
                        // runs later, on a click, after this try block has finished, so the catch
                        // below does not cover it.
                        new AlertDialog.Builder(context).setTitle("升級").setMessage(UpdateInfo.getInstanst().feature)
                                .setPositiveButton("升級", (dialog, which) -> {
                                    // Expected location of an APK downloaded earlier: the app's
                                    // external cache directory plus fileName and ".apk".
                                    String filePath = context.getExternalCacheDir().getPath() + "/" + UpdateInfo.getInstanst().fileName + ".apk";
                                    Log.e("ssssssssss", filePath);
                                    // -1 stays when the archive cannot be read, so a missing or
                                    // damaged file fails the equality test below unless vo is also
                                    // -1.
                                    int mVersionCode = -1;
                                    // getPackageArchiveInfo returns null when the path does not
                                    // hold a readable APK.
                                    PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                                    if (packageInfo != null) {
                                        mVersionCode = packageInfo.versionCode;
                                    }
                                    // Example: if the cached file reports versionCode 12 and vo is
                                    // 12, the cached file is installed. If it reports 11, the file
                                    // is downloaded again.
                                    if (mVersionCode == UpdateInfo.getInstanst().vo) {// 文件有效可直接安装
                                        File file = new File(filePath);
                                        if (file.exists()) {
                                            // return skips UpdateAgent, so no second download
                                            // starts while the cached APK is being installed.
                                            UpdateUtil.install(context, file,false);
                                            return;
                                        }
                                    }
                                    // Reached when the cached APK is missing, unreadable or of
                                    // another version. UpdateAgent performs the download and
                                    // update with the current UpdateInfo.
                                    new UpdateAgent(context, UpdateInfo.getInstanst()).update();

                                }).setNegativeButton("取消", null).show();
                    } else {
                        // Only a user-started check confirms that the installed version is
                        // current; a background check stays silent.
                        if (isSeting) {
                            ToastUtil.toastShow(context, "已是最新版本！");
                        }
                    }
                } catch (Exception e1) {
                    BaseBean baseBean = new BaseBean();
                    baseBean.text = json;
                    // Reached on any exception from parsing, storing or building the dialog. Only
                    // an isSeting call gets a toast.
                    if (isSeting)
                        ToastUtil.toastShow(context, "服务器错误");
                }
                // Runs whether or not parsing succeeded, so the caller's onSuccess means an HTTP
                // success, not a valid update reply.
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
                // Failure toasts, like the success toasts, appear only when isSeting is true. The
                // caller's onFailure always runs first.
                if (isSeting)
                    ToastUtil.onFailure(context, statusCode);
            }
        });
    }

    /**
     * @param context
     * @param bid       书籍id
     * @param bclassId  书籍的一级分类
     * @param zjid      章节id
     * @param zjclassid 章节分类id(一级分类即可)
     * @param callBack
     */
    public static void addbookmarks(Context context, String bid, String bclassId, String zjid, String zjclassid, final CallBack callBack) {
        // Adds a chapter bookmark through the shared favorites action AddFava. cid "1" separates
        // it from addbookcase, which sends "0".
        RequestParams urlParams = new RequestParams();
        urlParams.put("enews", "AddFava");
        // Session fields here default to "0", not to the empty string used by qiandao and
        // changeInfo, so a missing value arrives as "0".
        urlParams.put("userid", SharedPreferencesUtils.getPrefString(context, "userid", "0"));
        Log.e("添加书签userid", SharedPreferencesUtils.getPrefString(context, "userid", "0"));
        urlParams.put("username", SharedPreferencesUtils.getPrefString(context, "username", "0"));
        Log.e("添加书签username", SharedPreferencesUtils.getPrefString(context, "username", "0"));
        urlParams.put("rnd", SharedPreferencesUtils.getPrefString(context, "rnd", "0"));
        Log.e("添加书签rnd", SharedPreferencesUtils.getPrefString(context, "rnd", "0"));
        urlParams.put("pid", SharedPreferencesUtils.getPrefString(context, "pid", "0"));
        Log.e("添加书签pid", SharedPreferencesUtils.getPrefString(context, "pid", "0"));
        // cid is the only field that separates a bookmark list entry from a bookcase entry.
        urlParams.put("cid", "1");
        Log.e("添加书签cid", "0");
        urlParams.put("bid", bid);
        Log.e("添加书签bid", bid);
        urlParams.put("bclassid", bclassId);
        Log.e("添加书签bclassid", bclassId);
        urlParams.put("zjid", zjid);
        Log.e("添加书签zjid", zjid);
        urlParams.put("zjclassid", zjclassid);
        Log.e("添加书签zjclassid", zjclassid);
        Log.e("添加到书签地址 ", URL_BASE + URL_USER + "?" + urlParams.toString());
        // Sent as a GET, so every field, including rnd, goes in the query string.
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_USER, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });

    }

    /**
     * @param context
     * @param page
     * @param callBack
     */
    public static void requestBookMarks(Context context, String page, final CallBack callBack) {
        // Lists bookmarks, the cid "1" entries, one page at a time, with the same "0" defaults as
        // addbookmarks.
        RequestParams UrlParams = new RequestParams();
        UrlParams.put("enews", "GetFavaList");
        UrlParams.put("userid", SharedPreferencesUtils.getPrefString(context, "userid", "0"));
        UrlParams.put("username", SharedPreferencesUtils.getPrefString(context, "username", "0"));
        UrlParams.put("rnd", SharedPreferencesUtils.getPrefString(context, "rnd", "0"));
        UrlParams.put("pid", SharedPreferencesUtils.getPrefString(context, "pid", "0"));
        UrlParams.put("cid", "1");
        UrlParams.put("page", page);
        Log.e("书签列表地址 : ", URL_BASE + URL_USER + "?" + UrlParams.toString());
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_USER, UrlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * @param context
     * @param favaid   删除书签的参数，选取列表传过来的id
     * @param callBack
     */
    public static void deleteBookMarks(Context context, String favaid, final CallBack callBack) {
        // Removes the bookmark whose favaid comes from the list. cid "1" keeps the delete inside
        // the bookmark list.
        RequestParams UrlParams = new RequestParams();
        UrlParams.put("enews", "DelFava");
        UrlParams.put("userid", SharedPreferencesUtils.getPrefString(context, "userid", "0"));
        UrlParams.put("username", SharedPreferencesUtils.getPrefString(context, "username", "0"));
        UrlParams.put("rnd", SharedPreferencesUtils.getPrefString(context, "rnd", "0"));
        UrlParams.put("pid", SharedPreferencesUtils.getPrefString(context, "pid", "0"));
        UrlParams.put("favaid", favaid);
        UrlParams.put("cid", "1");
        Log.e("书签删除地址 : ", URL_BASE + URL_USER + "?" + UrlParams.toString());
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_USER, UrlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });

    }

    /**
     * @param context
     * @param bid      书籍id
     * @param bclassId 书籍所属的一级分类
     * @param callBack
     */
    public static void addbookcase(Context context, String bid, String bclassId, final CallBack callBack) {
        // Adds a whole book to the bookcase: AddFava with cid "0".
        RequestParams urlParams = new RequestParams();
        urlParams.put("enews", "AddFava");
        urlParams.put("userid", SharedPreferencesUtils.getPrefString(context, "userid", "0"));
        Log.e("添加书架userid", SharedPreferencesUtils.getPrefString(context, "userid", "0"));
        urlParams.put("username", SharedPreferencesUtils.getPrefString(context, "username", "0"));
        Log.e("添加书架username", SharedPreferencesUtils.getPrefString(context, "username", "0"));
        urlParams.put("rnd", SharedPreferencesUtils.getPrefString(context, "rnd", "0"));
        Log.e("添加书架rnd", SharedPreferencesUtils.getPrefString(context, "rnd", "0"));
        urlParams.put("pid", SharedPreferencesUtils.getPrefString(context, "pid", "0"));
        Log.e("添加书架pid", SharedPreferencesUtils.getPrefString(context, "pid", "0"));
        urlParams.put("cid", "0");
        Log.e("添加书架cid", "0");
        urlParams.put("bid", bid);
        Log.e("添加书架bid", bid);
        urlParams.put("bclassid", bclassId);
        Log.e("添加书架bclassid", bclassId);
        // No chapter is involved, so zjid and zjclassid are sent as "0", while addbookmarks sends
        // real chapter ids.
        urlParams.put("zjid", "0");
        Log.e("添加书架zjid", "0");
        urlParams.put("zjclassid", "0");
        Log.e("添加书架zjclassid", "0");
        Log.e("添加到书架地址 ", URL_BASE + URL_USER + "?" + urlParams.toString());
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_USER, urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });

    }

    /**
     * @param context
     * @param page
     * @param callBack
     */
    public static void requestBookCase(Context context, String page, final CallBack callBack) {
        // Lists bookcase entries (cid "0") by page. The server action GetFavaList is the same one
        // requestBookMarks uses.
        RequestParams UrlParams = new RequestParams();
        UrlParams.put("enews", "GetFavaList");
        UrlParams.put("userid", SharedPreferencesUtils.getPrefString(context, "userid", "0"));
        UrlParams.put("username", SharedPreferencesUtils.getPrefString(context, "username", "0"));
        UrlParams.put("rnd", SharedPreferencesUtils.getPrefString(context, "rnd", "0"));
        UrlParams.put("pid", SharedPreferencesUtils.getPrefString(context, "pid", "0"));
        UrlParams.put("cid", "0");
        UrlParams.put("page", page);
        Log.e("书架列表地址 : ", URL_BASE + URL_USER + "?" + UrlParams.toString());
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_USER, UrlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * @param context
     * @param callBack
     */
    public static void deleteBookCase(Context context, String favaid, final CallBack callBack) {
        // Deletes a bookcase entry by favaid. It is the cid "0" counterpart of deleteBookMarks.
        RequestParams UrlParams = new RequestParams();
        UrlParams.put("enews", "DelFava");
        UrlParams.put("userid", SharedPreferencesUtils.getPrefString(context, "userid", "0"));
        UrlParams.put("username", SharedPreferencesUtils.getPrefString(context, "username", "0"));
        UrlParams.put("rnd", SharedPreferencesUtils.getPrefString(context, "rnd", "0"));
        UrlParams.put("pid", SharedPreferencesUtils.getPrefString(context, "pid", "0"));
        UrlParams.put("favaid", favaid);
        UrlParams.put("cid", "0");
        Log.e("书架删除地址 : ", URL_BASE + URL_USER + "?" + UrlParams.toString());
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_USER, UrlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * 小说分类接口
     *
     * @param callBack
     */
    public static void requestType(final CallBack callBack) {
        // Loads the class list. bclassid is fixed at "1" here, not taken from a caller or from
        // BCLASSID.
        RequestParams UrlParams = new RequestParams();
        UrlParams.put("enews", "GetClassList");
        UrlParams.put("bclassid", "1");
        Log.e("分类界面接口地址 : ", URL_BASE + URL_HOME + "?" + UrlParams.toString());
        AsyncHttpClientUtil.getInstance().get(URL_BASE + URL_HOME, UrlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });

    }

    /**
     * Built from URL_BASE once, when the class initializes. Assigning a new URL_BASE later does
     * not change the feedback address.
     */
    public static String URL_jibao = URL_BASE + "/e/enews/index.php";

    /**
     * 意见反馈接口
     *
     * @param context
     * @param mycall
     * @param callBack
     */
    public static void jibao(Context context, String mycall, String saytext, final CallBack callBack) {
        // Posts feedback. bid is fixed at "2", mycall and saytext are passed through, and the
        // session defaults to "0".
        RequestParams UrlParams = new RequestParams();
        UrlParams.put("enews", "AddFeedback");
        UrlParams.put("userid", SharedPreferencesUtils.getPrefString(context, "userid", "0"));
        UrlParams.put("username", SharedPreferencesUtils.getPrefString(context, "username", "0"));
        UrlParams.put("rnd", SharedPreferencesUtils.getPrefString(context, "rnd", "0"));
        UrlParams.put("bid", "2");
        UrlParams.put("mycall", mycall);
        UrlParams.put("saytext", saytext);
        Log.e("意见反馈接口地址", URL_jibao + "?" + UrlParams.toString());
        AsyncHttpClientUtil.getInstance().post(URL_jibao, UrlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * 小说搜索接口
     *
     * @param page
     * @param keyword
     * @param callBack
     */
    public static void search(String page, String keyword, final CallBack callBack) {
        // Searches by keyword and page. It POSTs to the URL_HOME endpoint, where the other
        // URL_HOME calls use GET.
        RequestParams requestParams = new RequestParams();
        requestParams.put("enews", "GetList");
        requestParams.put("keyword", keyword);
        requestParams.put("page", page);
        // URL_HOME starts with "/", so gethttps returns URL_BASE + URL_HOME, the same address the
        // other URL_HOME methods build by hand.
        String getURL = gethttps(URL_HOME);
        Log.e("搜索地址", getURL + "?" + requestParams.toString());
        AsyncHttpClientUtil.getInstance().post(getURL, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * 强热推荐
     *
     * @param hotlist
     * @param page
     * @param type
     * @param callBack
     */
    public static void hotRecommend01(String hotlist, String page, String type, final CallBack callBack) {
        // Paged recommendation list with an extra type filter. The caller supplies the enews
        // action itself.
        RequestParams requestParams = new RequestParams();
        // hotlist becomes the enews value, so the caller decides which server action runs on
        // URL_HOME.
        requestParams.put("enews", hotlist);
        requestParams.put("type", type);
        requestParams.put("page", page);
        String getURL = gethttps(URL_HOME);
        Log.e("强热推荐", getURL + "?" + requestParams.toString());
        AsyncHttpClientUtil.getInstance().get(getURL, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * 推荐接口
     *
     * @param hotlist
     * @param page
     * @param callBack
     */
    public static void hotRecommend(String hotlist, String page, final CallBack callBack) {
        // Same as hotRecommend01 but without the type field. hotlist again supplies the enews
        // action.
        RequestParams requestParams = new RequestParams();
        requestParams.put("enews", hotlist);
        requestParams.put("page", page);
        String getURL = gethttps(URL_HOME);
        Log.e("推荐接口5,6", getURL + "?" + requestParams.toString());
        AsyncHttpClientUtil.getInstance().get(getURL, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSuccess(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailure(responseBody, error);
            }
        });
    }

    /**
     * 请求接口进行拼装get把后面的地址也拼接上
     *
     * @param type
     * @return
     */
    public static String gethttps(String type) {
        // Turns a path into an absolute address, reading URL_BASE at call time. Examples:
        // "/e/x.php" gives URL_BASE + "/e/x.php", and "e/x.php" gives URL_BASE + "/e/x.php", so
        // there is exactly one slash.
        String getURL;
        // null, and anything starting with "http", skip joining and are returned unchanged by the
        // else branch.
        if (type != null && !type.startsWith("http")) {
            if (type.startsWith("/")) {
                getURL = URL_BASE + type;
            } else {
                getURL = URL_BASE + "/" + type;
            }
        } else {
            getURL = type;
        }
        return getURL;
    }


//-----------------------------------------------地址---------------------------------

    public static String getBaseUrl(String urlWithoutFile, String file) {
        // Resolves file against urlWithoutFile with java.net.URL's relative resolution and strips
        // any "#" fragment. A null file, or one starting with "http", is returned unchanged.
        if (file == null || file.startsWith("http"))
            return file;
        String baseUrl = "";

        try {
            // If either string cannot form a URL, the catch leaves baseUrl at its empty initial
            // value, and that is what the method returns.
            URL url0 = new URL(urlWithoutFile);
            // Standard relative resolution: with a base ending in /dir/page.html, "ch2.html#p3"
            // gives /dir/ch2.html#p3 and "../x.html" gives /x.html.
            URL url1 = new URL(url0, file);
            baseUrl = url1.toExternalForm();
        } catch (MalformedURLException e) {
        }

        // A string from toExternalForm begins with its protocol, so any "#" found is past the
        // first character, as the regex's ".+?" requires.
        int pos = baseUrl.indexOf("#");
        // Keeps the text before the first "#". Example: an address ending in /dir/ch2.html#p3
        // becomes one ending in /dir/ch2.html.
        if (pos != -1)
            baseUrl = baseUrl.replaceAll("^(.+?)#.*?$", "$1");
        return baseUrl;
    }
}
