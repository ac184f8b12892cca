/*
 * Runs the app as a launch would, outside the test suite, and captures each screen. For each
 * screen, start builds the activity and advances the main looper by the chosen seconds. It prints
 * the visible texts and writes a PNG of the decor view. It then follows the next activity the app
 * started in its own package, up to four screens. NATIVE graphics mode makes drawing into the
 * bitmap produce real pixels.
 */
package com.pelrerex.coolmath

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as its host does (README: the start command); not part of `mvn test`.
 * -Dactivity=<class, relative to the package> (default MenuActivity), -Dqualifiers=sw600dp for a tablet,
 * -Dseconds=<main looper time per screen>. Follows the activities that a screen starts, prints each
 * screen's texts and writes target/screen-<n>-<Activity>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
	@Test
	fun start() {
		// Applied before AppHost.start and before any activity exists, so resources resolve for
		// those qualifiers.
		System.getProperty("qualifiers")?.takeIf { it.isNotBlank() }?.let { RuntimeEnvironment.setQualifiers(it) }
		AppHost.start()
		val app = RuntimeEnvironment.getApplication()
		val name = System.getProperty("activity")?.takeIf { it.isNotBlank() } ?: "MenuActivity"
		// The name is relative to com.pelrerex.coolmath; an unknown class makes Class.forName
		// throw.
		var intent: Intent? = Intent(app, Class.forName("com.pelrerex.coolmath.$name"))
		val seconds = (System.getProperty("seconds") ?: "5").toLong()
		var screen = 0
		// Stops after four screens or when a screen starts no activity of this app.
		while (intent != null && screen < 4) {
			val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
			screen++
			show(activity, "screen-$screen-${activity.javaClass.simpleName}")
			// An activity of another package ends the walk.
			intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName }
		}
	}

	private fun show(activity: Activity, name: String) {
		val root = activity.window.decorView.rootView
		println("== ${activity.javaClass.name}")
		texts(root).forEach { println("  $it") }
		// createBitmap throws on a zero width or height, so the decor view must have been laid
		// out.
		val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
		root.draw(Canvas(bitmap))
		val file = File("target", "$name.png")
		file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
		println("  screenshot: $file")
	}

	/**
	 * Depth-first, in child order, collecting non-blank texts and skipping views that are not
	 * shown along with their children.
	 */
	private fun texts(view: View): List<String> = when {
		!view.isShown -> emptyList()
		view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
		view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
		else -> emptyList()
	}
}
