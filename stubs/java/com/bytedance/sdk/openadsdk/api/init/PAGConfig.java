// Stand-in for the Pangle SDK: keeps the GDPR consent. Not the vendor's code.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private static int gdprConsent = -1;

    public static void setGDPRConsent(int consent) {
        gdprConsent = consent;
    }
}
