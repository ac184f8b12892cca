// Stand-in for Google Mobile Ads: a banner: a plain view of its size that reports loaded and impression to its AdListener. Not the vendor's code.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public abstract class BaseAdView extends ViewGroup {
    protected AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public AdSize getAdSize() { return adSize; }

    public ResponseInfo getResponseInfo() { return responseInfo; }

    public void loadAd(AdManagerAdRequest request) {
        // Succeeds whatever the request unless the view was destroyed first, whereas a real banner
        // can fail and counts impressions on display.
        StandIn.post(() -> {
            if (destroyed) return;
            responseInfo = new ResponseInfo();
            requestLayout();
            if (adListener != null) {
                adListener.onAdLoaded();
                adListener.onAdImpression();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {}
}
