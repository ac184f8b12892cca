package com.melrelix.playwiresdk.config

/**
 * Bid types
 *
 * Available bidder types
 *
 * @property Amazon available bid type
 * @property Prebid available bid type
 */
enum class PWRampConfig_AdUnit_Bid_Type {
  /**
   * Matched case-sensitively against the JSON "bidder" value; any other value drops the bid.
   */
  Amazon {
    override fun bidType() = "amazon"
  },
  Prebid {
    override fun bidType() = "prebid"
  };

  /**
   * Ad bidder types
   *
   * @return name of bidder type
   */
  internal abstract fun bidType() : String
}
