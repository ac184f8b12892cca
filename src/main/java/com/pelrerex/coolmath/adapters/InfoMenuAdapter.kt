/*
 * Lists plain text rows for an info menu in a RecyclerView, each styled the same way with a light
 * background, white regular text and a visible separator. A tap on a row updates selectedPos, asks
 * RecyclerView to rebind the previous and the new selected rows, and then passes the row's index
 * to the optional listener.
 */
package com.pelrerex.coolmath.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.pelrerex.coolmath.R

class InfoMenuAdapter(val items : List<String>,
                      val context: Context, val listener: OnInfoMenuItemClickListener?)
    : RecyclerView.Adapter<InfoMenuAdapter.InfoMenuViewHolder>() {

    /**
     * Looks up the row's views once at creation so every bind can reuse them.
     */
    class InfoMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView
        val separator: View
        val container: ViewGroup
        init {
            title = view.findViewById(R.id.title)
            separator = view.findViewById(R.id.separator)
            container = view.findViewById(R.id.container)
        }
    }

    /**
     * Starts at 1, so the first tap always rebinds row 1 as the previous selection, whichever row
     * is tapped.
     */
    var selectedPos = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoMenuViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.menu_info_row, parent, false)
        return InfoMenuViewHolder(itemView)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: InfoMenuViewHolder, position: Int) {
        val item = items[position]
        holder.container.setOnClickListener {
            // The old position is notified before it is overwritten, then the new one. Moving from
            // 1 to 3 rebinds only rows 1 and 3. The listener runs last, after the state has
            // changed.
            notifyItemChanged(selectedPos)
            selectedPos = position
            notifyItemChanged(selectedPos)
            listener?.onInfoItemClick(position)

        }
        holder.title.text = item
        holder.separator.visibility = View.VISIBLE
        holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.menuBackgroundLight))
        holder.title.setTextColor(ContextCompat.getColor(context, R.color.textWhite))
        holder.title.setTypeface(ResourcesCompat.getFont(context, R.font.proxima_nova_regular), Typeface.NORMAL)
    }

    interface OnInfoMenuItemClickListener {
        fun onInfoItemClick(position: Int)
    }

}
