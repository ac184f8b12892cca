/*
 * Lists the kinds of menu content; each SerializedName gives the JSON string Gson maps to the
 * constant, e.g. "popular" to POPULAR_GAMES.
 */
package com.pelrerex.coolmath.models

import com.google.gson.annotations.SerializedName

enum class MenuContentType {
    @SerializedName("home")           HOME,
    @SerializedName("my_games")       MY_GAMES,
    @SerializedName("popular")        POPULAR_GAMES,
    @SerializedName("all_games")      ALL_GAMES,
    @SerializedName("category")       CATEGORY,
    @SerializedName("information")    INFORMATION,
}
