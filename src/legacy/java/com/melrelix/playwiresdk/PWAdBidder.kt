/*
 * No-op base bidder; PWAdSlot assigns config before calling load.
 */
package com.melrelix.playwiresdk

import android.content.Context

open class PWAdBidder() {
	open lateinit var config: PWAdBidderConfig

	open fun load() {}

	companion object {
		fun register(context: Context) {}
	}
}
