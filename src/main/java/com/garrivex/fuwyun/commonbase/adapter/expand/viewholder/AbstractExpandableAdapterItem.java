/*
 * Row view for a top-level expandable item: it remembers the data bound last and, on toggle, flips
 * that item's flag through the owning adapter, then tells the subclass.
 */
package com.garrivex.fuwyun.commonbase.adapter.expand.viewholder;

import com.garrivex.fuwyun.commonbase.adapter.expand.adapter.BaseExpandableAdapter;
import com.garrivex.fuwyun.commonbase.adapter.expand.model.ExpandableListItem;

/**
 * 可展开的一级Item
 */
public abstract class AbstractExpandableAdapterItem extends AbstractAdapterItem<Object> {
    private BaseExpandableAdapter<?> adapter;
    private ExpandableListItem expandableListItem;

    public void setAdapter(BaseExpandableAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public ExpandableListItem getExpandableListItem() {
        return expandableListItem;
    }

    /**
     * 展开或收起，并通知onExpansionToggled
     */
    public void doExpandOrUnexpand() {
        // setAdapter and onUpdateViews must both have run first; before that both fields are null.
        boolean expanded = !expandableListItem.isExpanded();
        adapter.setExpanded(expandableListItem, expanded);
        onExpansionToggled(expanded);
    }

    public abstract void onExpansionToggled(boolean expanded);

    @Override
    public void onUpdateViews(Object data, int position) {
        // Subclasses overriding this must call super so a toggle acts on the current row's data.
        expandableListItem = (ExpandableListItem) data;
    }
}
