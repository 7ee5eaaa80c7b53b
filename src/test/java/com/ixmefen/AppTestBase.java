package com.ixmefen;

import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stub.PortalServer;
import unnamed.AppConstants;
import unnamed.LoginRequestManager;
import unnamed.QueueProvider;
import unnamed.ResponseListener;

/**
 * Shared steps of the screen tests: one stand-in server for the JVM (its address set before the
 * app's AppConstants loads), waiting on the main looper, logging in and setting the remote config.
 */
public abstract class AppTestBase {
    public static final PortalServer server = startServer();

    private static PortalServer startServer() {
        try {
            PortalServer started = PortalServer.start();
            System.setProperty("portal.url", started.url());
            System.setProperty("plans.url", started.url());
            return started;
        } catch (Exception e) {
            // Wrapped as unchecked because a static initializer cannot throw a checked exception.
            // The test class then fails to load.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each test runs in a new Application: the app's singletons (a static `instance` of their own
     * type that getInstance(Context) makes) made by an earlier test still hold its context, so
     * they are dropped.
     */
    @Before
    public void dropSingletons() throws Exception {
        // Finds the directory of the compiled app classes. A URI inside a jar is not hierarchical,
        // and new File throws on it.
        File dir = new File(AppTestBase.class.getClassLoader().getResource("unnamed/AppConstants.class").toURI()).getParentFile();
        for (String name : dir.list()) {
            // Nested and anonymous classes are skipped; only top-level classes are checked.
            if (!name.endsWith(".class") || name.contains("$")) {
                continue;
            }
            // false leaves the class uninitialized, so its static setup does not run just for this
            // scan.
            Class<?> type = Class.forName("unnamed." + name.replace(".class", ""), false, AppTestBase.class.getClassLoader());
            try {
                type.getMethod("getInstance", android.content.Context.class);
            } catch (NoSuchMethodException notSingleton) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                // Only a static field named instance of the class's own type is cleared, e.g.
                // TransferApi.instance. Other statics, such as data stores, keep their contents.
                if (field.getName().equals("instance") && field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Logs in through the app's own login client; the session then holds the user. */
    public static void login(String userId, String password) {
        // An array, so the lambda can store the result code.
        final String[] code = new String[1];
        Map<String, String> params = new HashMap<String, String>();
        params.put(AppConstants.keyUid, userId);
        params.put(AppConstants.keyPassword, password);
        params.put(AppConstants.keyIp, "device");
        params.put(AppConstants.keyRegId, "reg");
        params.put(AppConstants.keyFormat, AppConstants.keyJson);
        ResponseListener listener = (c, m) -> code[0] = c;
        LoginRequestManager.getInstance(RuntimeEnvironment.getApplication()).login(listener, userId, password, true, AppConstants.loginUrl, params);
        // Pumps the main looper until the login client answers; a code other than SUCCESS fails
        // the test.
        waitFor(() -> code[0] != null);
        if (!"SUCCESS".equals(code[0])) {
            throw new AssertionError("login " + userId + ": " + code[0]);
        }
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Each round idles the main looper so its posted callbacks run, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and goes on polling until the deadline.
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
            // Backslashes are doubled because the properties format reads a single one as an
            // escape.
            out.write("ADIS_OFFERS=" + adisOffers.replace("\\", "\\\\") + "\n");
        }
        System.setProperty("remoteconfig.file", file.getPath());
    }

    /** The plan-service credentials as the remote config value carries them. */
    public static String adisOffers(String token, String user) {
        // The value is itself a JSON string, hence the escaped quotes. Token t and user u give
        // {"com.wlsstmulti":"{\"token\":\"t\",\"username\":\"u\"}"}.
        return "{\"com.wlsstmulti\":\"{\\\"token\\\":\\\"" + token + "\\\",\\\"username\\\":\\\"" + user + "\\\"}\"}";
    }

    /** The requests that the app's queue finishes from now on. */
    public static List<Request<?>> finished() {
        // Copy-on-write, because the queue adds from its own thread while the test reads.
        List<Request<?>> list = new CopyOnWriteArrayList<>();
        QueueProvider.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestFinishedListener(list::add);
        return list;
    }

    /** The post to the path that moves money has no attempt left after a timeout, so it is never sent twice. */
    public static void notRetried(List<Request<?>> finished, String path) {
        // get() throws if no finished request ended with the path.
        Request<?> sent = finished.stream().filter(r -> r.getUrl().endsWith(path)).findFirst().get();
        // retry throws once no attempt is left. With zero retries it throws on the first timeout.
        assertThrows(VolleyError.class, () -> sent.getRetryPolicy().retry(new TimeoutError()));
    }

    /** How many times the list redraws its rows for one edit of the search field. */
    public static int redrawsOnTyping(RecyclerView list, EditText search, String text) {
        final int[] redraws = new int[1];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        // setText fires the text watchers at once, so the count is read right after.
        search.setText(text);
        return redraws[0];
    }

    /** All visible texts under a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden view hides its whole subtree, visible children included.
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
