// Stand-in for SectionedRecyclerViewAdapter 2.x: a section of an optional header, its items and an
// optional footer. Not the vendor's code.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    final SectionParameters parameters;
    private boolean hasHeader;
    private boolean hasFooter;

    public Section(SectionParameters parameters) {
        this.parameters = parameters;
        hasHeader = parameters.headerResourceId != null;
        hasFooter = parameters.footerResourceId != null;
    }

    public final boolean getHasHeader() { return hasHeader; }

    public final void setHasHeader(boolean hasHeader) { this.hasHeader = hasHeader; }

    public final boolean getHasFooter() { return hasFooter; }

    public final void setHasFooter(boolean hasFooter) { this.hasFooter = hasFooter; }

    /** Rows of the section: header, items and footer. */
    final int getSectionItemsTotal() {
        return (hasHeader ? 1 : 0) + getContentItemsTotal() + (hasFooter ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    /**
     * Returns a bare holder, while the library's default throws UnsupportedOperationException, so
     * real sections with a header must override it.
     */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) { };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) { }

    /**
     * Same for footers: the library's default throws.
     */
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) { };
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) { }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
