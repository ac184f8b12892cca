package com.melrelix.playwiresdk.ads.view

import android.os.Handler
import android.os.Looper

/**
 * This class is responsible for running ad view loading on the main thread.
 *
 * @see PWAdViewProviderInterface
 */
internal class PWViewAdLoader : PWViewAdLoaderInterface {

    private val mainLooperHandler = Handler(Looper.getMainLooper())

    /**
     * Posts to the main looper, so the executor runs later on the UI thread even when called from
     * the main thread.
     */
    override fun load(loadingExecutor: () -> Unit) {
        mainLooperHandler.post { loadingExecutor() }
    }
}
