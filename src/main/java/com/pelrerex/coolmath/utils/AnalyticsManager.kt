/*
 * Wraps the Flurry agent in one companion object so the app can record analytics events without
 * handling failures. Every call to the agent sits in a try block with an empty catch, so a failed
 * log is dropped silently. Two mutable fields carry state between calls. previousTimedEvent links
 * each logFilter call to the next, which ends the page event the prior call recorded.
 * bounceStartTime is set by logGamePlay and read and cleared by logGamePlayStop, so those two are
 * meant to be called in pairs.
 */
package com.pelrerex.coolmath.utils

import com.pelrerex.coolmath.MainApplication
import com.pelrerex.coolmath.models.MenuContentType
import com.pelrerex.coolmath.models.MenuModelIdiomAware
import com.flurry.android.FlurryAgent
import java.util.concurrent.TimeUnit

/**
 * Analytics manager class
 */
class AnalyticsManager {

    companion object {

        val EVENT_FILTER_HOME_TAPPED = "Filter: Home Tapped"
        val EVENT_FILTER_MY_GAMES_TAPPED = "Filter: My Games Tapped"
        val EVENT_FILTER_POPULAR_TAPPED = "Filter: Popular Tapped"
        val EVENT_FILTER_GAMES_A_Z_TAPPED = "Filter: Games AZ Tapped"
        val EVENT_FILTER_CATEGORY_TAPPED = "Filter: Category Tapped"
        /**
         * Template whose <category name> token logFilterCategory replaces with the menu name, so
         * each category gets its own event name.
         */
        val EVENT_FILTER_CATEGORY_CATEGORY_NAME_TAPPED = "Filter: Category: <category name> Tapped"

        val EVENT_INFO_TAPPED = "Info Tapped"

        val EVENT_MENU_TAPPED = "Menu Tapped"

        /**
         * newSession swaps <device name> for the phone or tablet value below, giving Device: phone
         * or Device: tablet.
         */
        val EVENT_DEVICE = "Device: <device name>"
        val EVENT_DEVICE_PHONE = "phone"
        val EVENT_DEVICE_TABLET = "tablet"

        val EVENT_BOUNCE = "Bounce"
        val EVENT_BOUNCE_PARAM = "game_name"

        val TIMED_EVENT_HOME_PAGE = "Home Page"
        val TIMED_EVENT_MY_GAMES_PAGE = "My Games Page"
        val TIMED_EVENT_POPULAR_PAGE = "Popular Page"
        val TIMED_EVENT_GAMES_A_Z_PAGE = "Games A-Z Page"
        /**
         * logFilter replaces <Category Name> with the menu name; for a menu named Puzzle this
         * becomes Puzzle Page.
         */
        val TIMED_EVENT_CATEGORY_NAME_PAGE = "<Category Name> Page"
        val TIMED_EVENT_ABOUT_PAGE = "About Page"
        val TIMED_EVENT_CANT_FIND_GAME_PAGE = "Cant Find Game Page"

        val TIMED_EVENT_PLAY_GAME_PAGE = "Play Game Page"
        val TIMED_EVENT_PLAY_GAME_PAGE_PARAM = "game_name"

        val EVENT_PUSH_REGISTRATION_SUCCESS = "Push: Registration Success"
        val EVENT_PUSH_REGISTRATION_FAILED = "Push: Registration Failed"
        val EVENT_PUSH_RECEIVED = "Push: Received"
        val EVENT_PUSH_APP_LAUNCHED = "Push: App Launched"

        val EVENT_SHARE = "Share"

        val EVENT_PAGE_VIEW_PARAM = "screen_class"

        val EVENT_MENU_RATE_APP_TAPPED = "Menu: Rate App Tapped"
        val EVENT_MENU_SHARE_APP_TAPPED = "Menu: Share App Tapped"
        val EVENT_MENU_CONTACT_US_TAPPED = "Menu: Contact Us Tapped"
        val EVENT_MENU_PRIVACY_TAPPED = "Menu: Privacy Tapped"
        val EVENT_MENU_TERMS_TAPPED = "Menu: Terms Tapped"
        val EVENT_MENU_ATTRIBUTIONS_TAPPED = "Menu: Attributions Tapped"
        val EVENT_MENU_ABOUT_APP_TAPPED = "Menu: About App Tapped"
        val EVENT_MENU_CANT_FIND_GAME_TAPPED = "Menu: Cant Find Game Tapped"

        val EVENT_AD_REQUESTED = "Ad: Requested"
        val EVENT_AD_RECEIVED = "Ad: Received"
        val EVENT_AD_TAPPED = "Ad: Tapped"
        val EVENT_AD_DISPLAYED = "Ad: Displayed"
        val EVENT_AD_FAILED = "Ad: Failed"

        /**
         * Name of the page event the last logFilter call recorded. The next logFilter call ends it
         * and clears this field, and it stays null after INFORMATION or unmatched menu types.
         */
        var previousTimedEvent: String? = null
        /**
         * Start time of the current game in epoch milliseconds, set by logGamePlay and reset to 0
         * by logGamePlayStop.
         */
        var bounceStartTime: Long = 0L

        /**
         * Logs an event with no parameters; an exception from the agent is caught and discarded.
         */
        fun logEvent(event: String) {
            try {
                FlurryAgent.logEvent(event)
            } catch (e: Exception) {
            }
        }

        /**
         * Logs an event carrying one parameter pair, and starts it as a timed event when timed is
         * true.
         */
        fun logEvent(event: String, param: String, value: String, timed: Boolean = false) {
            try {
                FlurryAgent.logEvent(event, mutableMapOf(Pair(param, value)), timed)
            } catch (e: Exception) {
            }
        }

        fun logEvent(event: String, params: Map<String, String>) {
            try {
                FlurryAgent.logEvent(event, params)
            } catch (e: Exception) {
            }
        }

        /**
         * Logs a page view event with the class of the screen as its parameter.
         */
        fun logPageView(pageName: String, screenClass: String?) {
            // A null screenClass is sent as an empty string, since the map needs a String value.
            logEvent(pageName, mapOf(Pair(EVENT_PAGE_VIEW_PARAM, screenClass ?: "")))
        }

        /**
         * Ends a timed event by name; nothing is thrown back to the caller if the agent fails.
         */
        fun logEndTimedEvent(event: String) {
            try {
                FlurryAgent.endTimedEvent(event)
            } catch (e: Exception) {
            }
        }

        /**
         * Starts the timed Play Game Page event tagged with the game name, and records the start
         * time that logGamePlayStop measures from.
         */
        fun logGamePlay(gameName: String) {
            try {
                FlurryAgent.logEvent(
                        TIMED_EVENT_PLAY_GAME_PAGE,
                        mutableMapOf(Pair(TIMED_EVENT_PLAY_GAME_PAGE_PARAM, gameName)),
                        true)
            } catch (e: Exception) {
            }
            bounceStartTime = System.currentTimeMillis()
        }

        fun logGamePlayStop(gameName: String) {
            try {
                FlurryAgent.endTimedEvent(
                        TIMED_EVENT_PLAY_GAME_PAGE,
                        mutableMapOf(Pair(TIMED_EVENT_PLAY_GAME_PAGE_PARAM, gameName)))
            } catch (e: Exception) {
            }

            // toSeconds truncates, so only a run of 46 seconds or more logs Bounce. A start of
            // 100000 and a stop of 146000 gives 46 and logs; a stop of 145999 gives 45 and does
            // not. If logGamePlay was never called, bounceStartTime is 0, the difference is the
            // whole epoch time, and Bounce is logged.
            if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - bounceStartTime) > 45) {
                logEvent(EVENT_BOUNCE, EVENT_BOUNCE_PARAM, gameName)
            }

            // Reset so that a later stop without a matching start measures from 0.
            bounceStartTime = 0L
        }

        /**
         * Logs both the generic category tap and the per-category event built from the template.
         */
        private fun logFilterCategory(category: String) {
            logEvent(EVENT_FILTER_CATEGORY_TAPPED)
            logEvent(EVENT_FILTER_CATEGORY_CATEGORY_NAME_TAPPED.replace("<category name>", category))
        }

        fun logFilter(menuOption: MenuModelIdiomAware) {
            // Ends the page event from the previous logFilter call before this call records a new
            // one.
            previousTimedEvent?.let {
                logEndTimedEvent(it)
                previousTimedEvent = null
            }

            when (menuOption.content_type) {
                MenuContentType.CATEGORY ->  {
                    logFilterCategory(menuOption.name_menu)
                    // For a category named Puzzle this stores Puzzle Page and logs it; the !!
                    // holds because the value is assigned on this line.
                    previousTimedEvent = TIMED_EVENT_CATEGORY_NAME_PAGE.replace("<Category Name>", menuOption.name_menu)
                    logEvent(previousTimedEvent!!)
                }
                MenuContentType.HOME -> {
                    logEvent(EVENT_FILTER_HOME_TAPPED)
                    logEvent(TIMED_EVENT_HOME_PAGE)
                    previousTimedEvent = TIMED_EVENT_HOME_PAGE
                }
                MenuContentType.MY_GAMES ->  {
                    logEvent(EVENT_FILTER_MY_GAMES_TAPPED)
                    logEvent(TIMED_EVENT_MY_GAMES_PAGE)
                    previousTimedEvent = TIMED_EVENT_MY_GAMES_PAGE
                }
                MenuContentType.POPULAR_GAMES -> {
                    logEvent(EVENT_FILTER_POPULAR_TAPPED)
                    logEvent(TIMED_EVENT_POPULAR_PAGE)
                    previousTimedEvent = TIMED_EVENT_POPULAR_PAGE
                }
                MenuContentType.ALL_GAMES -> {
                    logEvent(EVENT_FILTER_GAMES_A_Z_TAPPED)
                    logEvent(TIMED_EVENT_GAMES_A_Z_PAGE)
                    previousTimedEvent = TIMED_EVENT_GAMES_A_Z_PAGE
                }
                // Logs only the tap and leaves previousTimedEvent null, so the next call ends no
                // page event.
                MenuContentType.INFORMATION -> {
                    logEvent(EVENT_INFO_TAPPED)
                }
                else -> {
                }
            }
        }

        fun logMenuOpenViaButton() {
            logEvent(EVENT_MENU_TAPPED)
        }

        /**
         * Builds the agent with its own logging on and uncaught exception capture off, then logs
         * which device kind is in use.
         */
        fun newSession() {
            FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withCaptureUncaughtExceptions(false)
                    .build(MainApplication.context, "YOUR_FLURRY_API_KEY")
            // MainApplication.isTablet picks the tablet or phone value for the template.
            logEvent(EVENT_DEVICE.replace("<device name>", if (MainApplication.isTablet()) { EVENT_DEVICE_TABLET } else {EVENT_DEVICE_PHONE}))
        }
    }
}
