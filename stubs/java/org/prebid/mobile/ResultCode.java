// Stand-in for Prebid Mobile: the result of a bid request. Not the vendor's code.
package org.prebid.mobile;

/**
 * Only SUCCESS exists here; Prebid Mobile also has failure codes such as NO_BIDS and TIMEOUT.
 */
public enum ResultCode {
    SUCCESS
}
