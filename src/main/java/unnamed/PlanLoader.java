/*
 * Sends form POST requests for plan lists through a Volley queue and parses each JSON reply into
 * ListItem objects. getInstance keeps one process-wide loader plus a static SessionManager. Each
 * fetchPlans call on that loader makes a fresh PlanLoader that holds the caller's listener and a
 * request label, and that fresh object receives the Volley callbacks. onResponse reports
 * "SUCCESS", "FAILED", "ELSE" or "ERROR" with a message, and onErrorResponse maps HTTP status
 * codes to fixed messages. Callers read the parsed plans from ItemHolder.items once their listener
 * fires.
 */
package unnamed;
import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shared loader for operator plans. It turns a Volley string reply into ItemHolder.items
 * and reports the outcome to the listener of that request.
 */
public class PlanLoader implements Response.Listener<String>, Response.ErrorListener {
    public static final String TAG = "PlanLoader";
    public static PlanLoader instance;
    /**
     * Static, and assigned only when the singleton is first created, using the first caller's
     * context.
     */
    public static SessionManager session;
    /**
     * Rebuilt at the start of each onResponse. On SUCCESS or FAILED it becomes ItemHolder.items,
     * so readers hold the same list object this handler filled.
     */
    public List<ListItem> plans;
    public Context context;
    public RequestQueue queue;
    /**
     * Set on the per-request handlers that fetchPlans creates. The singleton's own listener stays
     * null unless it is assigned elsewhere.
     */
    public ResponseListener listener;
    /**
     * Label of the request this handler carries: the url followed by the parameter map. It keeps
     * "blank" on any PlanLoader that never went through fetchPlans.
     */
    public String lastRequest = "blank";
    /**
     * Holds the most recently parsed plan. Each parsed entry overwrites it, so after a reply it is
     * the last plan added, or it stays as before if no plan matched.
     */
    public ListItem currentPlan;

    public PlanLoader(Context context) {
        this.context = context;
        // The queue comes from QueueProvider for this context. fetchPlans adds requests to the
        // queue of the loader it is called on.
        queue = QueueProvider.getInstance(context).getRequestQueue();
    }

    // Return this attached singleton object
    public static PlanLoader getInstance(Context context) {
        // The first caller's context is kept. Later calls ignore their argument and return the
        // same object.
        if (instance == null) {
            instance = new PlanLoader(context);
            session = new SessionManager(context);
        }
        return instance;
    }

    // Listener for volley Error
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Only errors that carry a response with a body get a status-based message. Errors
            // with no networkResponse, such as a connection that never got a reply, report
            // internalErrorMessage.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                int statusCode = 0;
                if (error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                }
                // For example, a 502 reply with a body matches none of the four codes and reports
                // internalErrorMessage, the same text as a reply with no body.
                if (statusCode == 404) {
                    listener.onResult("ERROR", AppConstants.notFoundMessage);
                } else if (statusCode == 500) {
                    listener.onResult("ERROR", AppConstants.serverErrorMessage);
                } else if (statusCode == 503) {
                    listener.onResult("ERROR", AppConstants.maintenanceMessage);
                } else if (statusCode == 504) {
                    listener.onResult("ERROR", AppConstants.gatewayTimeoutMessage);
                } else {
                    listener.onResult("ERROR", AppConstants.internalErrorMessage);
                }
                if (AppConstants.debugLogging)
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                listener.onResult("ERROR", AppConstants.internalErrorMessage);
            }
        } catch (Exception e) {
            // Any exception above, including one thrown from the listener, ends in one more ERROR
            // call with internalErrorMessage.
            e.printStackTrace();
            listener.onResult("ERROR", AppConstants.internalErrorMessage);
        }
        // Runs for every error.
        ErrorLogger.log(new Exception(lastRequest + " " + error.toString()));
    }

    // Create a volley request to make api call
    public void fetchPlans(ResponseListener listener, String url, Map<String, String> map) {
        // Each request gets its own handler, so overlapping calls each reply to their own caller.
        PlanLoader handler = new PlanLoader(context);
        // The handler, not this object, carries the listener and receives Volley's callbacks. The
        // listener field of the object fetchPlans is called on is therefore left as it was.
        handler.listener = listener;
        // MapPostRequest gets the handler twice, as the success listener and as the ErrorListener,
        // so both outcomes reach the same caller.
        Request<String> request = new MapPostRequest(url, map, handler, handler);
        if (AppConstants.debugLogging)
            Log.e(TAG, url.toString() + map.toString());
        // Recorded so that error logs name the call. For example, url "u" with map {a=1} gives
        // "u{a=1}". The map is printed whole, with every parameter included.
        handler.lastRequest = url.toString() + map.toString();
        // Volley waits 300,000 ms for the first attempt and allows one retry. With multiplier 1.0
        // the retry timeout grows by its own length to 600,000 ms, so an unreachable server may
        // take about fifteen minutes to report an error.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60000,
                1,
                1.0f));
        //Adding request to the queue
        queue.add(request);
    }

    @Override
    public void onResponse(String response) {
        String message;
        try {
            // Reset for every reply, so a handler never mixes plans from two responses. A list
            // object that was already published is left untouched.
            plans = new ArrayList<>();
            // "null", an empty body and "[]" all count as no data. In that case the list is left
            // unchanged.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                // Reported as code "ELSE", which is distinct from "FAILED". FAILED is used when
                // the server answers with a status other than SUCCESS.
                listener.onResult("ELSE", "No Record Found!");
            } else {
                // Any reply that is not a JSON object, such as "[{}]" or " []" with a leading
                // space, throws here and ends in the ERROR branch.
                JSONObject jObj = new JSONObject(response);
                String status = "";
                // A reply without Status leaves status empty and is handled as FAILED, not as an
                // error.
                if (jObj.has("Status")) {
                    status = jObj.getString("Status");
                }
                if (jObj.has("Remark")) {
                    jObj.getString("Remark");
                }
                // Generate plans from a list of available plans
                if (status.equals("SUCCESS")) {
                    // Info is read as text and parsed again, so it may be a nested object or a
                    // string holding JSON. If Info is missing, getString throws and the reply ends
                    // as ERROR.
                    JSONObject data = new JSONObject(jObj.getString("Info"));
                    // Without a plans key, the reply still reports SUCCESS, with an empty list.
                    if (data.has("plans")) {
                        // Plans are re-parsed the same way as Info, so they may be an array or a
                        // string holding one. Plans keep the server's order and are not grouped by
                        // category.
                        JSONArray dt = new JSONArray(data.getString("plans"));
                        for (int i = 0; i < dt.length(); i++) {
                            JSONObject obj = dt.getJSONObject(i);
                            // A plan with no category keeps "" and matches no branch below, so it
                            // is dropped.
                            String category = "";
                            if (obj.has("category")) {
                                category = obj.getString("category");
                            }
                            // Categories match exactly and case-sensitively, so a category outside
                            // the listed ones, or "SMS" in upper case, is skipped. Each branch
                            // builds a ListItem from amount, benefit, validity, the raw category
                            // and a display label, with missing fields left as "". Here "3g/4g
                            // data" gets the label "3G/4G".
                            if (category.equals("3g/4g data")) {
                                String amount = "", benefit = "", validity = "";
                                if (obj.has("amount")) {
                                    amount = obj.getString("amount");
                                }
                                if (obj.has("benefit")) {
                                    benefit = obj.getString("benefit");
                                }
                                if (obj.has("validity")) {
                                    validity = obj.getString("validity");
                                }
                                currentPlan = new ListItem(amount, benefit, validity, category, "3G/4G");
                                plans.add(currentPlan);
                            } else if (category.equals("frc/src")) {
                                String amount = "", benefit = "", validity = "";
                                if (obj.has("amount")) {
                                    amount = obj.getString("amount");
                                }
                                if (obj.has("benefit")) {
                                    benefit = obj.getString("benefit");
                                }
                                if (obj.has("validity")) {
                                    validity = obj.getString("validity");
                                }
                                currentPlan = new ListItem(amount, benefit, validity, category, "FRC/SRC");
                                plans.add(currentPlan);
                            } else if (category.equals("full talktime")) {
                                String amount = "", benefit = "", validity = "";
                                if (obj.has("amount")) {
                                    amount = obj.getString("amount");
                                }
                                if (obj.has("benefit")) {
                                    benefit = obj.getString("benefit");
                                }
                                if (obj.has("validity")) {
                                    validity = obj.getString("validity");
                                }
                                currentPlan = new ListItem(amount, benefit, validity, category, "FULL TALKTIME");
                                plans.add(currentPlan);
                            } else if (category.equals("international roaming")) {
                                String amount = "", benefit = "", validity = "";
                                if (obj.has("amount")) {
                                    amount = obj.getString("amount");
                                }
                                if (obj.has("benefit")) {
                                    benefit = obj.getString("benefit");
                                }
                                if (obj.has("validity")) {
                                    validity = obj.getString("validity");
                                }
                                currentPlan = new ListItem(amount, benefit, validity, category, "INTERNATIONAL ROAMING");
                                plans.add(currentPlan);
                            } else if (category.equals("isd pack")) {
                                String amount = "", benefit = "", validity = "";
                                if (obj.has("amount")) {
                                    amount = obj.getString("amount");
                                }
                                if (obj.has("benefit")) {
                                    benefit = obj.getString("benefit");
                                }
                                if (obj.has("validity")) {
                                    validity = obj.getString("validity");
                                }
                                currentPlan = new ListItem(amount, benefit, validity, category, "ISD PACK");
                                plans.add(currentPlan);
                            } else if (category.equals("smart recharge")) {
                                String amount = "", benefit = "", validity = "";
                                if (obj.has("amount")) {
                                    amount = obj.getString("amount");
                                }
                                if (obj.has("benefit")) {
                                    benefit = obj.getString("benefit");
                                }
                                if (obj.has("validity")) {
                                    validity = obj.getString("validity");
                                }
                                currentPlan = new ListItem(amount, benefit, validity, category, "SMART RECHARGE");
                                plans.add(currentPlan);
                            } else if (category.equals("sms")) {
                                String amount = "", benefit = "", validity = "";
                                if (obj.has("amount")) {
                                    amount = obj.getString("amount");
                                }
                                if (obj.has("benefit")) {
                                    benefit = obj.getString("benefit");
                                }
                                if (obj.has("validity")) {
                                    validity = obj.getString("validity");
                                }
                                currentPlan = new ListItem(amount, benefit, validity, category, "SMS");
                                plans.add(currentPlan);
                            } else if (category.equals("talktime")) {
                                String amount = "", benefit = "", validity = "";
                                if (obj.has("amount")) {
                                    amount = obj.getString("amount");
                                }
                                if (obj.has("benefit")) {
                                    benefit = obj.getString("benefit");
                                }
                                if (obj.has("validity")) {
                                    validity = obj.getString("validity");
                                }
                                currentPlan = new ListItem(amount, benefit, validity, category, "TALKTIME");
                                plans.add(currentPlan);
                            } else if (category.equals("stv")) {
                                String amount = "", benefit = "", validity = "";
                                if (obj.has("amount")) {
                                    amount = obj.getString("amount");
                                }
                                if (obj.has("benefit")) {
                                    benefit = obj.getString("benefit");
                                }
                                if (obj.has("validity")) {
                                    validity = obj.getString("validity");
                                }
                                currentPlan = new ListItem(amount, benefit, validity, category, "STV");
                                plans.add(currentPlan);
                            } else if (category.equals("Cricket Pack")) {
                                String amount = "", benefit = "", validity = "";
                                if (obj.has("amount")) {
                                    amount = obj.getString("amount");
                                }
                                if (obj.has("benefit")) {
                                    benefit = obj.getString("benefit");
                                }
                                if (obj.has("validity")) {
                                    validity = obj.getString("validity");
                                }
                                currentPlan = new ListItem(amount, benefit, validity, category, "Cricket Pack");
                                plans.add(currentPlan);
                            } else if (category.equals("JioPhone")) {
                                String amount = "", benefit = "", validity = "";
                                if (obj.has("amount")) {
                                    amount = obj.getString("amount");
                                }
                                if (obj.has("benefit")) {
                                    benefit = obj.getString("benefit");
                                }
                                if (obj.has("validity")) {
                                    validity = obj.getString("validity");
                                }
                                currentPlan = new ListItem(amount, benefit, validity, category, "JioPhone");
                                plans.add(currentPlan);
                            } else if (category.equals("JioPrime")) {
                                String amount = "", benefit = "", validity = "";
                                if (obj.has("amount")) {
                                    amount = obj.getString("amount");
                                }
                                if (obj.has("benefit")) {
                                    benefit = obj.getString("benefit");
                                }
                                if (obj.has("validity")) {
                                    validity = obj.getString("validity");
                                }
                                currentPlan = new ListItem(amount, benefit, validity, category, "JioPrime");
                                plans.add(currentPlan);
                            } else if (category.equals("Talktime")) {
                                String amount = "", benefit = "", validity = "";
                                if (obj.has("amount")) {
                                    amount = obj.getString("amount");
                                }
                                if (obj.has("benefit")) {
                                    benefit = obj.getString("benefit");
                                }
                                if (obj.has("validity")) {
                                    validity = obj.getString("validity");
                                }
                                currentPlan = new ListItem(amount, benefit, validity, category, "Talktime");
                                plans.add(currentPlan);
                            }
                        }
                    }
                    // The list is published before the listener runs, so the callback can read
                    // ItemHolder.items directly.
                    ItemHolder.items = plans;
                    // Every success carries the fixed message "Load", so callers tell the outcome
                    // by the code alone.
                    listener.onResult("SUCCESS", "Load");
                } else {
                    // A status other than SUCCESS still replaces ItemHolder.items with the empty
                    // list, which clears plans from an earlier reply. The empty-reply case above
                    // does not do this.
                    ItemHolder.items = plans;
                    message = "Data not found!";
                    listener.onResult("FAILED", message);
                }
            }
        } catch (Exception e) {
            // A parse error can happen after some plans were read. The list is not updated then,
            // and the raw reply is logged.
            listener.onResult("ERROR", "Something wrong happening!!");
            ErrorLogger.log(new Exception(lastRequest + " " + response));
            if (AppConstants.debugLogging)
                Log.e(TAG, e.toString());
        }
        // Runs after every branch, including parse errors, whenever debug logging is on.
        if (AppConstants.debugLogging)
            Log.e(TAG, "Response  :: " + response);
    }
}
