// Stand-in for SectionedRecyclerViewAdapter 2.x: the section kind the app extends. Not the vendor's code.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public abstract class StatelessSection extends Section {
    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
