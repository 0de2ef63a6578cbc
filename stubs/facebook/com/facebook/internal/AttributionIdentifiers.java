/*
 * Stand-in for the Facebook SDK's AttributionIdentifiers: the device's ANDROID_ID.
 */
package com.facebook.internal;

import android.content.Context;
import android.provider.Settings;

public class AttributionIdentifiers {

    private final String androidId;

    private AttributionIdentifiers(String androidId) {
        this.androidId = androidId;
    }

    /**
     * @return the device's identifiers, or null when it has no ANDROID_ID.
     */
    public static AttributionIdentifiers getAttributionIdentifiers(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null || androidId.isEmpty() ? null : new AttributionIdentifiers(androidId);
    }

    public String getAndroidId() {
        return androidId;
    }
}
