/*
 * Turns the search text into a SearchResult that observers of searchResult receive. A non-empty
 * query starts a delayed lookup on viewModelScope, and an empty query shows the recently searched
 * games at once. Only the newest lookup job is kept in searchJob, and each call cancels the
 * previous one first.
 */
package com.pelrerex.coolmath

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelrerex.coolmath.models.ConfigurationManager
import com.pelrerex.coolmath.models.GameModelIdiomAware

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchViewModel : ViewModel() {
    private val _searchResult = MutableLiveData<SearchResult>()
    val searchResult: LiveData<SearchResult> get() = _searchResult
    private val manager: ConfigurationManager = MainApplication.configurationManager
    private var searchJob: Job? = null
    fun search(query: String) {
        if (query.isNotEmpty()) {
            // Cancelling here stops an older lookup still waiting in its delay, so typing "a" then
            // "ab" within 200 ms posts only the "ab" results.
            searchJob?.cancel()
            searchJob = viewModelScope.launch {
                // short pause so that fast typing cancels the pending search
                delay(200L)
                val games: List<GameModelIdiomAware> = manager.searchDataSource(query)
                if (games.isNotEmpty()) {
                    _searchResult.postValue(SearchResult.Results(games))
                } else {
                    _searchResult.postValue(SearchResult.EmptyResult)
                }
            }
        } else {
            // Stops a lookup still waiting in its delay from replacing the recent-games list after
            // the field is cleared.
            searchJob?.cancel()
            val games: List<GameModelIdiomAware> = manager.retrieveRecentlySearchedGames()
            if (games.isNotEmpty()) {
                _searchResult.postValue(SearchResult.EmptyQueryRecently(games))
            } else {
                _searchResult.postValue(SearchResult.EmptyQuery)
            }
        }
    }
}
