/*
 * Four outcomes of a search, split by whether the query was empty and whether any games matched or
 * were recently searched.
 */
package com.pelrerex.coolmath

import com.pelrerex.coolmath.models.GameModelIdiomAware

sealed class SearchResult {
    data class Results(val games: List<GameModelIdiomAware>) : SearchResult()
    object EmptyResult : SearchResult()
    data class EmptyQueryRecently(val recentlyGames: List<GameModelIdiomAware>) : SearchResult()
    object EmptyQuery : SearchResult()
}
