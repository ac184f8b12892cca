/*
 * Lists the mediation networks as plain constants, with no data or behavior attached.
 */
package com.melrelix.playwiresdk

enum class PWAdMediatorType {
    AdColony,
    AppLovin,
    Chartboost,
    Fyber,
    IronSource,
    Meta,
    Pangle,
    Vungle
}
