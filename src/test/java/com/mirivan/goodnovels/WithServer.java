package com.mirivan.goodnovels;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mirivan.goodnovels.activity.LoginActivity;
import com.mirivan.goodnovels.utils.DataServer;
import com.torvatec.utils.AsyncHttpClientUtil;

import backend.NovelServer;

import butterknife.internal.DebouncingOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncHttpClientUtil.getInstance().getThreadPool();
        idleUntil(() -> requests.getActiveCount() == 0);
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
}
