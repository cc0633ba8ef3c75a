/*
 * Runs the app from its launcher intent against a freshly started NovelServer and saves a PNG of
 * each main tab. The server's address is handed to the app with pointAt before any activity is
 * built. SplashActivity is set up first, and MainActivity is built from the intent the splash
 * started. For each tab the test clicks it, waits until no request is in flight plus a 300 ms
 * settle, and draws the window's decor view into a bitmap. The server is stopped in the finally
 * block even when a step throws.
 */
package com.mirivan.goodnovels;

import static com.mirivan.goodnovels.WithServer.idleUntil;
import static com.mirivan.goodnovels.WithServer.idleUntilRequestsDone;
import static com.mirivan.goodnovels.WithServer.nextIntent;
import static com.mirivan.goodnovels.WithServer.pointAt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mirivan.goodnovels.activity.SplashActivity;

import backend.NovelServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric against the replacement server in stubs/server, as the
 * launcher does, and writes each main tab to target/screens/. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before anything else, so its URL exists for pointAt. The finally at the end
        // stops it on every path.
        NovelServer server = NovelServer.start();
        try {
            // Called before either activity is built, so the address is already set when splash
            // and main first run.
            pointAt(server.url());
            System.out.println("server: " + server.url());
            Context app = RuntimeEnvironment.getApplication();
            // The same intent a home-screen launcher sends, so the app starts through its declared
            // entry activity.
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            // MainActivity is built from the intent splash actually started, so any extras splash
            // puts on it reach main.
            Intent next = nextIntent(splash);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            System.out.println("reached: " + main.getClass().getName());
            // tabs and names are parallel arrays, and index i also picks fragment tag "tab"+i. For
            // example, i=2 gives rb_practise, the file practise.png and the tag "tab2".
            int[] tabs = {R.id.rb_home, R.id.rb_tuijian, R.id.rb_practise, R.id.rb_mine};
            String[] names = {"home", "tuijian", "practise", "mine"};
            new File("target/screens").mkdirs();
            for (int i = 0; i < tabs.length; i++) {
                main.findViewById(tabs[i]).performClick();
                // Fetched only for its class name in the log line below. A missing tag gives null
                // there.
                Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab" + i);
                // The tab's data has arrived once no request is in flight; images get a short settle.
                idleUntilRequestsDone();
                // A wall-clock deadline. The second wait below catches any requests the images
                // started during these 300 ms.
                long images = System.currentTimeMillis() + 300;
                idleUntil(() -> System.currentTimeMillis() > images);
                idleUntilRequestsDone();
                View v = main.getWindow().getDecorView();
                // Sized from the laid-out decor view. A zero width or height, from a view that was
                // never laid out, makes createBitmap throw.
                Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                v.draw(new Canvas(b));
                try (FileOutputStream o = new FileOutputStream("target/screens/" + names[i] + ".png")) {
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    b.compress(Bitmap.CompressFormat.PNG, 100, o);
                }
                System.out.println("tab " + names[i] + ": " + tab.getClass().getSimpleName()
                        + " -> target/screens/" + names[i] + ".png");
            }
        } finally {
            server.stop();
        }
    }
}
