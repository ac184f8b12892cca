package com.pelrerex.coolmath

import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.StubServer

/** What the Android host does before the first activity: media that plays, the manifest's providers; and the stand-in server. */
object AppHost {
	fun start() {
		ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(50, 0) }
		StubServer.start()
		Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.pelrerex.coolmath.firebaseinitprovider")
		Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.pelrerex.coolmath.lifecycle-process")
	}
}
