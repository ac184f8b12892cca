package com.pelrerex.coolmath.models

/**
 * Base class for a menu
 */
@Suppress("CanBeParameter")
abstract class MenuModel(
        val content_type   : MenuContentType,
        val icon_name      : String,
        val icon_url       : String,
        val items          : List<String>,
        val name_menu      : String,
        val name_page      : String?
)
