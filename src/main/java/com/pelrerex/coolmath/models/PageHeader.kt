/*
 * A page header is either a logo or a text title.
 */
package com.pelrerex.coolmath.models

sealed class PageHeader {
    class Logo: PageHeader()
    class Text(val title: String): PageHeader()
}
