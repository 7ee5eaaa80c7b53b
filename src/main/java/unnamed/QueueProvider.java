package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the app, made on first use from the application context.
 */
public class QueueProvider {
    public static QueueProvider instance;
    public RequestQueue requestQueue;

    public QueueProvider(Context context) {
        // The application context keeps the queue from holding on to an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack());
    }

    /**
     * Synchronized, so two threads calling this at first use cannot make two queues. Later
     * contexts are ignored.
     */
    public static synchronized QueueProvider getInstance(Context context) {
        if (instance == null) {
            instance = new QueueProvider(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
