/*
 * Builds and runs the config loading pipeline. create turns file metadata into a URL builder for
 * the chosen backend. It wraps the HTTP loader in a retrier and, unless skipCache is set, in a
 * file cache. It also picks a parser for the Platform or the Ramp format and announces the
 * metadata through a configMetadata notification. loadConfig then fetches the raw text through the
 * chosen loader and passes it to the parser, which delivers the PWConfig to the caller's handler.
 */
package com.melrelix.playwiresdk.config

import android.content.Context
import com.melrelix.playwiresdk.PWConfig
import com.melrelix.playwiresdk.PWConfigFileMetadata
import com.melrelix.playwiresdk.PWNotifier
import java.lang.ref.WeakReference

class PWConfigLoader(
    private val dataLoader: PWDataLoaderInterface,
    internal val configParser: PWConfigParserProtocol
) : PWConfigLoaderInterface {

    companion object {
        fun create(context: Context, metadata: PWConfigFileMetadata): PWConfigLoaderInterface {

            val format = if (metadata.oldFormat) "Platform" else "Ramp"

            // These values feed the configMetadata notification; the when below adds keys for each
            // backend, so the notification goes out only after the builder is chosen.
            val analytics = mutableMapOf<String, Any>(
                "publisher" to metadata.publisherId,
                "app" to metadata.appId,
                "version" to metadata.version,
                "backend" to metadata.backend,
                "skipCache" to metadata.skipCache,
                "format" to format,
            )
            val urlBuilder: PWHttpDataUrlRequestBuilderInterface = when (metadata.backend) {
                PWConfigFileMetadata.Backend.Ramp -> {
                    analytics["rampEnvironment"] = metadata.rampEnvironment
                    PWRampRequestBuilder(metadata.publisherId, metadata.appId, metadata.rampEnvironment)
                }

                PWConfigFileMetadata.Backend.S3 ->
                    PWS3RequestBuilder(metadata.publisherId, metadata.appId, metadata.version)

                PWConfigFileMetadata.Backend.Git -> {
                    metadata.gitBranch?.let { analytics["gitBranch"] = it }
                    metadata.gitToken?.let { analytics["gitToken"] = it }
                    // A missing branch or token reaches the builder as an empty string, while the
                    // analytics map leaves that key out.
                    PWGitRequestBuilder(metadata.publisherId, metadata.appId, metadata.version,
                        metadata.gitBranch ?: "", metadata.gitToken ?: "")
                }
            }

            val dataLoader = PWHttpDataLoader(urlBuilder)
            // The retrier makes up to 3 attempts, 20 ms apart, and it is used for the first load
            // only; cache renewal uses the plain HTTP loader without retries.
            val retrier = PWDataLoaderRetrier(dataLoader, 3, 20L)

            val loader = PWCachedDataLoader(
                context, dataLoader = retrier,
                renewDataLoader = dataLoader
            )
            // With skipCache set, every load goes through the retrier to the network and the cache
            // file is neither read nor written.
            val dataLoaderForMetadataFormat =
                    if (metadata.skipCache)  {
                        retrier
                    } else {
                        loader
                    }

            val configParser: PWConfigParserProtocol =
                if (metadata.oldFormat) PWPlatformConfigParser()
                else PWRampToPlatformAdapterConfigParser(PWRampConfigParser(), metadata)
            PWNotifier.notifyEvent("configMetadata", extras = analytics)
            return PWConfigLoader(
                dataLoaderForMetadataFormat,
                configParser
            )
        }
    }

    override fun loadConfig(handler: (PWConfig?) -> Unit) {
        // The weak reference keeps the pending request from holding this loader; content is parsed
        // only if the loader still exists when it arrives.
        val weakReference = WeakReference(this)
        this.dataLoader.loadConfigData { content, _ ->
            if (content != null) {
                weakReference.get()?.configParser?.parseConfig(content, handler)
            } else {
                // Any null content reaches the caller as null, and the failure flag is not
                // consulted.
                handler(null)
            }
        }
    }
}
