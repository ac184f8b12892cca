package com.pelrerex.coolmath

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.net.URL
import javax.net.ssl.HttpsURLConnection

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StubServerTest {

    private fun get(url: String) = URL(url).openConnection() as HttpsURLConnection

    private fun json(url: String) = JSONObject(get(url).inputStream.bufferedReader().readText())

    @Test
    fun servesTheFilesByHostAndPathAnd404() {
        StubServer.start()
        StubServer.start()
        assertEquals("Home", json("https://www.arcade.example/app/android/production-v2.json").getJSONArray("menu").getJSONObject(0).getString("name_menu"))
        assertEquals("Home (dev)", json("https://stage.arcade.example/app/android/production-v2.json").getJSONArray("menu").getJSONObject(0).getString("name_menu"))
        val ramp = json("https://config.sdk-vendor.example/YOUR_PLAYWIRE_PUBLISHER_ID/apps/YOUR_PLAYWIRE_APP_ID/config.json")
        assertEquals("ca-app-pub-0000000000000000~0000000000", ramp.getJSONObject("settings").getString("gamAppId"))
        assertEquals(404, get("https://www.arcade.example/app/android/missing.json").responseCode)
    }
}
