/*
 * Caches a section header row's title, seeAll text and center view. Each is looked up once when
 * the holder is created, so every later binding reuses them.
 */
package com.pelrerex.coolmath.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelrerex.coolmath.R

class GameHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	val title: TextView = itemView.findViewById(R.id.sectionHeaderText)
	val seeAll: TextView = itemView.findViewById(R.id.seeAllText)
	val centerView: View = itemView.findViewById(R.id.center)
}
