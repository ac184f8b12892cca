// Stand-in for SectionedRecyclerViewAdapter 2.x: the layout ids of a section. Not the vendor's code.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionParameters {
    final Integer itemResourceId;
    final Integer headerResourceId;
    final Integer footerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
        footerResourceId = builder.footerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Integer itemResourceId;
        private Integer headerResourceId;
        private Integer footerResourceId;

        public Builder itemResourceId(int id) { itemResourceId = id; return this; }

        public Builder headerResourceId(int id) { headerResourceId = id; return this; }

        public Builder footerResourceId(int id) { footerResourceId = id; return this; }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
