/*
 * Caches a footer row's moreGames button so a list adapter can bind it without repeated lookups.
 */
package com.pelrerex.coolmath.adapters

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.pelrerex.coolmath.R

class GameFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	val moreGames: Button = itemView.findViewById(R.id.moreGames)
}
