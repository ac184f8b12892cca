// Stand-in for Amazon Publisher Services (APS): registration and its flags. Not the vendor's code.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static AdRegistration instance;
    private static boolean geoLocation;
    private static boolean testing;
    private static boolean logging;

    private AdRegistration() {}

    /**
     * This stub ignores the key and the context, whereas APS initializes its SDK with them.
     */
    public static AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) instance = new AdRegistration();
        return instance;
    }

    public static void useGeoLocation(boolean enable) { geoLocation = enable; }

    public static void enableTesting(boolean enable) { testing = enable; }

    public static void enableLogging(boolean enable) { logging = enable; }
}
