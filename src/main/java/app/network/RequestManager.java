/*
 * Wraps a single lazily created Volley queue. Every add method sets the request's tag and a retry
 * policy before queueing it, and cancelAll drops requests by that tag.
 */
package app.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue. Short requests give up sooner than the others, which
 * may carry uploads.
 */
public class RequestManager {

    public static final int SHORT_TIMEOUT_MS = 15000;
    public static final int LONG_TIMEOUT_MS = 60000;

    public static RequestManager instance;
    public final RequestQueue queue;

    public RequestManager(Context context) {
        // Uses the application context, so the long-lived queue does not hold on to the activity
        // that first asked for it.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public void addRequestWithTag(Request<?> request, Object tag) {
        request.setTag(tag);
        // One attempt of up to 60 s, with no retry.
        request.setRetryPolicy(new DefaultRetryPolicy(LONG_TIMEOUT_MS, 0, 1f));
        queue.add(request);
    }

    public void addShortRequestWithTag(Request<?> request, Object tag) {
        request.setTag(tag);
        // A 15 s timeout and one retry. With multiplier 1, Volley adds the current timeout to
        // itself, so the retry waits up to 30 s.
        request.setRetryPolicy(new DefaultRetryPolicy(SHORT_TIMEOUT_MS, 1, 1f));
        queue.add(request);
    }

    public void addWithTag(Request<?> request, Object tag) {
        addRequestWithTag(request, tag);
    }

    public void addRequest(Request<?> request) {
        addRequestWithTag(request, null);
    }

    public void add(Request<?> request) {
        addRequest(request);
    }

    public void addShortRequest(Request<?> request) {
        addShortRequestWithTag(request, null);
    }

    public void cancelAll(Object tag) {
        // Volley rejects a null tag, so requests added without a tag cannot be cancelled here.
        if (tag != null) {
            queue.cancelAll(tag);
        }
    }
}
