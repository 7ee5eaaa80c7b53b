// Stand-in for Firebase Remote Config, as far as the app calls it. Its values come from the
// properties file that the run names in the system property "remoteconfig.file"; with no such
// file the fetch fails and every value stays empty.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/** Fetched values become active only on activate(); getString reads the active ones. */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private Properties fetched;
    private Properties active = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Reads the run's config file; the task fails when there is none or it can't be read. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        String path = System.getProperty("remoteconfig.file");
        if (path == null) {
            return new Task<Void>(false);
        }
        try (InputStream in = new FileInputStream(path)) {
            Properties values = new Properties();
            values.load(in);
            fetched = values;
            return new Task<Void>(true);
        } catch (Exception e) {
            return new Task<Void>(false);
        }
    }

    public boolean activate() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }
}
