/*
 * Shows one page of game sections in a RecyclerView and sends clicks to the host activity.
 * setDataSource stores the page and menu mode, then setup picks one or two columns from the window
 * width. It builds a SectionedRecyclerViewAdapter with one GamesSelection per section, installs a
 * grid or linear layout manager, and updates the empty notice and toolbar. setup runs from
 * onResume, configuration changes and setDataSource, but does nothing until the fragment is added
 * and its binding is inflated. Seven quick taps on the toolbar logo open a debug popup whose
 * choices go to the listener.
 */
package com.pelrerex.coolmath

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelrerex.coolmath.adapters.GamesSelection
import com.pelrerex.coolmath.databinding.FragmentGamesBinding
import com.pelrerex.coolmath.models.GameModelIdiomAware
import com.pelrerex.coolmath.models.MenuContentType
import com.pelrerex.coolmath.models.MenuModelIdiomAware
import com.pelrerex.coolmath.models.Page
import com.pelrerex.coolmath.models.PageHeader
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GamesFragment : Fragment() {

    /**
     * Implemented by the host context; the fragment calls it for navigation, menu toggling, the
     * info popup and debug menu choices.
     */
    interface GamesFragmentListener {
        fun navigateToGame(gameModel: GameModelIdiomAware)
        fun navigateToDetailsPager(gameModel: GameModelIdiomAware, page: Page)
        fun seeAllPopular()
        fun showInfoPopupWindow(view: View)
        fun toggleMenu()
        fun debugMenuOption(itemId: Int)
    }

    /**
     * Set in onCreateView; setup checks isInitialized because setDataSource may run before the
     * view exists.
     */
    lateinit var binding: FragmentGamesBinding

    /**
     * Name of the last applied menu option; setDataSource compares against it to skip repeated
     * calls unless forced.
     */
    private var filterName: String? = null
    private var listener: GamesFragmentListener? = null

    /**
     * Page being shown; when null the adapter has no sections and the toolbar falls back to the
     * menu title.
     */
    var dataSource: Page? = null
    /**
     * Content type of the current menu option; only MY_GAMES can show the empty notice.
     */
    private var mode: MenuContentType = MenuContentType.INFORMATION

    //Stealth debug menu buttons
    var logoTapsCount = 0
    /**
     * Pending job that zeroes logoTapsCount one second after the latest tap.
     */
    var tapsResetJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGamesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tap restarts the one-second window, so seven taps with every gap under a second
        // open the menu; taps at 0, 0.5 … 3.0 s open it, while a 1.2 s pause resets the count to
        // 0.
        binding.coolToolbar.toolbarLogo.setOnClickListener {
            logoTapsCount++
            tapsResetJob?.cancel()
            // Waits on the IO dispatcher but writes the count on Main, the same thread as the
            // click listener.
            tapsResetJob = CoroutineScope(Dispatchers.IO).launch {
                delay(1000L)
                withContext(Dispatchers.Main) {
                    logoTapsCount = 0
                }
            }
            // The count is cleared after opening, so another seven taps are needed to open it
            // again.
            if(logoTapsCount>=7){
                showDebugMenu()
                logoTapsCount = 0
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is kept only when the context implements the interface; otherwise every
        // callback is skipped through the safe calls.
        if (context is GamesFragmentListener) {
            listener = context
        }
    }

    override fun onResume() {
        super.onResume()
        // Taps made before leaving the screen do not carry over.
        logoTapsCount = 0
        setup()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A size or orientation change can alter the window width, so the column count and adapter
        // are rebuilt.
        setup()
    }

    private fun setup() {
        // Guards against calls from setDataSource before onCreateView or after the fragment is
        // removed.
        if (isAdded && ::binding.isInitialized) {
            //Once we know the minimum grid item width, see if 2 of them fit here.
            //Otherwise there will be only one column.
            val gridItemMinWidth = resources.getDimensionPixelSize(R.dimen.min_card_width)

            // API 30 and above read the window bounds; older versions fill DisplayMetrics from the
            // default display. A missing activity gives null, which counts as 0 below and yields
            // one column.
            val screenWidth = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                activity?.windowManager?.currentWindowMetrics?.bounds?.width()
            }
            else{
                val displayMetrics = DisplayMetrics()
                activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                displayMetrics.widthPixels
            }

            //The grid sits beside the menu, so its width is taken off the screen width
            val tabletMenuWidth = resources.getDimensionPixelSize(R.dimen.tablet_menu_width)

            //This is the number of columns
            val spanCount = if (((screenWidth ?: 0) - tabletMenuWidth) < (gridItemMinWidth * 2)) {
                // The menu width is subtracted on every device. For example, a 1200 px width minus
                // a 400 px menu leaves 800, and with a 350 px minimum card, 800 ≥ 700 gives two
                // columns.
                1
            }
            else {
                2
            }

            // The same span count goes to every section and to the layout manager, so both agree
            // on row width.
            setupSections(getSectionedAdapter(this.dataSource, spanCount), spanCount)

            //Dont show empty mode on information/future pages
            val isEmpty = (mode == MenuContentType.MY_GAMES) && this.dataSource?.sections?.isEmpty() ?: true
            // In MY_GAMES a null page or an empty section list shows the notice; other modes
            // always hide it.
            setupEmptyView(isEmpty)
            setupToolbar()
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Builds a fresh adapter on each call, adding one GamesSelection per page section in page
     * order.
     */
    private fun getSectionedAdapter(dataSource: Page?, measuredSpancount: Int): SectionedRecyclerViewAdapter {
        val sectionedRecyclerViewAdapter = SectionedRecyclerViewAdapter()

        dataSource?.sections?.let {
            it.forEach { s ->
                with(GamesSelection()) {
                    // Copies the items into a new mutable list for the selection.
                    itemList = s.items.toMutableList()
                    // Only titled sections get a header, and the title is shown in upper case.
                    s.title?.let { title ->
                        this.title = title.uppercase()
                        hasHeader = true
                    } ?: run {
                        hasHeader = false
                    }
                    gameClickListener = {
                        onGameClick(it)
                    }
                    spanCount = measuredSpancount

                    //Tablet never shows it
                    hasFooter = !MainApplication.isTablet() && dataSource.showFindMoreGamesButton && it.last() == s

                    heroMode = s.useHero

                    // Any non-null button title enables see-all; the text itself is not used here.
                    s.buttonTitle?.let {
                        seeAllEnabled = true
                        headerClickListener = { listener?.seeAllPopular() }
                    }

                    moreGamesClickListener = { listener?.toggleMenu() }

                    sectionedRecyclerViewAdapter.addSection(this)
                }
            }
        }
        return sectionedRecyclerViewAdapter
    }

    private fun setupSections(sectionedRecyclerViewAdapter: SectionedRecyclerViewAdapter, measuredSpanCount: Int) {

        // The grid is used only on tablets with two columns; phones always get a single-column
        // list, even when two would fit.
        if (measuredSpanCount > 1 && MainApplication.isTablet()) {

            //Setup grid layout manager
            val maxWidth = ((resources.getDimensionPixelSize(R.dimen.card_width) + resources.getDimensionPixelSize(R.dimen.card_side_margin) * 2) * measuredSpanCount)
            // Clones the container's current constraints, changes only the list's max width, and
            // writes them back.
            with(ConstraintSet()) {
                clone(binding.container)

                constrainMaxWidth(R.id.gameList, maxWidth)

                applyTo(binding.container)
            }
            binding.gameList.layoutManager = with(GridLayoutManager(context, measuredSpanCount)) {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Index 0 of a hero section takes the full row, so the hero card spans
                        // both columns.
                        if (sectionedRecyclerViewAdapter.getPositionInSection(position) == 0) {
                            val s = sectionedRecyclerViewAdapter.getSectionForPosition(position) as GamesSelection
                            if (s.heroMode) {
                                return measuredSpanCount
                            }
                        }
                        //Headers and footers span the whole row
                        return if (sectionedRecyclerViewAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) {
                            measuredSpanCount
                        } else if (sectionedRecyclerViewAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_FOOTER) {
                            measuredSpanCount
                        } else {
                            1
                        }

                    }

                }
                return@with this
            }
        } else {
            binding.gameList.layoutManager = LinearLayoutManager(context)
        }
        // Wraps the adapter so items scale in over 100 ms.
        binding.gameList.adapter = ScaleInAnimationAdapter(sectionedRecyclerViewAdapter).apply {
            setDuration(100)
        }
    }

    private fun setupToolbar() {
        val toolbar = binding.coolToolbar
        // The toolbar shows either the logo or an upper-cased title, chosen by the page header
        // type.
        when (val header = dataSource?.header) {
            is PageHeader.Text -> {
                toolbar.toolbarLogo.visibility = View.GONE
                toolbar.toolbarTitle.visibility = View.VISIBLE

                val title = header.title.uppercase()
                // Long titles get smaller text; for example, a 21-character title uses 22 sp and a
                // 10-character one uses 26 sp.
                if (title.length > 15) {
                    toolbar.toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                } else {
                    toolbar.toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
                }
                toolbar.toolbarTitle.text = title
            }
            is PageHeader.Logo -> {
                toolbar.toolbarTitle.visibility = View.GONE
                toolbar.toolbarLogo.visibility = View.VISIBLE
            }
            else -> { //Defaults to the menu title
                toolbar.toolbarLogo.visibility = View.GONE
                toolbar.toolbarTitle.visibility = View.VISIBLE
                toolbar.toolbarTitle.text = getString(R.string.title_activity_menu).uppercase()
            }
        }

        // Phones show the menu toggle and tablets show the info button, so exactly one of the two
        // is visible.
        toolbar.menuToggle.visibility = if (MainApplication.isTablet()) View.GONE else View.VISIBLE
        toolbar.menuToggle.setOnClickListener { listener?.toggleMenu() }

        toolbar.infoButton.visibility = if (MainApplication.isTablet()) View.VISIBLE else View.GONE
        toolbar.infoButton.setOnClickListener { buttonView ->
            context?.let { listener?.showInfoPopupWindow(buttonView) }
        }
    }

    private fun setupEmptyView(isEmpty: Boolean) {
        binding.emptyListNotice.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    fun setDataSource(menuOption: MenuModelIdiomAware, dataSource: Page?, force: Boolean) {
        // Skips reloading the same menu option unless force is set. If the view is not ready,
        // setup does nothing and onResume applies the stored page later.
        if (!force && (filterName == menuOption.name_menu)) return

        filterName = menuOption.name_menu
        mode = menuOption.content_type

        this.dataSource = dataSource
        setup()
    }

    fun onGameClick(game: GameModelIdiomAware) {
        // Passes the current page along with the chosen game; it does nothing when no page is set.
        this.dataSource?.let { listener?.navigateToDetailsPager(game, it) }
    }

    private fun showDebugMenu() {
        context?.let {
            // The popup is anchored to the logo that was tapped.
            PopupMenu(it, binding.coolToolbar.toolbarLogo).also { popup ->
                popup.menuInflater.inflate(R.menu.release_debug_popup, popup.menu)
                //this mess sets the active state to the textview of the menu text
                when (MainApplication.configurationManager.getDebugMenuServerName()) {
                    "PROD" -> {
                        // Titles are relabelled to mark the server name reported by the
                        // configuration manager; any other name leaves the inflated titles
                        // unchanged.
                        popup.menu.findItem(R.id.refreshProd).title = "Production - Active"
                        popup.menu.findItem(R.id.refreshStage).title = "Staging"
                    }
                    "STAGE" -> {
                        popup.menu.findItem(R.id.refreshProd).title = "Production"
                        popup.menu.findItem(R.id.refreshStage).title = "Staging - Active"
                    }
                    "DEV" -> {
                        popup.menu.findItem(R.id.refreshDev).title = "Development - Active"
                        popup.menu.findItem(R.id.refreshProd).title = "Production"
                        popup.menu.findItem(R.id.refreshStage).title = "Staging"
                    }
                }
                // The chosen item id goes to the listener, and returning true marks the click as
                // handled.
                popup.setOnMenuItemClickListener {
                    listener?.debugMenuOption(it.itemId)
                    true
                }
                popup.show()
            }
        }
    }
}
