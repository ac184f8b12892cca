/*
 * Describes a screen; from() wraps one section under a menu item's title.
 */
package com.pelrerex.coolmath.models

import com.pelrerex.coolmath.MainApplication

data class Page(val content_type: MenuContentType, val header: PageHeader, val sections: List<PageSection>, val showFindMoreGamesButton: Boolean) {
    companion object {
        /**
         * Title falls back to name_menu when name_page is null; tablets never get the find-more
         * button.
         */
        fun from(menuItem: MenuModelIdiomAware, section: PageSection, showFindMoreGamesButton: Boolean) = Page(
            menuItem.content_type,
            PageHeader.Text(menuItem.name_page ?: menuItem.name_menu),
            listOf(section),
            !MainApplication.isTablet() && showFindMoreGamesButton
        )
    }
}
