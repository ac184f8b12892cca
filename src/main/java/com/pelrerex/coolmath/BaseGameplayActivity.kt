/*
 * Hosts a game page in a WebView and drives it through the activity lifecycle, while subclasses
 * supply the layout, URL, name and the loading, offline and analytics hooks. onCreate sets the
 * subclass view and binds the WebView. It then configures and loads the page either at once or two
 * seconds later, when the subclass waits for an interstitial. loadGame refuses to load when the
 * game needs a missing network, and the WebView client turns page start, page finish and resource
 * errors into loading and offline-error updates. onResume schedules a one-time gameplay tracking
 * call, which onPause cancels unless the screen stays resumed for 30 seconds.
 */
package com.pelrerex.coolmath

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader
import com.pelrerex.coolmath.utils.AnalyticsManager

abstract class BaseGameplayActivity: ConnectivityAwareActivity() {

    /**
     * Holds only the gameplay-tracking task, so onPause can cancel it with
     * removeCallbacksAndMessages(null); the delayed setup in onCreate uses its own Handler and is
     * not cancelled by a pause.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set after the first page finishes; from then on a page start no longer shows the loading
     * state.
     */
    protected var gameLoaded: Boolean = false
    /**
     * Set only once the 30-second task has run, so each resume before that schedules the task
     * again.
     */
    private var gameLaunchLogged = false
    lateinit var webview: WebView

    abstract val gameContentView: View
    abstract val gameUrl: String
    abstract val gameName: String
    abstract fun shouldPauseWebview(): Boolean
    abstract fun setLoading(loading: Boolean)
    abstract fun setOfflineError(visible: Boolean)
    abstract fun gameRequiresNetwork(): Boolean
    abstract fun waitForInterstitial(): Boolean
    abstract fun trackGamePlay()
    abstract fun analyticsOnDestroy()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContentView(gameContentView)
        // The WebView is bound here even when setup is delayed, so onResume and onPause can use it
        // before the page loads.
        this.webview = findViewById(R.id.webview)

        // The 2000 ms delay gives the interstitial time to appear before the game starts loading
        // underneath it; a screen closed or recreated meanwhile loads nothing.
        if (this.waitForInterstitial()) {
            Handler(Looper.getMainLooper()).postDelayed({
                if (isFinishing || isDestroyed) return@postDelayed
                setupWebview()
                loadGame()
            }, 2000L)
        } else {
            setupWebview()
            loadGame()
        }
    }

    override fun onResume() {
        super.onResume()

        webview.resumeTimers()
        webview.onResume()

        // For example, if the screen is resumed at 0 s and paused at 20 s, the task is cancelled
        // and the next resume waits another full 30 s; the flag is set even if trackGamePlay
        // throws, so the call is not tried again.
        if (!this.gameLaunchLogged) {
            handler.postDelayed({
                try{
                    trackGamePlay()
                }catch (e: Exception){}
                this.gameLaunchLogged = true
            }, 30000)
        }
    }

    override fun onPause() {
        super.onPause()
        // A finishing screen, or a subclass that returns false, keeps the WebView running; the
        // pending tracking task is cancelled in every case.
        if (!this.isFinishing && this.shouldPauseWebview()) {
            webview.onPause()
            webview.pauseTimers()
        }

        this.handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        webview.destroy()
        this.analyticsOnDestroy()
    }

    fun loadGame() {
        // Offline with a network-only game, the loading state is hidden and the offline error
        // shown, and neither the URL load nor the gameplay log happens.
        if (gameRequiresNetwork() && !MainApplication.isConnectedToNetwork()) {
            setLoading(false)
            setOfflineError(true)
            return
        }

        webview.loadUrl(gameUrl)

        AnalyticsManager.logGamePlay(gameName)
    }

    @SuppressLint("SetJavaScriptEnabled")
    open fun setupWebview() {
        // Web settings
        val settings = webview.settings
        settings.javaScriptEnabled = true
        // Online, a cached copy is used when present and the network otherwise; offline, only the
        // cache is read, so a page never cached cannot load.
        settings.cacheMode = if(MainApplication.isConnectedToNetwork()) WebSettings.LOAD_CACHE_ELSE_NETWORK else WebSettings.LOAD_CACHE_ONLY
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        settings.textZoom = 100
        settings.blockNetworkImage = false
        settings.loadsImagesAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.safeBrowsingEnabled = true
        }
        webview.setInitialScale(100)
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.mediaPlaybackRequiresUserGesture = false
        settings.domStorageEnabled = true
        settings.setSupportMultipleWindows(true)
        settings.allowContentAccess = true
        settings.setGeolocationEnabled(false)
        settings.allowFileAccess = true

        // WebView settings
        webview.fitsSystemWindows = true
        webview.isLongClickable = false
        webview.setOnLongClickListener { // ignore long presses
            true
        }
        webview.overScrollMode = View.OVER_SCROLL_NEVER
        webview.isVerticalScrollBarEnabled = false
        webview.isHorizontalScrollBarEnabled = false
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // Asset loader
        val assetLoader = WebViewAssetLoader.Builder()
                .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(this))
                .addPathHandler("/res/", WebViewAssetLoader.ResourcesPathHandler(this))
                .build()

        // Client which tracks the page loading state and serves local assets
        webview.webViewClient = object : WebViewClient() {
            // Set by any failed resource of the page and consumed at the next page finish, which
            // shows the offline error once and resets the flag; for example, one image failing
            // offline brings up the error overlay when the page finishes.
            var error = false
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                setOfflineError(false)
                if (!gameLoaded) setLoading(true)
            }

            override fun onPageFinished(view: WebView, url: String) {
                setLoading(false)
                if (error) {
                    error = false
                    setOfflineError(true)
                }
                gameLoaded = true
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                this.error = true
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                Log.d("webview", "http error")
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                // A request without a URL goes to the default handling; any other goes to the
                // asset loader, which serves /assets/ and /res/ paths from the app and returns
                // null for the rest, so the WebView loads those normally.
                return assetLoader.shouldInterceptRequest(request?.url ?: return super.shouldInterceptRequest(view, request))
            }
        }
    }
}
