/*
 * Module-internal contract that takes the loading action as a lambda to run.
 */
package com.melrelix.playwiresdk.ads.view

internal interface PWViewAdLoaderInterface {
    fun load(loadingExecutor: () -> Unit)
}
