/*
 * Stand-in for the Facebook SDK's analytics logger: no analytics server is called.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    /**
     * Logs no activation event, unlike the real call.
     */
    public static void activateApp(Context context) {
    }
}
