package com.melrelix.playwiresdk

/**
 * Represents the set of configuration options available to PWPlayer.
 *
 * @param publisherId    Publisher ID
 * @param appId   App ID
 * @param version       Config version
 * @param backend        Config backend (Ramp, S3, Git)
 * @param gitToken       Git token
 * @param gitBranch     Git branch
 * @param skipCache    If true, will not try to load cache config
 */
data class PWConfigFileMetadata(
    val publisherId: String,
    val appId: String,
    val version: String,
    val backend: Backend,
    val gitBranch: String?,
    val gitToken: String?,
    val skipCache: Boolean,
    val oldFormat: Boolean,
    val rampEnvironment: RampEnvironment,
    val prebidEnvironment: PrebidEnvironment
) {
    /**
     * Where the config file comes from; it picks the request builder, and so the host queried.
     */
    enum class Backend {
        Ramp,
        S3,
        Git
    }

    enum class RampEnvironment {
        Staging,
        Production
    }

    /**
     * Picks between the Dev and Production Prebid auction hosts the Ramp adapter writes.
     */
    enum class PrebidEnvironment {
        Dev,
        Production
    }
}
