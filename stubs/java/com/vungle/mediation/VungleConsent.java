// Stand-in for the Vungle mediation adapter: keeps the consent status. Not the vendor's code.
package com.vungle.mediation;

import com.vungle.warren.Vungle;

public class VungleConsent {
    private static Vungle.Consent consent;
    private static String consentMessageVersion;

    public static void updateConsentStatus(Vungle.Consent status, String messageVersion) {
        // Only stored, while the mediation adapter passes the status on to the Vungle SDK.
        consent = status;
        consentMessageVersion = messageVersion;
    }
}
