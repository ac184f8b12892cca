// Stand-in for Prebid Mobile: the app-wide targeting. Not the vendor's code.
package org.prebid.mobile;

/**
 * These setters only store their values, and nothing here reads them back; Prebid Mobile sends
 * these values in its bid requests.
 */
public class TargetingParams {
    private static String storeUrl;
    private static Boolean subjectToCOPPA;
    private static String omidPartnerName;
    private static String omidPartnerVersion;

    public static void setStoreUrl(String url) { storeUrl = url; }

    public static void setSubjectToCOPPA(Boolean coppa) { subjectToCOPPA = coppa; }

    public static void setOmidPartnerName(String name) { omidPartnerName = name; }

    public static void setOmidPartnerVersion(String version) { omidPartnerVersion = version; }
}
