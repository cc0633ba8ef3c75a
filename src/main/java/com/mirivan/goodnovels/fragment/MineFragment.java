/*
 * Shows the stored user's profile and runs the account actions behind its buttons. The profile
 * comes only from SharedPreferences: onResume rereads name, group, signature, picture and score on
 * every resume and falls back to setDefInfo when no username is stored. Clicks arrive in onClick,
 * which checks the stored username and then opens another screen or starts a DataServer request;
 * each request shows the shared LoadingView and dismisses it in both callbacks. qiandao and
 * sign-out write back to the same preferences, and cache clearing deletes files on disk.
 */
package com.mirivan.goodnovels.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torvatec.base.BaseFragment;
import com.torvatec.utils.DataCleanManager;
import com.torvatec.utils.ToastUtil;
import com.torvatec.utils.fielutil.FileUtils;
import com.torvatec.utils.fielutil.GetFileSizeUtil;
import com.torvatec.utils.fielutil.PathInfo;
import com.mirivan.goodnovels.R;
import com.mirivan.goodnovels.activity.AboutActivity;
import com.mirivan.goodnovels.activity.LoginActivity;
import com.mirivan.goodnovels.activity.MyCollectActivity;
import com.mirivan.goodnovels.activity.UserInfoActivity;
import com.mirivan.goodnovels.utils.CallBack;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.ImageLoader;
import com.mirivan.goodnovels.utils.SDFileHelper;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.mirivan.goodnovels.view.LoadingView;
import com.mirivan.goodnovels.view.MyPopupwindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its root view across view destruction: view is built once and rebound on each initViews
 * call, while onDestroyView only unbinds the annotated fields.
 */
public class MineFragment extends BaseFragment {


    /**
     * Root view inflated on the first initViews call and returned again on later ones.
     */
    private View view;
    /**
     * pid preference value captured once at first inflation, defaulting to "0"; the sign-out
     * callback writes it back after blanking the account keys, so that value outlives a sign-out.
     */
    private String mpid;

    @Bind(R.id.ivHead)
    CircleImageView mIvHead;
    @Bind(R.id.rootView)
    ScrollView rootView;

    @Bind(R.id.tvName)
    TextView mTvName;
    @Bind(R.id.tvGroupName)
    TextView mTvGroupName;
    @Bind(R.id.tvSaytext)
    TextView mTvSaytext;
    @Bind(R.id.lltUserInfo)
    LinearLayout mLltUserInfo;
    @Bind(R.id.tvFava)
    TextView mTvFava;
    @Bind(R.id.tvShare)
    TextView mTvShare;
    @Bind(R.id.tvAbout)
    TextView mTvAbout;
    @Bind(R.id.clear_app)
    TextView mTvclear;

    @Bind(R.id.btnSignOut)
    Button mBtnSignOut;
    @Bind(R.id.ivBanner)
    ImageView mIvBanner;
    @Bind(R.id.tv_goodscore)
    TextView mTvgoodscore;


    @Bind(R.id.tvScore)
    TextView tvScore;
    @Bind(R.id.btn_qiandao)
    Button btn_qiandao;// 签到的绑定
    @Bind(R.id.tvPersonData)
    TextView mTvPersonData;
    /**
     * Single loading indicator shared by every request and the cache clear; each caller shows it
     * first and dismisses it on every exit path.
     */
    private LoadingView mLoadingView;
    /**
     * Last cache size text from DataCleanManager, kept in a field so a failed lookup leaves the
     * previous value in the label.
     */
    private String size;


    @Override
    protected void initVariables() {

    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflation, the pid read and LoadingView creation happen only on the first call. Later
        // calls return the same view, bound again since onDestroyView unbinds it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine, container, false);
            mpid = SharedPreferencesUtils.getPrefString(getContext(), "pid", "0");
            mLoadingView = new LoadingView(getContext());
        }
        ButterKnife.bind(this, view);

        return view;
    }


    /**
     * Empty: everything shown here comes from preferences in onResume or from click-triggered
     * requests.
     */
    @Override
    public void loadData() {

    }

    /**
     * 显示缓存大小
     */
    private void setBtnCache() {
        try {
            // If this throws, size keeps the earlier result; before any success it is null and
            // string concatenation prints it as null.
            size = DataCleanManager.getFileSize(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvclear.setText("清除缓存(" + size + ")");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so preference values written while another screen was in front
        // show when this fragment comes back.
        setBtnCache();
        String userName = SharedPreferencesUtils.getPrefString(getContext(), "username", "");
        String groupName = SharedPreferencesUtils.getPrefString(getContext(), "groupname", "");
        String saytext = SharedPreferencesUtils.getPrefString(getContext(), "saytext", "");
        String userPic = SharedPreferencesUtils.getPrefString(getContext(), "userpic", "");
        String score = SharedPreferencesUtils.getPrefString(getContext(), "integral", "");
        // A non-empty username is the only logged-in test used in this class; the other keys may
        // still be empty, so the score label can read just its prefix.
        if (!TextUtils.isEmpty(userName)) {
            mTvName.setText("用户名: " + userName);
            tvScore.setText("当前总积分"+score);
            // setDefInfo blanks this text but never changes its visibility.
            mTvGroupName.setVisibility(View.VISIBLE);
            mTvGroupName.setText("等级: " + groupName);
            if (TextUtils.isEmpty(saytext)) {
                mTvSaytext.setText(R.string.person_data);
            } else {
                mTvSaytext.setText(saytext);
            }

            if (TextUtils.isEmpty(userPic)) {
                mIvHead.setImageResource(R.mipmap.icon_head);
            } else {
                ImageLoader.LoaderNet(getContext(), userPic, mIvHead, R.mipmap.icon_head);
            }

        } else {
            setDefInfo();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields while view stays cached; initViews binds them again, so nothing
        // may touch the fields between these two calls.
        ButterKnife.unbind(this);
    }

    /**
     * One handler for all ten clickable ids. Every branch except tv_goodscore and lltUserInfo
     * needs a stored username and otherwise only shows a toast; lltUserInfo opens the login screen
     * instead, and btnSignOut uses its own not-logged-in message.
     */
    @OnClick({R.id.lltUserInfo, R.id.tvFava, R.id.tvPersonData, R.id.tvShare,
            R.id.tvUpData, R.id.tvAbout, R.id.clear_app, R.id.btnSignOut, R.id.btn_qiandao, R.id.tv_goodscore})
    public void onClick(View view) {
        // Read on each click rather than cached, so a sign-out completed earlier in this session
        // already counts here.
        String userName = SharedPreferencesUtils.getPrefString(getContext(), "username", "");
        switch (view.getId()) {
            case R.id.tv_goodscore:
                Uri uri = Uri.parse("market://details?id=" + getAppName(getContext()));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tvAbout:
                if (!TextUtils.isEmpty(userName)) {
                    AboutActivity.start(getContext());
                } else {
                    ToastUtil.toastShow(getContext(), "请先登录");
                }

                break;
            case R.id.lltUserInfo:
                if (!TextUtils.isEmpty(userName)) {
                    UserInfoActivity.start(getContext());
                } else {
                    LoginActivity.start(getContext());
                }
                break;

            case R.id.tvFava:
                if (!TextUtils.isEmpty(userName)) {
                    MyCollectActivity.start(getContext());
                } else {
                    ToastUtil.toastShow(getContext(), "请先登录");
                }
                break;
            case R.id.tvPersonData:
                if (!TextUtils.isEmpty(userName)) {
                    UserInfoActivity.start(getContext());
                } else {
                    ToastUtil.toastShow(getContext(), "请先登录");
                }

                break;
            case R.id.tvShare:
                if (!TextUtils.isEmpty(userName)) {
                    shareInfo();
                } else {
                    ToastUtil.toastShow(getContext(), "请先登录");
                }

                break;
            case R.id.tvUpData:
                if (!TextUtils.isEmpty(userName)) {
                    // The getSz response is not read here; both callbacks only dismiss the loading
                    // view.
                    mLoadingView.show();
                    DataServer.getSz(getContext(), true, new CallBack() {
                        @Override
                        public void onSuccess(byte[] responseBody) {
                            mLoadingView.dismiss();
                        }

                        @Override
                        public void onFailure(byte[] responseBody, Throwable error) {
                            mLoadingView.dismiss();
                        }
                    });
                } else {
                    ToastUtil.toastShow(getContext(), "请先登录");
                }

                break;
            case R.id.clear_app:
                if (!TextUtils.isEmpty(userName)) {
                    clearCache();
                } else {
                    ToastUtil.toastShow(getContext(), "请先登录");
                }

                break;

            case R.id.btnSignOut:
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.toastShow(getContext(), "暂未登录");
                } else {
                    showSignOutDialog();
                }

                break;

            case R.id.btn_qiandao:
                if (!TextUtils.isEmpty(userName)) {
                    qiandao();
                } else {
                    ToastUtil.toastShow(getContext(), "请先登录");
                }

                break;
            default:
                break;
        }
    }

    //请求签到信息
    private void qiandao() {
        // Shows the loading view and sends the qiandao request; on zt 1 a popup appears over the
        // button and the score is updated, and any other zt shows the server's text.
        mLoadingView.show();
        DataServer.qiandao(getContext(), new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                // Dismissed before the view check so the indicator does not stay up when the
                // answer arrives after the view is gone.
                mLoadingView.dismiss();
                // The view is gone (and its bound fields unbound) when the answer comes late.
                if (getView() == null) {
                    return;
                }
                // The response is expected to be JSON with an int "zt" and a string "text". A
                // missing key throws and is reported as a data error.
                String data = new String(responseBody);
                try {
                    JSONObject object = new JSONObject(data);
                    int zt = object.getInt("zt");
                    String text = object.getString("text");
                    if (zt == 1) {
                        // Shown before info is read, so a response with zt 1 but no info object
                        // still shows the popup before the JSONException path reports a data
                        // error.
                        MyPopupwindow.showPopupWindow(getContext(), btn_qiandao);
                        JSONObject info = object.getJSONObject("info");
                        // The new total is read from info.integral, shown and stored in the "integral" preference.
                        tvScore.setText("当前总积分是"+info.getInt("integral"));
                        // Stored as a string because onResume reads integral with getPrefString;
                        // for example integral 120 is stored as "120" and shown after the label
                        // prefix at the next resume.
                        SharedPreferencesUtils.setPrefString(getContext(),"integral",info.getInt("integral")+"");


                    } else {
                        // For any zt other than 1 the server's text is shown as a toast at the top
                        // with x offset 50 and y offset 250.
                        Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP, 50, 250);
                        toast.show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.toastShow(getContext(), "数据错误");
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
                // The empty-string prefix turns a null message into "null", since Log.e throws on
                // a null message.
                Log.e("请求签到失败", "" + error.getMessage());
            }
        });

    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        // Asks for confirmation; on the positive button the loading view shows and the clearing
        // runs 1000 ms later.
        new AlertDialog.Builder(getContext())
                .setTitle("是否清除缓存?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //处理事务
                        mLoadingView.show();
                        // new Handler() binds to the Looper of the thread handling the dialog
                        // click, the main thread, so the Runnable, its toasts and the LoadingView
                        // dismiss all run there.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                /**
                                 *Glide 清除文件缓存
                                 */
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.get(getContext()).clearDiskCache();
                                    }
                                }).start();
                                Glide.get(getContext()).clearMemory();//清理内存缓存  可以在UI主线程中进行
                                try {
                                    // The deletions run in order; the first one that throws skips
                                    // the rest and leads to the failure toast, while the finally
                                    // block dismisses the loading view either way.
                                    FileUtils.delFilesFromPath(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
                                    // 清除缓存
                                    DataCleanManager.cleanInternalCache(getContext());
                                    File cacheDir = getActivity().getApplication().getCacheDir();
                                    GetFileSizeUtil.deleteCache(cacheDir);
                                    DataCleanManager.cleanExternalCache(getContext());
                                    DataCleanManager.cleanFiles(getContext());
                                    DataCleanManager.cleanCustomCache(PathInfo.getRootPath());
                                    // Called after cleanCustomCache on the root path, so the paths
                                    // it creates exist again once clearing ends. The cache label
                                    // keeps the old size until setBtnCache runs at the next
                                    // onResume.
                                    PathInfo.createAllPath();

                                    // 清除成功
                                    Toast toastSuccess = Toast.makeText(getContext(), "清除緩存成功", Toast.LENGTH_SHORT);
                                    toastSuccess.setGravity(Gravity.CENTER, 0, 0);
                                    toastSuccess.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // 清除失败
                                    Toast toastFail = Toast.makeText(getContext(), "缓存清除失败", Toast.LENGTH_SHORT);
                                    toastFail.setGravity(Gravity.CENTER, 0, 0);
                                    toastFail.show();

                                } finally {
                                    mLoadingView.dismiss();
                                }
                            }
                        }, 1000);


                    }
                })
                .setNegativeButton("取消", null)
                .show();


    }


    /**
     * 显示退出框
     */
    private void showSignOutDialog() {
        // After confirmation, sends signOut0; only on success are the account preferences blanked
        // and the screen reset, and on failure they stay as they were and a retry toast shows.
        new AlertDialog.Builder(getContext())
                .setTitle("是否退出登录?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mLoadingView.show();
                        DataServer.signOut0(getContext(), new CallBack() {
                            @Override
                            public void onSuccess(byte[] responseBody) {
                                mLoadingView.dismiss();
                                // username is among the keys set to empty, so later clicks and
                                // onResume treat the user as logged out.
                                SharedPreferencesUtils.setPrefBoolean(getContext(), "refresh", true);
                                SharedPreferencesUtils.setPrefString(getContext(), "userid", "");
                                SharedPreferencesUtils.setPrefString(getContext(), "password", "");
                                SharedPreferencesUtils.setPrefString(getContext(), "username", "");
                                SharedPreferencesUtils.setPrefString(getContext(), "truename", "");
                                SharedPreferencesUtils.setPrefString(getContext(), "groupname", "");
                                SharedPreferencesUtils.setPrefString(getContext(), "rnd", "");
                                SharedPreferencesUtils.setPrefString(getContext(), "saytext", "");
                                SharedPreferencesUtils.setPrefString(getContext(), "userpic", "");
                                // integral is not among the keys touched, so the stored score
                                // outlives sign-out.
                                SharedPreferencesUtils.setPrefString(getContext(), "pid", mpid);

                                setDefInfo();
                                // setDefInfo does not touch the score label, so it is reset here
                                // on its own.
                                tvScore.setText("我的积分");
                                ToastUtil.toastShow(getContext(), "退出成功");
                            }

                            @Override
                            public void onFailure(byte[] responseBody, Throwable error) {
                                ToastUtil.toastShow(getContext(), "操作失败,请重试");
                                mLoadingView.dismiss();
                            }
                        });

                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 设置默认配置
     */
    private void setDefInfo() {
        // Leaves tvScore and the group label's visibility unchanged; callers that need a reset
        // score set it themselves.
        mTvName.setText("请登录");
        mIvHead.setImageResource(R.mipmap.icon_head);
        mTvGroupName.setText("");
        mTvSaytext.setText("");

    }


    /**
     * 分享信息,先获取信息,再分享
     */
    private void shareInfo() {
        // Fetches share data, saves the qrcode field as qrcode.png through SDFileHelper and passes
        // the returned path to shareMsg. optString yields an empty string for missing keys, so
        // only a body that is not a JSON object reaches the data-error toast.
        mLoadingView.show();
        DataServer.getUpdataAndShare(new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                try {
                    String data = new String(responseBody);
                    JSONObject jobj = new JSONObject(data);
                    String sharetext = jobj.optString("sharetext");
                    String sharelink = jobj.optString("sharelink");
                    String qrcode = jobj.optString("qrcode");//二维码
                    SDFileHelper sdFileHelper = new SDFileHelper(getContext());
                    String s = sdFileHelper.savePicture("qrcode.png", qrcode);
                    shareMsg(getContext(), "分享好友", "标题", sharetext + "\n链接 :" + sharelink, s);


                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.toastShow(getContext(), "数据错误");
                }

            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
            }
        });
    }


    /**
     * * 调用系统方法分享文本信息
     * * @param context
     * * @param activityTitle Activity的名字
     * * @param msgTitle 消息标题
     * * @param msgText 消息内容
     * * @param imgPath 图片路径，不分享图片则传null
     */

    public static void shareMsg(Context context, String activityTitle, String msgTitle, String msgText, String imgPath) {
        // Sends ACTION_SEND through a chooser titled activityTitle. With a null or empty imgPath,
        // or one that is not an existing file, only subject and text are shared as text/plain;
        // otherwise the file goes in EXTRA_STREAM as a file Uri with type image/png.
        Intent intent = new Intent(Intent.ACTION_SEND);


        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imgPath);
            // An image is attached only when the path names an existing regular file; else text only.
            if (f != null && f.exists() && f.isFile()) {
                intent.setType("image/png");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            } else {
                intent.setType("text/plain");
            }
        }

        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, activityTitle));
    }
    /**
     * Returns the package name, not a display label; the tv_goodscore branch uses it as the store
     * listing id.
     */
    public static String getAppName(Context context) {
        return context.getPackageName();
    }
}
