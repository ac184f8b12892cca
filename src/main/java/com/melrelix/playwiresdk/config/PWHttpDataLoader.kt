/*
 * Fetches the config over HTTP through an executor and reports text plus a retry hint to the
 * handler. Transport errors and non-client failures are retriable, a 2xx status hands on the body,
 * and a 4xx status is final.
 */
package com.melrelix.playwiresdk.config

import com.melrelix.playwiresdk.PWNotifier
import java.net.URL

class PWHttpDataLoader(
    private val requestBuilder: PWHttpDataUrlRequestBuilderInterface,
    private val executor: PWConfigLoaderExecutorInterface = PWConfigLoaderExecutor()
) : PWDataLoaderInterface {

    override fun loadConfigData(handler: (String?, Boolean) -> Unit) {
        val endpoint = try {
            // A null or throwing URL builder ends the load at once as non-retriable.
            requestBuilder.makeConfigFileURL()!!
        } catch (e: Exception) {
            handler(null, false)
            return
        }

        executor.requestConfigFile(endpoint) { status, text, error ->
            if (error != null) {
                PWNotifier.notifyEvent("configHttpError", params = mapOf("error" to error))
                handler(null, true)
                return@requestConfigFile
            }

            // A missing status becomes Int.MAX_VALUE, which is neither success nor client error,
            // so it is retried.
            val statusCode = status ?: Integer.MAX_VALUE
            if (statusCode in 200..299) {
                val params = text?.let { mapOf("config" to it) }
                PWNotifier.notifyEvent("configHttpSuccess", params = params)
                handler(text, false)
                return@requestConfigFile
            }

            // client errors are not retried
            val retriable = statusCode !in 400..499

            PWNotifier.notifyEvent(
                "configHttpFailure",
                uploadLogs = !retriable,
                params = mapOf("status" to statusCode)
            )

            handler(null, retriable)
        }
    }
}
