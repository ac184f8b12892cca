/*
 * Shows a splash layout, then after 500 ms reads the game model from the bundled game.json asset
 * and hands it to MiniAppsGamePlayActivity, finishing itself.
 */
package com.pelrerex.coolmath.miniapps

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

import com.pelrerex.coolmath.R
import com.pelrerex.coolmath.extensions.hideSystemUI
import com.pelrerex.coolmath.miniapps.model.MiniAppGame

class MiniAppsSplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_mini_apps_splash)

        Handler(Looper.getMainLooper()).postDelayed({
            val miniAppsGame = getGameJson()
            // If loading fails, nothing is started and the splash screen stays up.
            miniAppsGame?.let {
                MiniAppsGamePlayActivity.start(this, it)
                finish()
            }
        }, 500)

    }

    fun getGameJson(): MiniAppGame? {
        // Any failure, such as a missing asset or unparsable JSON, is logged and turns into null.
        return try {
            val json = assets.open("game.json").bufferedReader().use { it.readText() }
            MiniAppGame.fromJson(json)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onResume() {
        super.onResume()

        hideSystemUI(this)

    }

}
