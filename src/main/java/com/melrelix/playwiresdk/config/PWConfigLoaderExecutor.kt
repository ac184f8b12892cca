/*
 * Downloads config files over HTTPS on a lazily created cached thread pool and reports back
 * through one callback. Each request runs on a pool thread, so the handler is called off the
 * caller's thread with a status and body, a non-OK status alone, or an exception.
 */
package com.melrelix.playwiresdk.config

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection
import kotlin.text.Charsets

class PWConfigLoaderExecutor : PWConfigLoaderExecutorInterface {

    private val executor: ExecutorService by lazy {
        Executors.newCachedThreadPool(Executors.defaultThreadFactory())
    }

    override fun requestConfigFile(url: URL, handler: (Int?, String?, Exception?) -> Unit) {
        executor.execute {
            val urlConnection = url.openConnection() as HttpsURLConnection
            urlConnection.setRequestProperty("Content-Type", "application/json; utf-8")
            try {
                when (urlConnection.responseCode) {
                    HttpsURLConnection.HTTP_OK -> {
                        // The whole body is read as UTF-8, and use closes the reader.
                        val text = BufferedReader(InputStreamReader(urlConnection.inputStream, Charsets.UTF_8)).use { it.readText() }
                        handler(HttpsURLConnection.HTTP_OK, text, null)
                    }
                    else -> handler(urlConnection.responseCode, null, null)
                }
            } catch (e: Exception) {
                // An exception while reading the status or the body reaches the handler with a
                // null status and null text.
                handler(null, null, e)
            } finally {
                // The connection is disconnected after every outcome.
                urlConnection.disconnect()
            }
        }
    }
}
