/*
 * Stand-in for the Facebook SDK's set-up call: no sign-in or analytics server is called.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    /**
     * Sets nothing up, though the real call initializes the SDK.
     */
    public static void sdkInitialize(Context context) {
    }
}
