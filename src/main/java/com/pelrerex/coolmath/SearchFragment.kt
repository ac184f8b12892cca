/*
 * Shows a search box over one list section that holds either matching games or recently searched
 * games, all driven by a view model. Each text change goes to viewModel.search, and the observed
 * searchResult LiveData switches the notices and refills the section. The list's layout manager
 * and padding are set only after the container is first laid out, because they depend on its
 * measured width. Game clicks update the recent-search store, tell the host and log analytics,
 * while remove clicks drop an entry from both the store and the list.
 */
package com.pelrerex.coolmath

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelrerex.coolmath.adapters.GamesSelection
import com.pelrerex.coolmath.databinding.FragmentSearchBinding
import com.pelrerex.coolmath.models.GameModelIdiomAware
import com.pelrerex.coolmath.utils.AnalyticsManager
import com.pelrerex.coolmath.utils.GameListUtils
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter

class SearchFragment : Fragment() {

    /**
     * Set only when the host context implements SearchFragmentListener; otherwise it stays null
     * and both callbacks are skipped.
     */
    private var listener: SearchFragmentListener? = null
    lateinit var binding: FragmentSearchBinding
    private lateinit var section: GamesSelection
    private lateinit var sectionedAdapter: SectionedRecyclerViewAdapter
    private lateinit var viewModel: SearchViewModel
    /**
     * Defaults to true and is overwritten from the arguments in onCreate.
     */
    private var showCancel: Boolean = true


    interface SearchFragmentListener {
        fun onSearchGamePlay(game: GameModelIdiomAware)
        fun onSearchCancel()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SearchFragmentListener) {
            listener = context
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)

        arguments?.let {
            // getBoolean returns false when the key is absent; newInstance always puts it.
            showCancel = it.getBoolean(BUNDLE_SHOW_CANCEL)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchBinding.inflate(inflater,container,false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val inputMethodManager = requireActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager

        // A fresh section is made for each created view, and setupList later registers it with the
        // adapter.
        section = GamesSelection(requireContext())

        binding.searchEditText.requestFocus()

        // The keyboard is hidden first, and the host is told only after the delay below.
        binding.searchCancel.setOnClickListener {
            inputMethodManager.hideSoftInputFromWindow(binding.searchEditText.windowToken, 0)

            // Notify the listener shortly after the keyboard has been asked to hide
            Handler(Looper.getMainLooper()).postDelayed({
                listener?.onSearchCancel()
            }, 200)
        }

        // The cancel button is GONE rather than INVISIBLE, so it takes no layout space when
        // hidden.
        binding.searchCancel.visibility = when (showCancel) {
            true -> View.VISIBLE
            else -> View.GONE
        }

        binding.clearButton.setOnClickListener {
            binding.searchEditText.setText("")
        }

        // The soft keyboard is requested only after the list has been laid out, once the edit text
        // has focus.
        setup {
            inputMethodManager.showSoftInput(binding.searchEditText, InputMethodManager.SHOW_IMPLICIT)
        }

        observeSearch()


        // Every edit, including clearing the text, starts a search with the whole current text.
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun afterTextChanged(s: Editable?) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.search(s.toString())
            }
        })
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Builds a new adapter and re-measures the container on the next layout pass, with no
        // keyboard action.
        setup {}
    }


    override fun onStop() {
        super.onStop()
        val inputMethodManager = requireActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // Hides the keyboard whenever the fragment stops, whether or not cancel was pressed.
        inputMethodManager.hideSoftInputFromWindow(binding.searchEditText.windowToken, 0)
    }


    companion object {

        const val BUNDLE_SHOW_CANCEL = "bundle_show_cancel"
        /**
         * The same tag is used to register the section, to look it up for analytics and to report
         * removals.
         */
        const val SEARCH_SECTION_TAG = "search"


        /**
         * Logs a page view on each call, before the fragment is shown.
         */
        fun newInstance(showCancel: Boolean = true): SearchFragment {
            AnalyticsManager.logPageView("view_search_page", SearchFragment::class.simpleName)
            return SearchFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean(BUNDLE_SHOW_CANCEL, showCancel)
                arguments = bundle
            }
        }
    }


    /**
     * Maps each result state to the visibility of the list, its two notices and the clear button.
     * Results shows matches with no header or remove buttons, while EmptyQueryRecently shows a
     * titled header with remove buttons. The two other states hide the list and leave the section
     * untouched.
     */
    private fun observeSearch() {
        viewModel.searchResult.observe(viewLifecycleOwner) {
            when (it) {
                is SearchResult.Results -> {
                    binding.clearButton.visibility = View.VISIBLE
                    binding.emptyListNotice.visibility = View.GONE
                    binding.emptyResultsNotice.visibility = View.GONE
                    binding.gameList.visibility = View.VISIBLE
                    section.apply {
                        hasHeader = false
                        showRemoveButton = false
                        title = ""
                        itemList = it.games.toMutableList()
                    }
                    sectionedAdapter.notifyDataSetChanged()
                }
                SearchResult.EmptyResult -> {
                    binding.clearButton.visibility = View.VISIBLE
                    binding.emptyListNotice.visibility = View.GONE
                    binding.emptyResultsNotice.visibility = View.VISIBLE
                    binding.gameList.visibility = View.GONE
                }
                is SearchResult.EmptyQueryRecently -> {
                    binding.clearButton.visibility = View.GONE
                    binding.emptyListNotice.visibility = View.GONE
                    binding.gameList.visibility = View.VISIBLE
                    binding.emptyResultsNotice.visibility = View.GONE
                    section.apply {
                        showRemoveButton = true
                        hasHeader = true
                        title = getString(R.string.recently_searched)
                        itemList = it.recentlyGames.toMutableList()
                    }
                    sectionedAdapter.notifyDataSetChanged()
                }
                SearchResult.EmptyQuery -> {
                    binding.clearButton.visibility = View.GONE
                    binding.emptyListNotice.visibility = View.VISIBLE
                    binding.gameList.visibility = View.GONE
                    binding.emptyResultsNotice.visibility = View.GONE
                }
            }
        }
    }


    /**
     * The new adapter is assigned at once, before observeSearch, so the observer's
     * notifyDataSetChanged calls have an adapter. The listener removes itself so the list is set
     * up once per call. If the observer is no longer alive, nothing is set up and afterSetup never
     * runs.
     */
    private fun setup(afterSetup: () -> Unit) {
        sectionedAdapter = SectionedRecyclerViewAdapter()

        binding.container.viewTreeObserver.run {
            if (isAlive) {
                addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        setupList(binding.container.width)
                        afterSetup.invoke()
                    }
                })
            }
        }
    }


    /**
     * containerWidth is the measured width of binding.container in pixels.
     */
    private fun setupList(containerWidth: Int) {

        val spanCount = GameListUtils.resolveSpanCount(requireActivity())

        val horizontalPadding =
            GameListUtils.resolveHorizontalPadding(requireActivity(), spanCount, containerWidth)

        // Apply adapter configuration
        // Adding section
        section.run {
            hasFooter = false
            // Favorites are appended to whatever the section already holds.
            favoriteGamesList.addAll(MainApplication.configurationManager.retrieveFavoriteGames())
            // Click callbacks are set once "section" has been instantiated.
            gameClickListener = ::onGameClick
            removeClickListener = ::onRemoveClick
        }
        // Registering under a fixed tag ties later getSection and removal calls to this section.
        sectionedAdapter.addSection(SEARCH_SECTION_TAG, section)

        // Adding list
        binding.gameList.apply {
            setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
            // Rows scale in over 100 ms as they are bound.
            adapter = ScaleInAnimationAdapter(sectionedAdapter).apply { setDuration(100) }
            // A grid is used only when more than one span fits and the device is a tablet;
            // otherwise the list is a single column.
            layoutManager = when {
                spanCount > 1 && MainApplication.isTablet() -> {
                    val lm = GridLayoutManager(activity, spanCount)
                    lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // Only position 0 can be the header. With spanCount 3 and the
                        // recent-search header shown, position 0 spans all 3 columns and forms a
                        // full row. In search results there is no header, so every position, 0
                        // included, takes one cell.
                        override fun getSpanSize(position: Int): Int = when (position) {
                            // Adjusting the SectionHeader position to be a full row of item size
                            0 -> if (sectionedAdapter.copyOfSectionsMap.isNotEmpty() &&
                                sectionedAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER
                            ) spanCount else 1

                            else -> 1
                        }
                    }
                    lm
                }
                else -> LinearLayoutManager(activity)
            }
        }
        // Repeats the search with the current text so the new adapter is filled for whatever is
        // typed.
        viewModel.search(binding.searchEditText.text.toString())
    }


    /**
     * Any existing recent entry for the game is removed before it is added again.
     */
    private fun onGameClick(game: GameModelIdiomAware) {
        MainApplication.configurationManager.run {
            if (containsRecentlySearchedGame(game.gameid)) {
                removeRecentlySearchedGame(game.gameid)
            }
            addRecentlySearchedGame(game.gameid)
        }
        listener?.onSearchGamePlay(game)

        val analyticsData = arrayOf(
            "term" to binding.searchEditText.text.toString(),
            "count" to sectionedAdapter.getSection(SEARCH_SECTION_TAG)?.contentItemsTotal.toString(),
            "game_name" to game.name
        )
        AnalyticsManager.logEvent("search_term", mapOf(*analyticsData))
    }


    /**
     * A null game is ignored. The store entry is removed even if the game is not found in the
     * visible list.
     */
    private fun onRemoveClick(game: GameModelIdiomAware?) {
        game?.let {
            MainApplication.configurationManager.removeRecentlySearchedGame(game.gameid)
            // indexOf matches by equals, and the index is used both to remove the row and to
            // animate the removal.
            val index: Int? = section.itemList?.indexOf(game)
            if (index != null && index != -1) {
                section.itemList?.removeAt(index)
                sectionedAdapter.notifyItemRemovedFromSection(SEARCH_SECTION_TAG, index)
                // When the last recent entry is removed, the view looks the same as in the
                // EmptyQuery state.
                if (section.itemList.isNullOrEmpty()) {
                    binding.emptyListNotice.visibility = View.VISIBLE
                    binding.gameList.visibility = View.GONE
                }
            }
        }
    }
}
