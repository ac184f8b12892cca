/*
 * Loads ad network integration classes by name through reflection and calls their registration
 * hook, reporting success as a Boolean. Each public function pairs a fully qualified class name
 * with a lambda that looks up a method named register on a nested class. The private register then
 * instantiates that nested class and invokes the method on the instance with the given argument.
 * No state is kept, so the functions can be called in any order.
 */
package com.melrelix.playwiresdk.headerbidding

import android.app.Application
import android.content.Context
import java.lang.reflect.Method

/**
 * Register ad networks internally.
 */
internal object PWAdNetworkRegistrationService {

    /**
     * When the named class or its method is absent, these return false rather than throwing, so a
     * build without that module still runs.
     */
    internal fun registerAmazon(context: Context): Boolean {
        return register("com.melrelix.playwiresdk_noncoppa.PWAdBidder_Amazon", {it.getDeclaredMethod("register", Context::class.java)}, context)
    }

    internal fun registerPrebid(context: Context): Boolean {
        return register("com.melrelix.playwiresdk_noncoppa.PWAdBidder_Prebid", {it.getDeclaredMethod("register", Context::class.java)}, context)
    }

    internal fun registerMeta(context: Context): Boolean {
        return register("com.melrelix.playwiresdk_noncoppa.PWAdMediator_Meta", {it.getDeclaredMethod("register", Context::class.java)}, context)
    }

    internal fun registerVungle(context: Context): Boolean {
        return register("com.melrelix.playwiresdk_coppa.PWAdMediator_Vungle", {it.getDeclaredMethod("register", Context::class.java)}, context)
    }

    internal fun registerAppLovin(context: Context): Boolean {
        return register("com.melrelix.playwiresdk_noncoppa.PWAdMediator_AppLovin", {it.getDeclaredMethod("register", Context::class.java)}, context)
    }

    internal fun registerChartboost(context: Context): Boolean {
        return register("com.melrelix.playwiresdk_coppa.PWAdMediator_Chartboost", {it.getDeclaredMethod("register", Context::class.java)}, context)
    }

    internal fun registerFyber(context: Context): Boolean {
        return register("com.melrelix.playwiresdk_noncoppa.PWAdMediator_Fyber", {it.getDeclaredMethod("register", Context::class.java)}, context)
    }

    internal fun registerPangle(context: Context): Boolean {
        return register("com.melrelix.playwiresdk_noncoppa.PWAdMediator_Pangle", {it.getDeclaredMethod("register", Context::class.java)}, context)
    }

    internal fun registerIronSource(context: Context): Boolean {
        return register("com.melrelix.playwiresdk_coppa.PWAdMediator_IronSource", {it.getDeclaredMethod("register", Context::class.java)}, context)
    }

    /**
     * Here the lookup uses Application as the parameter type, so the target method must declare
     * Application exactly; a method taking only Context would not match and the call would return
     * false.
     */
    internal fun registerAdColony(application: Application): Boolean {
        return register("com.melrelix.playwiresdk_coppa.PWAdMediator_AdColony", {it.getDeclaredMethod("register", Application::class.java)}, application)
    }
    
    
    private fun register(className: String, method: (Class<*>) -> Method, parameter: Any): Boolean {
        try {
            val networkClass = Class.forName(className) ?: return false
            // With no nested classes, first() throws NoSuchElementException, which ends in false.
            val companionClass = networkClass.declaredClasses.first() ?: return false
            val registerMethod = method(companionClass) ?: return false
            val companionConstructor = companionClass.getDeclaredConstructor() ?: return false
            companionConstructor.isAccessible = true
            val companion = companionConstructor.newInstance() ?: return false
            // The instance is the receiver for the companion's method, so the nested class needs
            // a no-argument constructor (a companion's is private).
            registerMethod.invoke(companion, parameter)
            return true
        } catch (e: Exception) {
            return false
        }
    }
}
