/*
 * Stand-in for the Facebook SDK's AppEventsLogger: app events go only to Facebook's servers, which
 * this project can't reach, so activation is accepted and nothing is sent.
 */
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

    /**
     * Empty here; the SDK logs an app activation event.
     */
    public static void activateApp(Context context, String applicationId) {
    }
}
