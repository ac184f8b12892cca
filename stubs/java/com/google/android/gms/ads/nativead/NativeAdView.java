// Stand-in for Google Mobile Ads: the container of a native ad's views. Not the vendor's code.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public MediaView getMediaView() { return mediaView; }

    public void setMediaView(MediaView mediaView) { this.mediaView = mediaView; }

    public View getCallToActionView() { return callToActionView; }

    public void setCallToActionView(View callToActionView) { this.callToActionView = callToActionView; }

    /**
     * Only stores the ad, while the Google Mobile Ads view also registers its asset views for
     * clicks and impressions.
     */
    public void setNativeAd(NativeAd nativeAd) { this.nativeAd = nativeAd; }

    public void destroy() { nativeAd = null; }
}
