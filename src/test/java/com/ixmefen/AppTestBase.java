package com.ixmefen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

/** Shared steps of the screen tests: waiting on the main looper and setting the remote config. */
public abstract class AppTestBase {

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /** Points the remote-config stand-in at a file holding ADIS_OFFERS = value. */
    public static void remoteConfig(String adisOffers) throws Exception {
        File file = File.createTempFile("remoteconfig", ".properties");
        file.deleteOnExit();
        try (FileWriter out = new FileWriter(file)) {
            out.write("ADIS_OFFERS=" + adisOffers.replace("\\", "\\\\") + "\n");
        }
        System.setProperty("remoteconfig.file", file.getPath());
    }

    /** The plan-service credentials as the remote config value carries them. */
    public static String adisOffers(String token, String user) {
        return "{\"com.wlsstmulti\":\"{\\\"token\\\":\\\"" + token + "\\\",\\\"username\\\":\\\"" + user + "\\\"}\"}";
    }

    /** All visible texts under a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
