package com.zendavio.jslpslivestoke.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** One Volley queue on the application context for the screens that send without a queue of their own; it is never stopped. */
public final class SharedRequestQueue {
    private static RequestQueue queue;

    private SharedRequestQueue() {
    }

    public static synchronized RequestQueue get(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
