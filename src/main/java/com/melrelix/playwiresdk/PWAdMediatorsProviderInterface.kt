package com.melrelix.playwiresdk

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.melrelix.playwiresdk.mediation.PWAdMediator
import kotlin.reflect.KClass

/**
 * Interface for a PWAdMediators object that is used for adding 3rd party Ad SDKs.
 *
 * You can implement your own
 */
interface PWAdMediatorsProviderInterface {
    /**
     * Method for configuring the ad request for different SDKs.
     *
     * @param requestBuilder AdManagerAdRequest.Builder to add extra parameters to
     */
    fun configureRequestBuilder(requestBuilder: AdManagerAdRequest.Builder)

    /**
     * Method for adding support for GDPR
     * @param enable enable GDPR
     */
    fun enableGDPR(enable: Boolean)

    /**
     * Method for setting your own PWAdMediator subclass for a mediator type.
     *
     * @param mediatorClass The PWAdMediator subclass to use.
     * @param mediatorType The mediator type.
     *
     * @throws IllegalAccessException if the class or its nullary
     *      constructor is not accessible.
     * @throws InstantiationException if the class cannot be instantiated.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun setMediatorClassForMediatorType(mediatorClass: KClass<out PWAdMediator>, mediatorType: PWAdMediatorType)
}
