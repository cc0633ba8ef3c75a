package com.mirivan.goodnovels;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirivan.goodnovels.activity.LoginActivity;
import com.mirivan.goodnovels.beans.BookCase;
import com.mirivan.goodnovels.utils.DataServer;
import com.mirivan.goodnovels.utils.SharedPreferencesUtils;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;

import backend.NovelServer;

import butterknife.internal.DebouncingOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test runs the app against a fresh replacement server (stubs/server), pointed at the way the
 * start does it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {
    protected NovelServer server;

    @Before
    public void startServer() throws Exception {
        server = NovelServer.start();
        pointAt(server.url());
        // ButterKnife's bound clicks stay off until a runnable posted after the last click runs;
        // one that an earlier test left unrun is run here.
        Field again = DebouncingOnClickListener.class.getDeclaredField("ENABLE_AGAIN");
        again.setAccessible(true);
        ((Runnable) again.get(null)).run();
    }

    @After
    public void stopServer() {
        // Requests still in flight finish against this server, not against the next test's.
        idleUntilRequestsDone();
        server.stop();
    }

    /** Points DataServer's URL fields at url, the two computed at class load included. */
    public static void pointAt(String url) {
        DataServer.URL_BASE = url;
        DataServer.URL_BASE0 = url;
        DataServer.URL_SZ = url + "/data.json";
        DataServer.URL_BANNER = url + "/index.json";
        DataServer.ShouCan = url + "/e/extend/newjson/allfava.php";
        DataServer.URL_jibao = url + "/e/enews/index.php";
    }

    /** Idles the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles until no request is in flight and the answers have been handled. */
    public static void idleUntilRequestsDone() {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncHttpClientUtil.getInstance().getThreadPool();
        do {
            idleUntil(() -> requests.getActiveCount() == 0);
            shadowOf(getMainLooper()).idle();
        } while (requests.getActiveCount() != 0);
    }

    /** Idles until text is the latest toast. */
    public static void idleUntilToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Sends a form to the server as the app would and returns its answer. */
    protected String call(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers name on the server, then logs in through LoginActivity. */
    protected void login(String name) {
        call("/e/member/doaction.php", "enews=register&username=" + name
                + "&password=secret1&repassword=secret1&truename=" + name);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.metAccount)).setText(name);
        ((EditText) login.findViewById(R.id.metPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        idleUntil(login::isFinishing);
    }

    /** The next activity that from started, built and set up as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent);
        }
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the intent that from starts next. */
    public static Intent nextIntent(Activity from) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stored string under key, "" when there is none. */
    protected static String pref(String key) {
        return SharedPreferencesUtils.getPrefString(app(), key, "");
    }

    /** The logged-in user's session fields, as the app appends them to a form. */
    protected static String session() {
        return "&userid=" + pref("userid") + "&username=" + pref("username") + "&rnd=" + pref("rnd");
    }

    /** Puts book bid on the logged-in user's shelf on the server, as another device would. */
    protected void shelve(int bid) {
        call("/e/member/doaction.php", "enews=AddFava&cid=0&bclassid=0&zjid=0&zjclassid=0&bid=" + bid + session());
    }

    /** The logged-in user's first page on the server of shelf books (cid 0) or bookmarks (cid 1). */
    protected List<BookCase.InfoBean.ListBean> favaList(int cid) {
        return GsonUtil.buildGson().fromJson(call("/e/member/doaction.php", "enews=GetFavaList&page=1&cid=" + cid
                + session()), BookCase.class).getInfo().getList();
    }

    /** Book i of the server's first hot-list page, as the recommendation tab hands it on. */
    protected BookCase.InfoBean.ListBean hotBook(int i) {
        return GsonUtil.buildGson().fromJson(call("/e/DoInfo/ecms.php", "enews=GetHotList&type=1&page=1"),
                BookCase.class).getInfo().getList().get(i);
    }

    /** The screen of type that start opens from a plain host activity, built and set up. */
    public static <T extends Activity> T startFromHost(Consumer<Activity> start, Class<T> type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        return next(host, type);
    }

    /** Clicks, then runs what is due (ButterKnife and dialog buttons hand clicks on through the looper). */
    public static void clickAndIdle(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Types values into fields, taps button and returns the toast shown at once, or null. */
    public static String submit(Activity a, int button, int[] fields, String... values) {
        int shown = ShadowToast.shownToastCount();
        for (int i = 0; i < fields.length; i++) {
            ((EditText) a.findViewById(fields[i])).setText(values[i]);
        }
        clickAndIdle(a.findViewById(button));
        return ShadowToast.shownToastCount() > shown ? ShadowToast.getTextOfLatestToast() : null;
    }

    /** The support AlertDialog that action brings up, once it is there. */
    public static AlertDialog alertDialogAfter(Runnable action) {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The title of a support AlertDialog. */
    public static String dialogTitle(Dialog dialog) {
        return text(dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle));
    }

    /** The text of the TextView id under parent. */
    public static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    /** The text of the TextView id in a's window. */
    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static String text(View textView) {
        return ((TextView) textView).getText().toString();
    }

    /** How many views under root show text. */
    public static int countViewsWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    /** The row at position, laid out so that it is bound. */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
