/*
 * Declares three enum constants, ordered None, AlreadyLaunched, then GoogleUmp.
 */
package com.melrelix.playwiresdk

enum class PWCMPType {
    None,
    AlreadyLaunched,
    GoogleUmp
}
