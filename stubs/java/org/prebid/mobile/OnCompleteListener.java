// Stand-in for Prebid Mobile: the listener of a bid request. Not the vendor's code.
package org.prebid.mobile;

public interface OnCompleteListener {
    void onComplete(ResultCode resultCode);
}
