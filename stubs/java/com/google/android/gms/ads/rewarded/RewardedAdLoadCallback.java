// Stand-in for Google Mobile Ads: the result of a rewarded load. Not the vendor's code.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
