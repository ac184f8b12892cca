/*
 * Caches every view of a game row, each looked up once at construction so a RecyclerView adapter
 * can bind it. The row holds both a regular card and a hero card, each with an image, title and
 * description. It also has a remove control typed as a plain View.
 */
package com.pelrerex.coolmath.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.pelrerex.coolmath.R

class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	val gameImageView: ImageView = itemView.findViewById(R.id.gameImageView)
	val gameText: TextView = itemView.findViewById(R.id.gameText)
	val gameDescription: TextView = itemView.findViewById(R.id.gameDescription)
	val card: CardView = itemView.findViewById(R.id.card)
	val heroCard: CardView = itemView.findViewById(R.id.heroCard)
	val heroImage: ImageView = itemView.findViewById(R.id.heroGameImageView)
	val heroText: TextView = itemView.findViewById(R.id.heroGameText)
	val heroDescription: TextView = itemView.findViewById(R.id.heroGameDescription)
	val removeButton: View = itemView.findViewById(R.id.cancel)
}
