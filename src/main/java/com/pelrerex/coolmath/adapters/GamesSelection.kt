/*
 * Shows one titled group of game cards as a section of a sectioned RecyclerView adapter. The
 * header holds the title and an optional see-all link, the footer holds a more-games link, and
 * each entry of itemList gets one card. The owner sets itemList, the flags and the listener
 * properties, and each bind reads them fresh, so changes show once the section is rebound. Clicks
 * are passed out through the nullable lambdas, and a tap does nothing while its lambda is unset.
 */
package com.pelrerex.coolmath.adapters

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pelrerex.coolmath.MainApplication
import com.pelrerex.coolmath.R
import com.pelrerex.coolmath.models.GameModelIdiomAware

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

class GamesSelection(private val context: Context = MainApplication.context) : StatelessSection(SectionParameters.builder()
    .itemResourceId(R.layout.game_card)
    .headerResourceId(R.layout.game_section_header)
    .footerResourceId(R.layout.game_section_footer)
    .build()) {

    /**
     * Null counts as an empty section: getContentItemsTotal then reports 0, so no item views are
     * bound.
     */
    var itemList: MutableList<GameModelIdiomAware>? = null
    var title: String = ""
    var headerClickListener: (() -> Unit)? = null
    var moreGamesClickListener: (() -> Unit)? = null
    var gameClickListener: ((gameModel : GameModelIdiomAware) -> Unit)? = null
    var removeClickListener: ((gameModel : GameModelIdiomAware?) -> Unit)? = null
    var showRemoveButton : Boolean = false
    val favoriteGamesList = mutableListOf<GameModelIdiomAware>()
    var seeAllEnabled : Boolean = false
    /**
     * When true, the first item of the section is drawn as the large hero card instead of a
     * regular card.
     */
    var heroMode : Boolean = false
    /**
     * Only the header reads this. With 2 on a tablet the header's center view is shown, and
     * otherwise it is hidden.
     */
    var spanCount : Int = 1

    override fun getContentItemsTotal(): Int = itemList?.size ?: 0

    override fun getFooterViewHolder(view: View): RecyclerView.ViewHolder {
        return GameFooterViewHolder(view)
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?) {
        val footerHolder = holder as GameFooterViewHolder
        // The listener is looked up when the click happens, so it can be set or replaced after
        // binding.
        footerHolder.moreGames.setOnClickListener {
            moreGamesClickListener?.invoke()
        }
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return GameHeaderViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val headerViewHolder = holder as GameHeaderViewHolder
        headerViewHolder.title.text = title
        headerViewHolder.seeAll.visibility = if (seeAllEnabled) View.VISIBLE else View.GONE
        headerViewHolder.seeAll.setOnClickListener {
            headerClickListener?.invoke()
        }

        headerViewHolder.centerView.visibility = if (MainApplication.isTablet() && spanCount == 2) View.VISIBLE else View.GONE
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return GameViewHolder(view)
    }

    /**
     * position is the item's index within this section. It picks the entry from itemList and also
     * the card color.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as GameViewHolder
        val item = itemList?.get(position)
        var colorsArray = context.resources.getIntArray(R.array.cardColors)
        itemHolder.removeButton.visibility = if (showRemoveButton) View.VISIBLE else View.GONE
        // Listeners are set again on every bind so each lambda captures this row's item. Otherwise
        // a recycled holder would report the game it showed before.
        itemHolder.removeButton.setOnClickListener { removeClickListener?.invoke(item) }
        if (heroMode && position == 0)
        {
            // Each holder has both cards, and holders are recycled, so each branch sets both
            // visibilities. If one were skipped, a hero card and a regular card could show
            // together.
            itemHolder.card.visibility = View.GONE
            itemHolder.heroCard.visibility = View.VISIBLE
            itemHolder.heroText.text = item?.name ?: ""
            itemHolder.heroDescription.text = item?.summary ?: ""
            itemHolder.heroCard.setOnClickListener {
                gameClickListener?.invoke(item!!)
            }
            Glide.with(itemHolder.heroImage.context)
                .load(item?.hero_image_url)
                .into(itemHolder.heroImage)
        }
        else
        {
            itemHolder.heroCard.visibility = View.GONE
            itemHolder.card.visibility = View.VISIBLE
            itemHolder.gameText.text = item?.name ?: ""
            itemHolder.gameDescription.text = item?.summary ?: ""
            // Colors cycle through the cardColors array by position. With 4 colors, position 5
            // takes index 5 % 4 = 1. In hero mode position 0 never gets here, so the regular cards
            // start at index 1.
            itemHolder.card.setCardBackgroundColor(colorsArray[position % colorsArray.size])
            itemHolder.card.setOnClickListener {
                gameClickListener?.invoke(item!!)
            }
            // Glide is tied to the image view's context and loads the thumbnail into it. The hero
            // branch loads hero_image_url instead.
            Glide.with(itemHolder.gameImageView.context)
                .load(item?.thumbnail_url)
                .into(itemHolder.gameImageView)
        }
    }

}
