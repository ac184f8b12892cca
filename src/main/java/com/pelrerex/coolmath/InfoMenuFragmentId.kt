/*
 * Fixed numeric ids for the info menu entries, numbered 0 to 8 in order.
 */
package com.pelrerex.coolmath

enum class InfoMenuFragmentId(val id: Int) {
    MENU_ABOUT(0),
    MENU_FIND(1),
    MENU_RATE(2),
    MENU_SHARE(3),
    MENU_CONTACT(4),
    MENU_PRIVACY_SETTINGS(5),
    MENU_PRIVACY(6),
    MENU_TERMS(7),
    MENU_ATTRIBUTIONS(8),
}
