/*
 * Shows the side menu from a list of menu models. Each row has an icon chosen by name, its title,
 * and a look set by its content type and by whether it is the selected row. The selection changes
 * in two ways: a tap on a row, which also reports the item to the listener, or a
 * MenuInvalidatedEvent from the default EventBus while the adapter is attached to a RecyclerView.
 * Both paths go through the selectedPos setter, which rebinds the affected rows.
 */
package com.pelrerex.coolmath.adapters

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.pelrerex.coolmath.R
import com.pelrerex.coolmath.models.MenuContentType
import com.pelrerex.coolmath.models.MenuModelIdiomAware

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MenuAdapter(val items : List<MenuModelIdiomAware>,
                  val context: Context, val listener: OnMenuItemClickListener?)
    : RecyclerView.Adapter<MenuViewHolder>() {

    /**
     * Setting this notifies the old row before the field changes and the new row after, so both
     * rebind with the right background. Going from 0 to 4 rebinds rows 0 and 4. Setting the same
     * value notifies that one row twice.
     */
    var selectedPos = 0
        set(value) {
            notifyItemChanged(field)
            field = value
            notifyItemChanged(field)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.menu_row, parent, false)
        return MenuViewHolder(itemView)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = items[position]
        // The selection is updated before the listener runs, so the rebinds of the old and new
        // rows are already requested when the listener acts.
        holder.container.setOnClickListener {
            selectedPos = position
            listener?.onItemClick(item)
        }
        // set icon image
        try {
            holder.icon.setImageResource(getIconFromName(item.icon_name))
        } catch (e : Exception) {
            // A failure here is only logged, and binding goes on with the title and styling below.
            Log.e("MenuAdapter", "error getIconFromName(). item.icon_name = ${item.icon_name}")
        }

        holder.title.text = item.name_menu

        // Category rows get a separator, white regular text and the category highlight when
        // selected. Every other content type is drawn as a main entry with no separator, bold
        // yellow text and the main highlight.
        if (item.content_type == MenuContentType.CATEGORY) {
            holder.separator.visibility = View.VISIBLE
            holder.container.setBackgroundResource(if (position == selectedPos) R.drawable.menu_selected_category else R.color.menuBackground)
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.textWhite))
            holder.title.setTypeface(ResourcesCompat.getFont(context, R.font.proxima_nova_regular), Typeface.NORMAL)
        } else {
            holder.separator.visibility = View.GONE
            holder.container.setBackgroundResource(if (position == selectedPos) R.drawable.menu_selected_main else R.color.menuBackgroundLight)
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.menuYellowItem))
            holder.title.setTypeface(ResourcesCompat.getFont(context, R.font.proxima_nova_bold), Typeface.BOLD)
        }
    }

    /**
     * Maps an icon name to a drawable by exact, case-sensitive match. Any other name, such as
     * "Home" with a capital letter, falls back to the home icon.
     */
    private fun getIconFromName(iconName : String) : Int = when(iconName) {
        "Be The Hero" -> R.drawable.be_the_hero
        "Match 3" -> R.drawable.match_3
        "Classic" -> R.drawable.classic
        "Quick Reaction" -> R.drawable.quick_reaction
        "Run And Jump" -> R.drawable.run_and_jump
        "Drawing" -> R.drawable.drawing
        "home" -> R.drawable.home
        "list" -> R.drawable.list
        "star" -> R.drawable.star
        "heart" -> R.drawable.heart
        "Path Planning" -> R.drawable.path_planning
        "Animals" -> R.drawable.animals
        "Cars Planes And Trains" -> R.drawable.cars_plains_trains
        "Fun Physics" -> R.drawable.fun_physics
        "Strategy Puzzle" -> R.drawable.strategy_puzzle
        "Aiming" -> R.drawable.aiming
        "information" -> R.drawable.info
        "Stop And Think" -> R.drawable.stop_and_think
        else -> R.drawable.home
    }


    /**
     * Registration follows attachment, so events change the selection only while a RecyclerView is
     * showing this adapter.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            // ignore event already being registered
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            // ignore event not being registered
        }
    }

    /**
     * Delivered on the main thread, which the setter needs because it calls notifyItemChanged. The
     * posted position becomes the selected row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) fun onMenuInvalidatedEvent(event: MenuInvalidatedEvent) {
        selectedPos = event.position
    }

    /**
     * The owner implements this to act on a tapped menu item. It receives the model, not its
     * index.
     */
    interface OnMenuItemClickListener {
        fun onItemClick(item: MenuModelIdiomAware)
    }


}
