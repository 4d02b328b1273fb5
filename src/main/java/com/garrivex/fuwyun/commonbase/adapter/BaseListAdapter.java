/*
 * Generic list adapter that shows each element of a List with one layout id. For each row, getView
 * gets a BaseViewHolder, either new or taken from the recycled view, and passes it with the
 * element and its position to the subclass's initialize, then returns the holder's root view. The
 * list is stored by reference, so later changes to it show up once the list view asks for rows
 * again.
 */
package com.garrivex.fuwyun.commonbase.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 描述：万能适配器
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public static final String TAG = "BaseListAdapter";
    protected Context context;
    protected int layoutId;
    protected List<T> list;
    protected LayoutInflater layoutInflater;
    protected Handler handler;

    public BaseListAdapter(Context context,int layoutId,List<T> list) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows.
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id follows its position, not its item, when the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView comes back with the holder tagged on it, so lookups cached on
        // that holder are reused.
        BaseViewHolder viewHolder = BaseViewHolder.getInstance(context, convertView, parent, layoutId, position);
        initialize(viewHolder,getItem(position),position);
        return viewHolder.getConvertView();
    }

    /**
     * Subclasses bind one row here; the holder may still show an earlier item's values, so each
     * shown field has to be set on every call.
     */
    public abstract void initialize(BaseViewHolder holder,T item,int position);

    /**
     * Stays null until a caller sets it, so subclasses reading it must allow for that.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public List<T> getList() {
        return list;
    }
}
