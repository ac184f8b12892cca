/*
 * Groups server configs, ad units and mediator configs; only adUnits is non-null.
 */
package com.melrelix.playwiresdk

data class PWAdUnitStoreConfig(
    var serverConfigs: Array<PWAdServerConfig>?,
    var adUnits: Array<PWAdUnit>,
    var mediators: Array<PWAdMediatorConfig>?)
