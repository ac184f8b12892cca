/*
 * Holds the title, icon, separator and container views of one menu row, looked up once per
 * inflated view so MenuAdapter can restyle them on every bind.
 */
package com.pelrerex.coolmath.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelrerex.coolmath.R

class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView
    val icon: ImageView
    val separator: View
    val container: ViewGroup
    init {
        title = view.findViewById(R.id.title)
        icon = view.findViewById(R.id.icon)
        separator = view.findViewById(R.id.separator)
        container = view.findViewById(R.id.container)
    }
}
