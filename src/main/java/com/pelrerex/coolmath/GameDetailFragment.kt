package com.pelrerex.coolmath

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import com.pelrerex.coolmath.adapters.GameDetailPagerAdapter
import com.pelrerex.coolmath.models.GameModelIdiomAware
import com.pelrerex.coolmath.models.Instructions

/**
 * Full-screen dialog showing one card per instruction item in a pager; taps outside a card close
 * it and the play action hands the game to MenuActivity.
 */
class GameDetailFragment : DialogFragment(), GameDetailPagerAdapter.Listener, GestureDetector.OnGestureListener {

    lateinit var cardPager: ViewPager
    var instructions: Instructions? = null
    var gameModelIdiomAware: GameModelIdiomAware? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_game_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cardPager = view.findViewById(R.id.cardPager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Material_Light_Dialog)
    }

    /**
     * Layout runs here and on configuration changes, since screen size and orientation change the
     * padding and page margin.
     */
    override fun onStart() {
        super.onStart()
        setup()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setup()
    }

    private fun setup() {
        // The window only exists once the dialog is created, so both calls are null-guarded;
        // making it transparent lets the pager padding show the screen behind.
        with(dialog?.window){
            this?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            this?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        context?.let {
            setupPager(it)
        }
    }

    /**
     * Pads the pager so one card sits centred and the rest of the screen is touchable empty space.
     */
    private fun setupPager(context: Context) {
        val metrics = context.resources.displayMetrics
        val cardWidth = context.resources.getDimensionPixelSize(R.dimen.preffered_card_width)
        // Set horizontal padding depending on card width.
        val horizontalPadding = Math.max((metrics.widthPixels - cardWidth) / 2, 0)
        // Set vertical padding so that vertically the card is always 5% from top/bottom
        // UNLESS that padding result in a height beyond max card height.  In that case add
        // vertical padding so that card is of max allowable card height.
        var verticalPadding = (metrics.heightPixels * 0.05).toInt()
        // Example: a 1080x1920 screen gives 1920 * 0.05 = 96 px padding and 1728 px of card
        // height; with a max height of 1400 px, padding becomes (1920 - 1400) / 2 = 260.
        val actualHorizontalPadding = Math.max(horizontalPadding, 0)
        val maxHeight = context.resources.getDimensionPixelSize(R.dimen.max_card_height)
        val currentHeightWithDesiredPadding = metrics.heightPixels - verticalPadding * 2
        if (currentHeightWithDesiredPadding > maxHeight) {
            verticalPadding = (metrics.heightPixels - maxHeight) / 2
        }
        // Tablets in portrait use the portrait page margin, everything else the default one.
        val pageMargin = if (MainApplication.isTablet() && !MainApplication.isLandscape) resources.getDimension(R.dimen.pager_page_margin_port).toInt() else resources.getDimension(R.dimen.pager_page_margin).toInt()
        // Padding is applied on every setup, so it always matches the current screen metrics.
        cardPager.setPadding(actualHorizontalPadding, verticalPadding, actualHorizontalPadding, verticalPadding)
        cardPager.pageMargin = pageMargin
        // Populates and registers listener so that when the user clicks on a card, the app navigates to the appropriate Game Page.
        val adapter = GameDetailPagerAdapter(instructions, context)
        adapter.listener = this
        cardPager.adapter = adapter

        // Used to fake close card when a user taps outside the card.
        val gestureDetector = GestureDetector(context, this)
        // Exceptions from the gesture detector are swallowed and the touch is reported as
        // unhandled.
        cardPager.setOnTouchListener { _, event ->
            try {
                gestureDetector.onTouchEvent(event)
            } catch (e: Exception) {
                false
            }
        }

        // Show the card of the selected game first.
        instructions?.items?.apply {
            // If the selected game is null or not in the list, indexOf gives -1 and the pager is
            // asked for item -1.
            val index = indexOf(gameModelIdiomAware)
            cardPager.currentItem = index
        }

    }

    /**
     * Returning true here is required, or the detector never reports the later single tap.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    /**
     * Any single tap on the pager, including its padding, closes the dialog.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        closeClicked()
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }
    override fun closeClicked() {
        dismiss()
        (activity as? MenuActivity)?.clickSound()
    }

    /**
     * Navigation is requested before the dialog is dismissed.
     */
    override fun playClicked(game: GameModelIdiomAware) {
        (activity as? MenuActivity)?.navigateToGame(game)
        closeClicked()
    }
}
