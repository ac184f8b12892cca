/*
 * Builds a native ad's content view, then returns its call-to-action view given that content view;
 * either result may be null.
 */
package com.melrelix.playwiresdk.ads.view.nativead

import android.view.View

/**
 * Builds the views that show a native ad's content; implemented by the app.
 */
interface PWNativeViewFactory {
    fun createAdContentView(nativeView: PWNativeView, content: PWNativeViewContent): View?

    fun callToActionView(nativeView: PWNativeView, adContentView: View): View?
}
