/*
 * Application subclass whose companion object exposes process-wide helpers. The constructor stores
 * the instance so the application context can be read statically. onCreate starts an analytics
 * session, builds the ConfigurationManager from default shared preferences and assets, and
 * registers it with the process lifecycle. The helpers check device traits and connectivity, and
 * launch rate, share and feedback-email intents from the application context.
 */
package com.pelrerex.coolmath

import android.annotation.SuppressLint
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import com.pelrerex.coolmath.models.ConfigurationManager
import com.pelrerex.coolmath.utils.AnalyticsManager
import com.pelrerex.coolmath.utils.EmailSender
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class MainApplication : Application() {
	companion object {
		/**
		 * Null until onCreate runs; reading configurationManager before then throws a
		 * NullPointerException from the !! operator.
		 */
		private var _configurationManager: ConfigurationManager? = null

		val configurationManager: ConfigurationManager
			get() = _configurationManager!!

		@SuppressLint("StaticFieldLeak")
		private var instance: MainApplication? = null

		/**
		 * Throws if read before the constructor has set instance in init.
		 */
		val context: Context
			get() = instance!!.applicationContext

		/**
		 * Read from a boolean resource, so the answer follows whichever resource qualifier matches
		 * the device.
		 */
		fun isTablet(): Boolean = context.resources.getBoolean(R.bool.isTablet)

		val isLandscape: Boolean
			get() = context.resources.configuration.orientation ==
					Configuration.ORIENTATION_LANDSCAPE

		/**
		 * On API 23 and later, the device counts as connected only if an active network exists,
		 * has capabilities, and uses Wi-Fi, cellular, Ethernet or Bluetooth. On older versions it
		 * falls back to NetworkInfo.isConnected.
		 */
		fun isConnectedToNetwork(): Boolean {
			val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				val network = connectivityManager.activeNetwork ?: return false
				val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
				return when {
					networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
					networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
					networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
					networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
					else -> false
				}
			} else {
				val activeNetwork: NetworkInfo = connectivityManager.activeNetworkInfo ?: return false
				return activeNetwork.isConnected
			}
		}

		/**
		 * Both the store intent and the browser fallback carry FLAG_ACTIVITY_NEW_TASK, which a
		 * start from the application context rather than an activity requires.
		 */
		fun launchRateIntent() {
			val packageName = context.packageName

			val uri = Uri.parse("market://details?id=$packageName")
			val intent = Intent(Intent.ACTION_VIEW, uri)
			intent.addFlags(
				Intent.FLAG_ACTIVITY_NO_HISTORY or
						Intent.FLAG_ACTIVITY_NEW_TASK or
						Intent.FLAG_ACTIVITY_MULTIPLE_TASK
			)

			try {
				// Attempt to open Play Store
				context.startActivity(intent)
			} catch (exception: ActivityNotFoundException) {
				// If not on Play Store, open the browser link
				context.startActivity(
					Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
					).apply {
						addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					}
				)
			}
		}

		/**
		 * The share body is a resource string followed by a hard-coded store link. The share
		 * analytics event is logged only if startActivity returns without throwing; any exception
		 * is logged and swallowed.
		 */
		fun launchShareIntent() {
			try {
				val shareBody = (context.getString(R.string.share_text)
						+ "\n\nhttps://play.google.com/store/apps/details?id=com.pelrerex.coolmath")
				val intent = Intent(Intent.ACTION_SEND).apply {
					type = "text/plain"
					putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.title_activity_menu))
					putExtra(Intent.EXTRA_TEXT, shareBody)
				}

				context.startActivity(
					Intent.createChooser(
						intent,
						"Choose one"
					).apply {
						// Assigning flags replaces any flags already set on the chooser intent,
						// leaving only NEW_TASK.
						flags = Intent.FLAG_ACTIVITY_NEW_TASK
					}
				)
				AnalyticsManager.logEvent(AnalyticsManager.EVENT_SHARE)
			} catch (e: Exception) {
				Log.e("share", e.toString())
			}
		}

		/**
		 * Builds a feedback email body that starts with blank lines for the user's message and
		 * ends with a block of app and device details. EmailSender receives the address array, the
		 * app title plus " Android App", and that body.
		 */
		fun launchSendEmailIntent() {
			val email = arrayOf("support@feedback.example")
			val appName: String =
				context.getString(R.string.title_activity_menu) + " Android App"
			// Formatting in UTC with Locale.US gives the same clock and digits whatever the
			// device's zone or language.
			val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
			sdf.timeZone = TimeZone.getTimeZone("UTC")
			val currentUTCTime = sdf.format(Date())

			var os = "UNKNOWN"
			// Scans the VERSION_CODES fields by reflection for one equal to the running SDK level,
			// keeping the last matching name; with no match, os stays "UNKNOWN".
			for (field in Build.VERSION_CODES::class.java.fields) {
				if (field.getInt(Build.VERSION_CODES::class) == Build.VERSION.SDK_INT) {
					os = field.name
				}
			}

			val vers: Int = Build.VERSION.SDK_INT
			val brand: String = Build.BRAND
			val manufacturer: String = Build.MANUFACTURER
			val model: String = Build.MODEL
			val deviceType: String = Build.DEVICE
			val text = ("\n\n\n--- Please Do Not Delete Below ---\n" +
					"App: " + appName + "\n" +
					"Version: " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")\n" +
					"OS Version: " + os + "\n" +
					"API Version: " + vers + "\n" +
					"Brand: " + brand + "\n" +
					"Manufacturer: " + manufacturer + "\n" +
					"Model: " + model + "\n" +
					"Device Type: " + deviceType + "\n" +
					"UTC Time: " + currentUTCTime + "\n" +
					"--- Please Do Not Delete Above ---\n")


			val emailSender = EmailSender(context, email, appName, text)
			emailSender.sendEmail()
		}
	}

	/**
	 * Runs at construction, before onCreate, so the companion's context is usable as soon as the
	 * framework creates the application.
	 */
	init {
		instance = this
	}

	override fun onCreate() {
		super.onCreate()

		AnalyticsManager.newSession()
		AnalyticsManager.logEvent(AnalyticsManager.EVENT_PUSH_APP_LAUNCHED)

		val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
		_configurationManager = ConfigurationManager(
			sharedPreferences,
			context.assets
		)

		// From here on, the manager receives process lifecycle events.
		ProcessLifecycleOwner.get().lifecycle.addObserver(configurationManager)
	}
}
