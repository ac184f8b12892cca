/*
 * Pages through instruction games, with one inflated card per page showing a title, description,
 * screenshot and play button. Taps on play, outside the card or on the fab go to the optional
 * listener. Each page's color comes from instructions.colorForIndex. With no instructions or
 * items, the pager has zero pages.
 */
package com.pelrerex.coolmath.adapters

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.pelrerex.coolmath.R
import com.pelrerex.coolmath.databinding.GamePageViewBinding
import com.pelrerex.coolmath.models.GameModelIdiomAware
import com.pelrerex.coolmath.models.Instructions

class GameDetailPagerAdapter(var instructions: Instructions?, var context: Context) : PagerAdapter() {

	interface Listener {
		fun closeClicked()
		fun playClicked(game: GameModelIdiomAware)
	}

	var listener: Listener? = null

	override fun isViewFromObject(view: View, `object`: Any): Boolean {
		// Each page's key object is its root view itself, because instantiateItem returns that
		// view.
		return view == `object`
	}

	override fun getCount(): Int {
		instructions?.items?.let {
			return it.size
		}
		return 0
	}

	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		val binding = GamePageViewBinding.inflate(LayoutInflater.from(context), container, false)

		instructions?.items?.let {
			// A null game at this position leaves the text, play button and screenshot unset,
			// while the close handlers and colors still apply.
			val game = it[position] ?: return@let
			binding.gameTitle.text = game.name
			binding.gameDescription.text = game.instructions
			binding.playButton.setOnClickListener { listener?.playClicked(game) }
			Glide.with(binding.gameScreenShot.context).load(game.screenshot_url).placeholder(R.drawable.placeholder).into(binding.gameScreenShot)
		}

		binding.touchOutside.setOnClickListener { listener?.closeClicked() }
		binding.fab.setOnClickListener { listener?.closeClicked() }

		instructions?.let {
			val color = it.colorForIndex(position)
			binding.gameTitle.setBackgroundColor(color)
			binding.cardView.setCardBackgroundColor(color)
			binding.fab.backgroundTintList = ColorStateList.valueOf(color)
		}

		// The page must be added to the container before its key is returned. destroyItem later
		// removes this same view.
		container.addView(binding.root)
		return binding.root
	}

	private fun openGame(game: GameModelIdiomAware, view: View): Boolean {
		context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(game.game_url)))
		return true
	}


	override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
		container.removeView(`object` as View)
	}


}
