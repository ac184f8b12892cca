// Stand-in for Prebid Mobile: the SDK-wide settings. Not the vendor's code.
package org.prebid.mobile;

import android.content.Context;

public class PrebidMobile {
    private static Context applicationContext;
    private static Host host;
    private static String accountId;
    private static boolean shareGeoLocation;
    private static int timeoutMillis;

    /**
     * These values are only stored, while Prebid uses them for its server requests.
     */
    public static void setApplicationContext(Context context) { applicationContext = context; }

    public static void setPrebidServerHost(Host serverHost) { host = serverHost; }

    public static void setPrebidServerAccountId(String id) { accountId = id; }

    public static void setShareGeoLocation(boolean share) { shareGeoLocation = share; }

    public static void setTimeoutMillis(int timeout) { timeoutMillis = timeout; }
}
