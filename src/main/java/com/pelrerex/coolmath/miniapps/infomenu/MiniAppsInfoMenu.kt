/*
 * Lists the info-menu entries and forwards the position of each tap to an InfoMenuListener. The
 * entries come from a string array that is read on every resume. The adapter reports clicks back
 * to this fragment, which passes them on.
 */
package com.pelrerex.coolmath.miniapps.infomenu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelrerex.coolmath.R
import com.pelrerex.coolmath.adapters.InfoMenuAdapter
import com.pelrerex.coolmath.databinding.FragmentMiniAppsInfoMenuBinding

class MiniAppsInfoMenu : Fragment(), InfoMenuAdapter.OnInfoMenuItemClickListener {

    lateinit var binding: FragmentMiniAppsInfoMenuBinding
    lateinit var items: List<String>
    /**
     * Taken from the context in onAttach when that context implements the interface, and cleared
     * in onDetach; a parent fragment must assign it itself.
     */
    var listener: InfoMenuListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMiniAppsInfoMenuBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.drawerRecycler.layoutManager = LinearLayoutManager(context)
    }

    companion object {
        /**
         * Hosts compare reported positions with these values, so the values must follow the order
         * of the string array the adapter shows.
         */
        val MENU_HOW_TO_PLAY = 0
        val MENU_RATE = 1
        val MENU_SHARE = 2
        val MENU_CONTACT = 3
        val MENU_PRIVACY = 4
        val MENU_TERMS = 5
        val MENU_ATTRIBUTIONS = 6
    }

    override fun onResume() {
        super.onResume()

        // Reloaded, with a new adapter, on each resume.
        items = resources.getStringArray(R.array.miniAppsInfoMenu).toList()
        binding.drawerRecycler.adapter = InfoMenuAdapter(items, requireContext(), this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is InfoMenuListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onInfoItemClick(position: Int) {
        // A tap made while no listener is set is dropped.
        listener?.onInfoItemClick(position)
    }

    interface InfoMenuListener {
        fun onInfoItemClick(position: Int)
    }
}
