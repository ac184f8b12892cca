// Stand-in for Google Mobile Ads: a native ad with a headline, body and call to action, no images or media. Not the vendor's code.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import java.util.Collections;
import java.util.List;

public class NativeAd {
    /**
     * Fixed texts for every ad, with no icon, images, media or store details, while a loaded
     * Google Mobile Ads native ad gives the advertiser's own.
     */
    public String getHeadline() { return "Stand-in ad"; }

    public String getBody() { return "An ad of the stand-in service"; }

    public String getCallToAction() { return "Open"; }

    public Image getIcon() { return null; }

    public List<Image> getImages() { return Collections.emptyList(); }

    public MediaContent getMediaContent() { return null; }

    public Double getStarRating() { return null; }

    public String getStore() { return null; }

    public String getPrice() { return null; }

    public String getAdvertiser() { return null; }

    public ResponseInfo getResponseInfo() { return new ResponseInfo(); }

    public void destroy() {}

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
