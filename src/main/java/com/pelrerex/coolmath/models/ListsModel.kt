/*
 * Abstract base holding the latest and popular string lists, both fixed at construction.
 */
package com.pelrerex.coolmath.models

abstract class ListsModel(
    val latest: List<String>,
    val popular: List<String>
)
