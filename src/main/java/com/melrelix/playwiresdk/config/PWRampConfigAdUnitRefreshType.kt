/*
 * Lists refresh modes, each tied to the exact lowercase text that createAdUnitRefresh matches
 * against the config's type field.
 */
package com.melrelix.playwiresdk.config

enum class PWRampConfigAdUnitRefreshType {
    No { override fun refreshType(): String = "no" },
    Auto { override fun refreshType(): String = "auto" },
    Manual { override fun refreshType(): String = "manual" },
    Hybrid { override fun refreshType(): String = "hybrid" };

    internal abstract fun refreshType(): String
}
