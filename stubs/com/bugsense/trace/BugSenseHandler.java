package com.bugsense.trace;

import android.content.Context;

/**
 * Stand-in for the BugSense crash-report service, which is not served: it starts no session and
 * reports nothing.
 */
public class BugSenseHandler {

	public static void initAndStartSession(Context context, String apiKey) {
	}
}
