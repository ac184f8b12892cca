/*
 * Displays a caller-supplied title and body in the about layout. getInstance packs both strings
 * into the arguments bundle, and onViewCreated reads them back into the bound views. onStart and
 * onStop begin and end the about-page timed analytics event.
 */
package com.pelrerex.coolmath

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pelrerex.coolmath.databinding.FragmentMenuAboutBinding
import com.pelrerex.coolmath.utils.AnalyticsManager

class InfoMenuMultilineFragment : Fragment() {

    companion object {
        const val PARAM_TITLE = "PARAM_TITLE"
        const val PARAM_CONTENT = "PARAM_CONTENT"

        /**
         * Passing the values through arguments rather than constructor parameters lets the
         * framework restore them when it recreates the fragment.
         */
        fun getInstance(title: String, content: String): InfoMenuMultilineFragment {
            return InfoMenuMultilineFragment().also {
                val bundle = Bundle().also { bundle ->
                    bundle.putString(PARAM_TITLE, title)
                    bundle.putString(PARAM_CONTENT, content)
                }
                it.arguments = bundle
            }
        }
    }

    /**
     * Assigned in onCreateView, which runs before onViewCreated reads it.
     */
    lateinit var binding: FragmentMenuAboutBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMenuAboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If arguments or a key is missing, the layout's own text stays in place instead of being
        // cleared.
        arguments?.getString(PARAM_TITLE)?.let {
            binding.detailTitle.setText(it)
        }

        arguments?.getString(PARAM_CONTENT)?.let {
            binding.detailText.setText(it)
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        AnalyticsManager.logEvent(AnalyticsManager.TIMED_EVENT_ABOUT_PAGE)
    }

    override fun onStop() {
        super.onStop()
        AnalyticsManager.logEndTimedEvent(AnalyticsManager.TIMED_EVENT_ABOUT_PAGE)
    }
}
