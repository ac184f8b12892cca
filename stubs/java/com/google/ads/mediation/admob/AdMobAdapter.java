// Stand-in for Google Mobile Ads: the key class of network extras such as "npa". Not the vendor's code.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
