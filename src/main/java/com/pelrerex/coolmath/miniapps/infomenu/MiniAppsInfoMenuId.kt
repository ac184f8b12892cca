/*
 * Entries of the mini-apps info menu, each with a fixed integer id from 0 to 6.
 */
package com.pelrerex.coolmath.miniapps.infomenu

enum class MiniAppsInfoMenuId(val id: Int) {
    MENU_HOW_TO_PLAY(0),
    MENU_RATE(1),
    MENU_SHARE(2),
    MENU_CONTACT(3),
    MENU_PRIVACY(4),
    MENU_TERMS(5),
    MENU_ATTRIBUTIONS(6)
}
