/*
 * Holds the SDK's shared compile-time constants in one object: hosts and path segments for
 * fetching the config file, names of the option keys read at init, fully qualified adapter class
 * names plus the method name paired with them, the cache file name and version string, and event
 * names with their payload keys and message texts. Being const val, each value is inlined into the
 * code that uses it, so a change reaches a caller only when that caller is recompiled. Event
 * constants follow one pattern: EVT_x is an event name and EVT_x_y is a payload key or message
 * text belonging to that event.
 */
package com.melrelix.playwiresdk

/**
 * Being internal, these strings are visible only inside this module, but every in-module reader
 * and writer of an event or key must agree on the exact text.
 */
internal object PWC {

    /**
     * One auction endpoint per environment; the PrebidEnvironment choice of Dev or Production
     * decides which of the pair applies, and the account and name below describe the same server
     * entry.
     */
    const val Ramp_ServerConfig_Prebid_Host_Dev = "https://prebid-server-dev.herokuapp.com/openrtb2/auction"
    const val Ramp_ServerConfig_Prebid_Host_Production = "https://prebid-server-production.herokuapp.com/openrtb2/auction"
    const val Ramp_ServerConfig_Prebid_Account = "playwire"
    const val Ramp_ServerConfig_Prebid_Name = "Prebid"
    const val Ramp_ServerConfig_Amazon_Name = "Amazon"
    const val Ramp_OpenMeasurement_PartnerName = "Moat"
    const val Ramp_OpenMeasurement_PartnerVersion = "1.0"

    const val AdMinimumAutoRefreshInterval = 30
    /**
     * Segments of the config file location: a default version name, the platform, a base directory
     * and the file extension, so changing any one of them changes the file that is requested.
     */
    const val PWInitConfigVersionDefault = "config"
    const val PWInitPlatform = "android"
    const val PWInitBasePath = "config"
    const val PWInitFileExtension = "json"

    /**
     * Each constant ending in Key is the name of an init option, not its value: the CMP choice,
     * environments, backend, git token and branch, cache skipping and the old format flag are each
     * looked up under these names.
     */
    const val PWInitCMPKey = "PWInitCMP"

    /**
     * Standard Android manifest meta-data name holding the Google Mobile Ads application ID; the
     * EVT_gamInit_error_dontmatch message describes the case where it differs from the config's
     * gamAppId.
     */
    const val PWInitGADApplicationIdentifierKey = "com.google.android.gms.ads.APPLICATION_ID"
    const val PWInitRampEnvironmentKey = "PWInitRampEnvironment"
    const val PWInitPrebidEnvironmentKey = "PWInitPrebidEnvironment"
    /**
     * Config hosts: a general host, then a staging and a production host matching the two
     * RampEnvironment values, with the apps path segment used under them.
     */
    const val PWInitHost = "https://app.intergient.com"
    const val PWInitRampStagingHost = "https://phoenix-configs-dev.herokuapp.com"
    const val PWInitRampProductionHost = "https://config.playwire.com"
    const val PWInitRampAppsPath = "apps"
    const val PWInitBackendKey = "PWInitBackend"
    const val PWInitGitTokenKey = "PWInitGitToken"
    const val PWInitGitBranchKey = "PWInitGitBranch"
    /**
     * Raw file host and repository path for the Git backend; the branch and token are not part of
     * these constants and come from the option keys above.
     */
    const val PWInitGitHost = "https://raw.githubusercontent.com"
    const val PWInitGitRepo = "melrelix/mobile-config-file"
    const val PWInitSkipCacheKey = "PWInitSkipCache"
    const val PWInitOldFormatKey = "PWInitOldFormat"
    const val PWInitRetrierDelayInSeconds = 10000L
    const val PWAppOpenAdExpirationTimeInHours = 4L

    /**
     * Package prefix for the adapter class names below; the COPPA prefix further down plays the
     * same role for its group.
     */
    const val PWAdNetwork_NonCOPPA = "com.melrelix.playwiresdk_noncoppa"
    /**
     * Class names built as prefix plus class, e.g.
     * "com.melrelix.playwiresdk_noncoppa.PWAdBidder_Amazon"; renaming a class or package here
     * breaks the lookup of that network.
     */
    const val PWAdNetwork_Amazon = "$PWAdNetwork_NonCOPPA.PWAdBidder_Amazon"
    const val PWAdNetwork_AppLovin = "$PWAdNetwork_NonCOPPA.PWAdMediator_AppLovin"
    const val PWAdNetwork_Fyber = "$PWAdNetwork_NonCOPPA.PWAdMediator_Fyber"
    const val PWAdNetwork_Meta = "$PWAdNetwork_NonCOPPA.PWAdMediator_Meta"
    const val PWAdNetwork_Prebid = "$PWAdNetwork_NonCOPPA.PWAdBidder_Prebid"

    //coppa
    const val PWAdNetwork_COPPA = "com.melrelix.playwiresdk_coppa"
    /**
     * Each of these names is a prefix plus a class name, so the prefix chosen decides which
     * package the adapter class must live in, and the full string must match that class exactly.
     */
    const val PWAdNetwork_AdColony = "$PWAdNetwork_COPPA.PWAdMediator_AdColony"
    const val PWAdNetwork_Chartboost = "$PWAdNetwork_COPPA.PWAdMediator_Chartboost"
    const val PWAdNetwork_IronSource = "$PWAdNetwork_COPPA.PWAdMediator_IronSource"
    const val PWAdNetwork_Pangle = "$PWAdNetwork_NonCOPPA.PWAdMediator_Pangle"
    const val PWAdNetwork_Vungle = "$PWAdNetwork_COPPA.PWAdMediator_Vungle"

    /**
     * Method name paired with the adapter class names above; an adapter whose method is named
     * differently does not match this string.
     */
    const val PWAdNetworkRegisterMethodName = "register"

    /**
     * config cache related
     */
    const val PWConfigCacheFileName = "PWConfig.json"

    // Version
    const val Version = "9.2.0"

    /**
     * event constants
     */
    const val EVT_configParserSuccess = "configParserSuccess"

    /**
     * Payload key under which configParserSuccess carries the config text.
     */
    const val EVT_configParser_Text = "text"

    const val EVT_configParserError = "configParserError"

    /**
     * Message text sent with configParserError when the config has no content.
     */
    const val EVT_configParserError_Empty = "config file is empty"

     // raw config originated from http
    const val EVT_configHttpSuccess = "configHttpSuccess"

    const val EVT_configHttpSuccess_Config = "config"

    // error originated from http
    const val EVT_configHttpError = "configHttpError"

    const val EVT_configHttpError_Error = "error"

    // failure originated from http

    const val EVT_configHttpFailure = "configHttpFailure"

    /**
     * Payload keys of configHttpFailure: the HTTP status and the retry information.
     */
    const val EVT_configHttpFailure_Status = "status"

    const val EVT_configHttpFailure_Retry = "retry"

    const val EVT_configCacheUpdated = "configCacheUpdated"

    const val EVT_cachedConfigFileSavingSuccess = "cachedConfigFileSavingSuccess"

    const val EVT_configCacheSuccess = "configCacheSuccess"

    // cache read empty
    const val EVT_configCacheEmpty = "configCacheEmpty"
    /**
     * Nested object, so its constant is written PWC.Analytics.EVT_sdkInit; its value is the same
     * string as EVT_gamInit, so a receiver matching only on the event name sees both as one event.
     */
    object Analytics {

        // gam init & config data
        const val EVT_sdkInit = "gamInit"
        const val EVT_sdkInit_version = "sdk_version"
    }

    // gam request fail
    const val EVT_gamRequestFail = "gamRequestFail"
    const val EVT_gamRequestFail_duration = "duration"

    const val EVT_gamRequestFail_error = "error"

    const val EVT_gamRequestFail_timestamp = "timestamp"

    // gam request success
    const val EVT_gamRequestSuccess = "gamRequestSuccess"

    const val EVT_gamRequestSuccess_duration = "duration"

    const val EVT_gamRequestSuccess_response = "response"

    const val EVT_gamRequestSuccess_timestamp = "timestamp"

    // an impression happens
    const val EVT_gamImpression = "gamImpression"

    const val EVT_gamImpression_timestamp = "timestamp"

    // ump consent result
    const val EVT_ump = "ump"

    const val EVT_ump_result = "result"

    // config metadata
    const val EVT_configMetadata = "configMetadata"
    // config metadata source backend
    const val EVT_configMetadata_Backend = "backend"
    /**
     * Keys of the configMetadata payload, mirroring most fields of PWConfigFileMetadata: app,
     * publisher, version, git branch and token, skip-cache flag, format and both environments.
     */
    const val EVT_configMetadata_App = "app"

    const val EVT_configMetadata_Publisher = "publisher"
    const val EVT_configMetadata_Version = "version"
    const val EVT_configMetadata_GitBranch = "gitBranch"
    const val EVT_configMetadata_GitToken = "gitToken"
    const val EVT_configMetadata_SkipCache = "skipCache"
    // source backend config format
    const val EVT_configMetadata_Format = "format"
    /**
     * Values written under the format key, one per config format.
     */
    const val EVT_configMetadata_Format_Platform = "Platform"
    const val EVT_configMetadata_Format_Ramp = "Ramp"

    // config has a ramp environment set (either staging or production)
    const val EVT_configMetadata_RampEnvironment = "rampEnvironment"

    // config has a pre-bid environment set (either dev or production)
    const val EVT_configMetadata_PrebidEnvironment = "prebidEnvironment"

    // config retry count info
    const val EVT_configRetry = "configRetry"

    /**
     * Keys of configRetry: the attempt count so far and the total.
     */
    const val EVT_configRetry_Count = "count"

    const val EVT_configRetry_Total = "total"

    // gam init
    const val EVT_gamInit = "gamInit"

    const val EVT_gamInit_status = "status"

    const val EVT_gamInit_error = "error"

    /**
     * Message used when the application ID in the manifest differs from gamAppId in the config.
     */
    const val EVT_gamInit_error_dontmatch = "GAM Id defined at GADApplicationIdentifier doesn't match with GAM id in your config file"

    const val EVT_adLoadWarning = "adLoadWarning"

    const val EVT_adLoadWarning_warning = "warning"

    /**
     * Warning text for an ad that loaded but is flagged as unlikely to earn revenue;
     * autoReloadOnExpiration is a separate key on the same event.
     */
    const val EVT_adLoadWarning_warning_notProfitable = "ad loaded, but may not earn revenue"

    const val EVT_adLoadWarning_autoReload = "autoReloadOnExpiration"

    const val EVT_adNetworksRegistration = "adNetworksRegistration"

    /**
     * Labels for each network in the adNetworksRegistration payload; they are plain network names,
     * distinct from the class name strings above.
     */
    const val EVT_adNetworksRegistration_prebid = "Prebid"

    const val EVT_adNetworksRegistration_amazon = "Amazon"

    const val EVT_adNetworksRegistration_adColony = "AdColony"

    const val EVT_adNetworksRegistration_appLovin = "AppLovin"

    const val EVT_adNetworksRegistration_chartboost = "Chartboost"

    const val EVT_adNetworksRegistration_fyber = "Fyber"

    const val EVT_adNetworksRegistration_ironSource = "IronSource"

    const val EVT_adNetworksRegistration_meta = "Meta"

    const val EVT_adNetworksRegistration_pangle = "Pangle"

    const val EVT_adNetworksRegistration_vungle = "Vungle"

    const val EVT_adInitError = "adInitError"

    const val EVT_adInitError_error = "error"

    const val EVT_adInitError_error_alreadyInitialized = "ad already initialized"

    const val EVT_adInitError_error_noAdUnit = "adUnit Not Found"

    const val EVT_adInitError_error_noAdUnitName = "adUnitName was not configured"

    const val EVT_adInitError_error_badAdUnit = "wrong adUnit mode"

    /**
     * Extra keys on the wrong-mode error: the mode the caller required and the mode present in the
     * config, so both appear side by side in the event.
     */
    const val EVT_adInitError_error_badAdUnit_modeRequired = "mode required"

    const val EVT_adInitError_error_badAdUnit_modeConfig = "mode present in config"

    const val EVT_adInitError_error_noSizes = "adUnit not contains sizes"

    const val EVT_adLoadError = "adLoadError"

    const val EVT_adLoadError_error = "error"

    /**
     * Messages for adLoadError, one per reason a load or show is refused.
     */
    const val EVT_adLoadError_error_notLoaded = "ad not loaded, can't be shown"

    const val EVT_adLoadError_error_notPrepared = "ad not prepared to be loaded"

    const val EVT_adLoadError_error_notInternalRep = "ad internal representation not prepared"

    const val EVT_adLoadError_error_missingRequiredLoadParams = "missing required load params"

    const val EVT_adRefreshError = "adRefreshError"

    const val EVT_adRefreshError_error = "error"
    const val EVT_adRefreshError_error_early = "ad manual refresh has been early called"

    /**
     * The early manual refresh error carries the time required and the time elapsed, so the
     * remaining wait can be read from the event.
     */
    const val EVT_adRefreshError_error_early_required = "time required"

    const val EVT_adRefreshError_error_early_elapsed = "time elapsed"

    const val EVT_adRefreshError_error_manual = "ad refresh is configured as auto and it can not be manually refreshed"
    const val EVT_adRefreshError_error_maxReached = "ad max refresh count has been reached"

    /**
     * The max-refresh error carries the count that was reached under this key.
     */
    const val EVT_adRefreshError_error_maxReached_count = "count"

    const val EVT_adDestroyError = "adDestroyError"

    const val EVT_adDestroyError_error = "error"

    const val EVT_adDestroyError_error_alreadyDestroyed = "ad already destroyed"

    const val EVT_adReward = "adReward"

    const val EVT_adReward_amount = "amount"

    const val EVT_adReward_type = "type"

    /**
     * Context keys attached to ad events naming the unit, its mode, its ad unit ID and the bidder
     * unit and index involved.
     */
    const val EVT_CTX_adUnit_name = "adName"

    const val EVT_CTX_adUnit_mode = "adMode"

    const val EVT_CTX_adUnit_gadUnitId = "gadUnitId"

    const val EVT_CTX_bidding_adUnit = "bidderAdUnit"

    const val EVT_CTX_bidding_index = "bidderIndex"

    const val EVT_CTX_requestTimestamp = "requestTimestamp"

    /**
     * Labels for the four targeting sources: config, unit, load and global; unlike the other keys
     * these contain spaces.
     */
    const val EVT_CTX_configTargeting = "config targeting"

    const val EVT_CTX_unitTargeting = "unit targeting"

    const val EVT_CTX_loadTargeting = "load targeting"

    const val EVT_CTX_globalTargeting = "global targeting"
    const val EVT_biddingStart = "biddingStart"

    const val EVT_biddingStart_timestamp = "timestamp"

    /**
     * biddingEnd carries both a duration and a timestamp, while biddingStart carries only a
     * timestamp.
     */
    const val EVT_biddingEnd = "biddingEnd"

    const val EVT_biddingEnd_duration = "duration"

    const val EVT_biddingEnd_timestamp = "timestamp"

    const val PWTestModeKey = "app_test_ad"

}
