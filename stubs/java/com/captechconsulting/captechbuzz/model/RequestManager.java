/*
 * Stand-in for the outside RequestManager that no registry serves: only the members that the app
 * calls, over Volley's real request queue.
 */
package com.captechconsulting.captechbuzz.model;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
	private static RequestQueue requestQueue;

	public static void init(Context context) {
		requestQueue = Volley.newRequestQueue(context);
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}
}
