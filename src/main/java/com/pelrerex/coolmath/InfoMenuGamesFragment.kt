/*
 * Shows a fixed title and body from string resources in the shared about layout. A timed analytics
 * event brackets the time the page is visible, starting in onStart and ending in onStop.
 */
package com.pelrerex.coolmath

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pelrerex.coolmath.databinding.FragmentMenuAboutBinding
import com.pelrerex.coolmath.utils.AnalyticsManager

class InfoMenuGamesFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is not kept as a field; both texts are set before the root view is returned
        // from inside the also block.
        FragmentMenuAboutBinding.inflate(inflater, container, false).also {
            it.detailText.setText(R.string.gamesText)
            it.detailTitle.setText(R.string.games)
            return it.root
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsManager.logEvent(AnalyticsManager.TIMED_EVENT_CANT_FIND_GAME_PAGE)
    }

    override fun onStop() {
        super.onStop()
        AnalyticsManager.logEndTimedEvent(AnalyticsManager.TIMED_EVENT_CANT_FIND_GAME_PAGE)
    }

}
