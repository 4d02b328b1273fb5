/*
 * RecyclerView adapter that flattens a list of top-level data into rows, inserting the children of
 * each expanded ExpandableListItem right after it. The flat row list is rebuilt from dataList on
 * every count, type and bind call, so positions always follow the current expanded flags.
 * Arbitrary type objects are mapped to ints through AdapterItemUtil, and types keeps the reverse
 * mapping so onCreateViewHolder can ask the subclass for the matching item view. Toggling through
 * setExpanded flips the flag and sends a range insert or remove notification rather than a full
 * refresh.
 */
package com.garrivex.fuwyun.commonbase.adapter.expand.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.garrivex.fuwyun.commonbase.adapter.expand.model.ExpandableListItem;
import com.garrivex.fuwyun.commonbase.adapter.expand.viewholder.AbstractAdapterItem;
import com.garrivex.fuwyun.commonbase.adapter.expand.viewholder.AbstractExpandableAdapterItem;
import com.garrivex.fuwyun.commonbase.adapter.expand.viewholder.AdapterItemUtil;
import com.garrivex.fuwyun.commonbase.adapter.expand.viewholder.BaseAdapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级列表：展开的ExpandableListItem下面显示它的子项；数据列表直接引用，改动后notify即可
 */
public abstract class BaseExpandableAdapter<T> extends RecyclerView.Adapter<BaseAdapterItem> {
    private final List<T> dataList;
    private final AdapterItemUtil itemUtil = new AdapterItemUtil();
    // int类型 → getItemViewType(Object)返回的类型
    private final SparseArray<Object> types = new SparseArray<>();

    public BaseExpandableAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    public abstract AbstractAdapterItem<Object> getItemView(Object type);

    /**
     * 数据对应的类型，默认按类区分
     */
    public Object getItemViewType(Object t) {
        // The default groups rows by runtime class; override to split one class into several
        // layouts.
        return t.getClass();
    }

    /**
     * 当前显示的行：一级数据及已展开项的子项
     */
    private List<Object> getShownItems() {
        // Built fresh on each call from the current flags; nothing is cached.
        List<Object> items = new ArrayList<>();
        for (T t : dataList) {
            items.add(t);
            // Only an expanded item with a non-null child list adds children, and children are not
            // checked for expansion, so nesting is one level deep.
            if (t instanceof ExpandableListItem && ((ExpandableListItem) t).isExpanded()
                    && ((ExpandableListItem) t).getChildItemList() != null) {
                items.addAll(((ExpandableListItem) t).getChildItemList());
            }
        }
        return items;
    }

    public void setExpanded(ExpandableListItem item, boolean expanded) {
        // Position is taken before the flag changes so it matches the rows on screen: an item at
        // row 3 with 4 children, when expanded, notifies rows 4 to 7 as inserted.
        int position = getShownItems().indexOf(item);
        int count = item.getChildItemList() == null ? 0 : item.getChildItemList().size();
        item.setExpanded(expanded);
        if (expanded) {
            notifyItemRangeInserted(position + 1, count);
        } else {
            notifyItemRangeRemoved(position + 1, count);
        }
    }

    @Override
    public int getItemCount() {
        return getShownItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Stores the reverse mapping each time a type is seen, so onCreateViewHolder, which only
        // receives the int, can get the type object back.
        Object type = getItemViewType(getShownItems().get(position));
        int intType = itemUtil.getIntType(type);
        types.put(intType, type);
        return intType;
    }

    @Override
    public BaseAdapterItem onCreateViewHolder(ViewGroup parent, int viewType) {
        // types already holds this entry because RecyclerView asks getItemViewType for a position
        // before creating a holder of that type.
        AbstractAdapterItem<Object> item = getItemView(types.get(viewType));
        // Expandable rows get a reference back to this adapter so doExpandOrUnexpand can call
        // setExpanded.
        if (item instanceof AbstractExpandableAdapterItem) {
            ((AbstractExpandableAdapterItem) item).setAdapter(this);
        }
        return new BaseAdapterItem(parent.getContext(), parent, item);
    }

    @Override
    public void onBindViewHolder(BaseAdapterItem holder, int position) {
        // Position here is the flat row index, children included, looked up in the freshly built
        // list.
        holder.getItem().onUpdateViews(getShownItems().get(position), position);
    }
}
