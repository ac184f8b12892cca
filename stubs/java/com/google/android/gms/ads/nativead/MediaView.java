// Stand-in for Google Mobile Ads: the view of a native ad's media. Not the vendor's code.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;
import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    private MediaContent mediaContent;

    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(MediaContent mediaContent) {
        // The content is only kept and nothing is drawn, while the Google Mobile Ads view shows
        // the media.
        this.mediaContent = mediaContent;
    }
}
