/*
 * Abstract base that holds the fields every game shares: URLs, flags, text and timestamps, all
 * read-only and set only through the constructor.
 */
package com.pelrerex.coolmath.models

abstract class GameModel(
    val base_path_url: String,
    val force_new: Boolean,
    val game_url: String,
    val gameid: String,
    val hero: Boolean,
    val hero_image_url: String,
    val hot: Boolean,
    val instructions: String,
    val last_modified: String,
    val name: String,
    val requires_network: Boolean,
    val screenshot_url: String,
    val summary: String,
    val thumbnail_url: String
)
