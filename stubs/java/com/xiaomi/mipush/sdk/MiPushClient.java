// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushClient). No Xiaomi push service exists
// here, so the app is never registered with it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /** The registration id, or null while not registered (always, here). */
    public static String getRegId(Context context) {
        return null;
    }
}
