/*
 * Shows a list of info-menu entries read from a string array resource and passes taps on them to
 * the host. The host becomes the listener in onAttach only if it implements InfoMenuListener. The
 * adapter reports a click to this fragment, which relays the position upward.
 */
package com.pelrerex.coolmath

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelrerex.coolmath.adapters.InfoMenuAdapter
import com.pelrerex.coolmath.databinding.FragmentMenuBinding

class InfoMenuFragment : Fragment(), InfoMenuAdapter.OnInfoMenuItemClickListener {

    /**
     * Named Int values for menu entries, declared as plain vals rather than const. Nothing in this
     * class compares against them.
     */
    companion object {
        val MENU_ABOUT = 0

        val MENU_FIND = 1
        val MENU_RATE = 2
        val MENU_SHARE = 3

        val MENU_CONTACT = 4
        val MENU_PRIVACY = 5
        val MENU_TERMS = 6

        val MENU_ATTRIBUTIONS = 7
    }

    /**
     * Set in onCreateView; because it is lateinit, reading it before then throws.
     */
    lateinit var binding: FragmentMenuBinding

    var listener: InfoMenuListener? = null

    interface InfoMenuListener{
        fun onInfoItemClick(position:Int)
    }

    /**
     * Reassigned on every resume, so it reflects the current resources each time.
     */
    lateinit var items: List<String>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.drawerRecycler.layoutManager = LinearLayoutManager(context)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement the interface leaves listener null, and clicks are then
        // dropped by the safe call in onInfoItemClick.
        if (context is InfoMenuListener) {
            listener = context
        }
    }

    override fun onResume() {
        super.onResume()

        items = resources.getStringArray(R.array.infoMenu).toList()

        // A new adapter replaces the previous one each time the fragment resumes.
        binding.drawerRecycler.adapter = InfoMenuAdapter(items, requireContext(), this)
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the host after detaching.
        listener = null
    }

    override fun onInfoItemClick(position: Int) {
        listener?.onInfoItemClick(position)
    }
}
