// Stand-in for Google Mobile Ads: a banner size in dp; adaptive sizes take the given width. Not the vendor's code.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    private static AdSize adaptive(int width) {
        // Real adaptive sizes take their height from the device screen, but here only the width
        // decides: 360 gives 360x50 and 728 gives 728x90.
        return new AdSize(width, width >= 728 ? 90 : 50);
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) { return adaptive(width); }

    public static AdSize getPortraitInlineAdaptiveBannerAdSize(Context context, int width) { return adaptive(width); }

    public static AdSize getLandscapeInlineAdaptiveBannerAdSize(Context context, int width) { return adaptive(width); }

    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) { return adaptive(width); }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
