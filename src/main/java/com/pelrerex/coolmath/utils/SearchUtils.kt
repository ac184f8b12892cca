/*
 * Ranks games against a query in six tiers by where the text matches, with each game placed only
 * in the first tier it meets. Games that match no tier are dropped. Summary-based tiers apply only
 * when the query has at least three characters.
 */
package com.pelrerex.coolmath.utils

import com.pelrerex.coolmath.models.GameModelIdiomAware

class SearchUtils {
    companion object {
        fun filter(games: List<GameModelIdiomAware>, query: String): List<GameModelIdiomAware> {
            // This is plain String ordering, so it is case-sensitive.
            val nameComp = compareBy(GameModelIdiomAware::name)
            val fromBeginning = mutableListOf<GameModelIdiomAware>()
            val matchedWords = mutableListOf<GameModelIdiomAware>()
            val contains = mutableListOf<GameModelIdiomAware>()
            val wordMatch = mutableListOf<GameModelIdiomAware>()
            val wordBegin = mutableListOf<GameModelIdiomAware>()
            val summaryContains = mutableListOf<GameModelIdiomAware>()

            games.forEach { game ->
                when {
                    // An empty query matches every name here, so all games land in this first
                    // tier.
                    game.name.startsWith(query, true) -> fromBeginning.add(game)
                    // The escaped query must start at a word boundary, so "Run" matches "Fire Run"
                    // but not "Forerun".
                    game.name.contains("\\b${Regex.escape(query)}".toRegex(
                        RegexOption.IGNORE_CASE)) -> matchedWords.add(game)
                    game.name.contains(query, true) -> contains.add(game)
                    // A null summary yields false. The summary is split on punctuation and
                    // whitespace, so the query must equal a whole word.
                    query.length >= 3 && game.summary?.split("[\\p{Punct}\\s]+".toRegex())
                        ?.any { it.equals(query, true) } ?: false -> wordMatch.add(game)
                    // "jump" matches the word "jumping" here.
                    query.length >= 3 && game.summary?.split("[\\p{Punct}\\s]+".toRegex())
                        ?.any { it.startsWith(query, true) } ?: false -> wordBegin.add(game)
                    query.length >= 3 && game.summary?.contains(query, true) ?: false ->
                        summaryContains.add(game)
                }
            }

            fromBeginning.sortWith(nameComp)
            matchedWords.sortWith(nameComp)
            contains.sortWith(nameComp)
            wordMatch.sortWith(nameComp)
            wordBegin.sortWith(nameComp)
            summaryContains.sortWith(nameComp)
            // The concatenation order sets the ranking.
            return fromBeginning + matchedWords + contains + wordMatch + wordBegin + summaryContains
        }
    }
}
