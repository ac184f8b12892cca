// Stand-in for Prebid Mobile: the bid server host. Not the vendor's code.
package org.prebid.mobile;

public enum Host {
    CUSTOM;

    private String hostUrl;

    public void setHostUrl(String url) { hostUrl = url; }

    public String getHostUrl() { return hostUrl; }
}
