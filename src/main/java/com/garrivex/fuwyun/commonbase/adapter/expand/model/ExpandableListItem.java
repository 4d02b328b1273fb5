/*
 * Contract the expandable adapter reads to show or hide an item's children.
 */
package com.garrivex.fuwyun.commonbase.adapter.expand.model;

import java.util.List;

/**
 * 可展开的一级数据，展开后显示其子项
 */
public interface ExpandableListItem {

    List<?> getChildItemList();

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
