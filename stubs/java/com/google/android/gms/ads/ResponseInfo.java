// Stand-in for Google Mobile Ads: what answered an ad request; here always the stand-in. Not the vendor's code.
package com.google.android.gms.ads;

import com.google.ads.mediation.admob.AdMobAdapter;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return AdMobAdapter.class.getName();
    }

    @Override
    public String toString() {
        return "ResponseInfo(stand-in, " + getMediationAdapterClassName() + ")";
    }
}
