/*
 * A LinearLayout that inflates the offline screen into itself and forwards taps on its close
 * button to closeAppClickListener. The listener does nothing until replaced, either directly or
 * through setOnCloseAppClick.
 */
package com.pelrerex.coolmath.miniapps.offline

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.pelrerex.coolmath.R

class MiniAppsOfflineWidget : LinearLayout {

    var closeAppClickListener: () -> Unit = {}

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.layout_mini_apps_offline, this)
        // The click lambda reads the property at tap time, so a listener set after construction
        // still takes effect.
        findViewById<View>(R.id.closeAppButton).setOnClickListener {
            closeAppClickListener()
        }
    }

    fun setOnCloseAppClick(listener: () -> Unit) {
        closeAppClickListener = listener
    }
}
