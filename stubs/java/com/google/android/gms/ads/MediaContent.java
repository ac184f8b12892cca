// Stand-in for Google Mobile Ads: the media of a native ad. Not the vendor's code.
package com.google.android.gms.ads;

public interface MediaContent {
}
