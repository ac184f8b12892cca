package com.melrelix.playwiresdk.headerbidding

import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * A single ad bid.
 */
class PWAdBid(
    var value: AdManagerAdRequest.Builder
)
