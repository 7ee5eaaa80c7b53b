/*
 * Walks the app from SplashScreenActivity through each activity it starts, then renders the last
 * one to target/screen.png and prints its class name and texts. The remote-config property has to
 * be set before the first activity is built, because the FirebaseRemoteConfig stub reads it during
 * fetch. Each hop idles the main looper until the current activity starts another, then builds
 * that one from the same intent. The Task stub delivers its results by posting to the main looper.
 */
package com.ixmefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixmefen.activity.SplashScreenActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program (README): launches the splash screen, follows each screen it opens, then
 * prints the screen it rests on with its texts and draws it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // A path given on the command line with -Dremoteconfig.file wins. Without any path, the
        // stub's fetch fails and every config value reads as empty.
        if (System.getProperty("remoteconfig.file") == null) {
            System.setProperty("remoteconfig.file", "stubs/remote-config.properties");
        }
        Activity current = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The walk makes at most 20 hops. Each hop waits up to 100 rounds: 10 s of looper time,
        // plus about 1 s of real sleep.
        for (int step = 0; step < 20; step++) {
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                // idleFor runs posted and delayed messages, including the Task stub's completion
                // listeners. Without it, nothing scheduled on the main looper would ever run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
                // getNextStartedActivity removes the intent it returns from the shadow's queue, so
                // each started activity is seen only once.
                next = shadowOf(current).getNextStartedActivity();
            }
            // An intent with no component names no class to build, so the walk stops and the
            // current screen is the one rendered.
            if (next == null || next.getComponent() == null) {
                break;
            }
            // asSubclass throws ClassCastException if the named class is not an Activity. Building
            // with the intent passes its extras on to the next screen.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, next).setup().get();
        }
        View root = current.getWindow().getDecorView();
        // Measure and layout give the views a size before draw. Without them the 720x1280 bitmap
        // would get nothing drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist. The PNG format ignores
        // the quality argument of 100.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + current.getClass().getName());
        System.out.println(texts(root));
        System.out.println("Drawn to target/screen.png");
    }
}
