/*
 * Registers a connectivity callback while the activity is resumed and removes it on pause, passing
 * network availability and loss to the subclass hooks on the UI thread.
 */
package com.pelrerex.coolmath

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import androidx.appcompat.app.AppCompatActivity

abstract class ConnectivityAwareActivity : AppCompatActivity() {

    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    abstract fun onInternetLost()
    abstract fun onInternetReconnect()


    override fun onResume() {
        super.onResume()

        // A new callback is built on each resume and kept in the field, so onPause unregisters the
        // same object that was registered.
        this.networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                runOnUiThread { onInternetReconnect() }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                runOnUiThread { onInternetLost() }
            }
        }
        connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From Android N the callback follows the system default network; earlier versions use a
        // request built with default capabilities.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager?.registerDefaultNetworkCallback(networkCallback!!)
        } else {
            val builder = NetworkRequest.Builder()
            connectivityManager?.registerNetworkCallback(builder.build(), networkCallback!!)
        }
    }


    override fun onPause() {
        connectivityManager?.unregisterNetworkCallback(networkCallback!!)
        super.onPause()
    }
}
