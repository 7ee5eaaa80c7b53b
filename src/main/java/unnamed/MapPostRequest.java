/*
 * Volley string request that POSTs the given map as form parameters at HIGH priority; Volley reads
 * the map through getParams when it builds the body, not when the request is made.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class MapPostRequest extends StringRequest {

    public Map<String, String> params;
    public Priority priority = Request.Priority.HIGH;

    public MapPostRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.params = params;
    }

    /**
     * Returns a new empty map on each call, so no custom headers are added.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        return headers;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }


}
