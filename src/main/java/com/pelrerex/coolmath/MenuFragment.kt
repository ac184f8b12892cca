/*
 * Fills the menu drawer list from ConfigurationManager's menu LiveData. The host becomes the
 * listener in onAttach if it implements MenuDrawerListener. On each emission the host is asked for
 * an adapter and is passed the current one, so it can reuse or replace it. Item clicks arrive from
 * the adapter and are relayed to the host.
 */
package com.pelrerex.coolmath

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelrerex.coolmath.adapters.MenuAdapter
import com.pelrerex.coolmath.databinding.FragmentMenuBinding
import com.pelrerex.coolmath.models.MenuModelIdiomAware

class MenuFragment : Fragment(), MenuAdapter.OnMenuItemClickListener {

    lateinit var binding: FragmentMenuBinding

    var listener: MenuDrawerListener? = null

    interface MenuDrawerListener{
        /**
         * Receives the attached adapter, or null on the first emission or when it is not a
         * MenuAdapter, plus the new items. The returned adapter is installed on the recycler.
         */
        fun getMenuAdapter(oldMenuAdapter: MenuAdapter?, menuModel:List<MenuModelIdiomAware>):MenuAdapter

        fun onItemClick(item: MenuModelIdiomAware)
    }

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

        val liveData = MainApplication.configurationManager.menu

        // Using viewLifecycleOwner stops updates once the view is destroyed, even while the
        // fragment lives on, so the callback does not reach a binding from an old view.
        liveData.observe(viewLifecycleOwner) { items ->
            listener?.let {
                binding.drawerRecycler.adapter =
                    it.getMenuAdapter(
                        binding.drawerRecycler.adapter as? MenuAdapter,
                        items
                    )
                binding.drawerRecycler.setHasFixedSize(true)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement MenuDrawerListener leaves listener null, so nothing fills
        // the list and clicks go nowhere.
        if (context is MenuDrawerListener) {
            listener = context
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the host after detaching.
        listener = null
    }

    override fun onItemClick(item: MenuModelIdiomAware) {
        listener?.onItemClick(item)
    }
}
