// Stand-in for Google Mobile Ads: a failed load. Not the vendor's code.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
