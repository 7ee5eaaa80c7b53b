// Stand-in for Firebase Cloud Messaging (FirebaseMessaging), as far as the app calls it: topic
// subscriptions are kept in memory and the device's registration token comes from the system
// property "push.token" that the run provides (empty without it).
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** Subscribes this device to push topics and names its registration token. */
public class PushManager {
    private static PushManager instance;
    private final Set<String> topics = new LinkedHashSet<String>();

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void subscribe(String topic) {
        // Any name is kept here; FirebaseMessaging rejects malformed topic names.
        topics.add(topic);
    }

    public String getToken() {
        return System.getProperty("push.token", "");
    }
}
