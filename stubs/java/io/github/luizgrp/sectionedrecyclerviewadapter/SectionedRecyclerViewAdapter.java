// Stand-in for SectionedRecyclerViewAdapter 2.x: a RecyclerView adapter built from tagged sections,
// each shown as header, items and footer. Not the vendor's code.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_FOOTER = 1;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    /**
     * Three view types per section here (header, footer and loaded item), while the library
     * reserves six per section and adds loading, failed and empty states, so
     * getSectionItemViewType gives only 0 to 2 here.
     */
    private static final int VIEW_TYPE_QTY = 3;

    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    // first view type of each section: its header, footer and item types follow
    private final Map<Section, Integer> viewTypeBase = new LinkedHashMap<>();
    private int viewTypeCount = 0;

    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    public void addSection(String tag, Section section) {
        sections.put(tag, section);
        if (!viewTypeBase.containsKey(section)) {
            viewTypeBase.put(section, viewTypeCount);
            viewTypeCount += VIEW_TYPE_QTY;
        }
    }

    public Section getSection(String tag) {
        return sections.get(tag);
    }

    public Map<String, Section> getCopyOfSectionsMap() {
        return new LinkedHashMap<>(sections);
    }

    /** Adapter position of the first row (header or first item) of the section. */
    private int getSectionPosition(Section section) {
        int start = 0;
        for (Section s : sections.values()) {
            if (s == section) return start;
            start += s.getSectionItemsTotal();
        }
        throw new IllegalArgumentException("Section not in the adapter");
    }

    public Section getSectionForPosition(int position) {
        int start = 0;
        for (Section s : sections.values()) {
            int end = start + s.getSectionItemsTotal();
            if (position >= start && position < end) return s;
            start = end;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /** Index among the section's items (the header is -1, the footer the item count). */
    public int getPositionInSection(int position) {
        Section section = getSectionForPosition(position);
        return position - getSectionPosition(section) - (section.getHasHeader() ? 1 : 0);
    }

    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % VIEW_TYPE_QTY;
    }

    public void notifyItemRemovedFromSection(String tag, int position) {
        Section section = sections.get(tag);
        notifyItemRemoved(getSectionPosition(section) + (section.getHasHeader() ? 1 : 0) + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section s : sections.values()) count += s.getSectionItemsTotal();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Section section = getSectionForPosition(position);
        int inSection = getPositionInSection(position);
        int type = inSection < 0 ? VIEW_TYPE_HEADER
                : inSection == section.getContentItemsTotal() ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM_LOADED;
        return viewTypeBase.get(section) + type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = null;
        for (Map.Entry<Section, Integer> e : viewTypeBase.entrySet()) {
            if (viewType - e.getValue() >= 0 && viewType - e.getValue() < VIEW_TYPE_QTY) section = e.getKey();
        }
        int type = viewType % VIEW_TYPE_QTY;
        Integer layout = type == VIEW_TYPE_HEADER ? section.parameters.headerResourceId
                : type == VIEW_TYPE_FOOTER ? section.parameters.footerResourceId : section.parameters.itemResourceId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return type == VIEW_TYPE_HEADER ? section.getHeaderViewHolder(view)
                : type == VIEW_TYPE_FOOTER ? section.getFooterViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = getSectionForPosition(position);
        int inSection = getPositionInSection(position);
        if (inSection < 0) section.onBindHeaderViewHolder(holder);
        else if (inSection == section.getContentItemsTotal()) section.onBindFooterViewHolder(holder);
        else section.onBindItemViewHolder(holder, inSection);
    }
}
