/*
 * Per-row helper for BaseListAdapter. It inflates a row, tags the root with itself, and is found
 * again through that tag when the list hands back a recycled view. getView caches child lookups by
 * id, and the setters return the holder so calls can be chained. userData lets callers attach any
 * object to a row.
 */
package com.garrivex.fuwyun.commonbase.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 描述：万能适配器Holder
 */
public class BaseViewHolder {

    private Context context;
    private int layoutId;
    private View convertView;
    private SparseArray<View> viewList;
    private int position;
    private TextView goStart;

    private Object userData;

    /**
     * Inflates against the parent for layout params without attaching, since the adapter's caller
     * attaches the returned view; the tag is what getInstance reads back on reuse.
     */
    public  BaseViewHolder(Context context,ViewGroup parent,int layoutId,int position){
        this.context=context;
        this.layoutId=layoutId;
        this.position=position;
        viewList=new SparseArray<View>();
        convertView= LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * On reuse only position is updated; context and layoutId are not used, so a recycled view
     * keeps the layout it was first built with, and its tag must be a BaseViewHolder or the cast
     * fails.
     */
    public static BaseViewHolder getInstance(Context context,View convertView,ViewGroup parent,int layoutId,int position){
        if(convertView==null){
            return new BaseViewHolder(context, parent, layoutId, position);
        }else{
            BaseViewHolder viewHolder=(BaseViewHolder)convertView.getTag();
            viewHolder.position=position;
            return viewHolder;
        }
    }

    /**
     * The cache belongs to the holder, so it stays valid as long as the row's view tree is not
     * replaced.
     */
    public <T extends View> T getView(int viewId){
        View v=viewList.get(viewId);
        if (v==null){
            v=convertView.findViewById(viewId);
            viewList.put(viewId,v);
        }
        return (T)v;
    }

    public View getConvertView(){
        return convertView;
    }

    /**
     * The id must name a TextView or a subclass, or the assignment throws ClassCastException.
     */
    public BaseViewHolder setText(int viewId,String value){
        TextView view=getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setVisable(int viewId,int visibility){
        View view=getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId,int resId){
        ImageView view=getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setImageBitmap(int viewId,Bitmap bitmap){
        ImageView view=getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Although any view has a background, this casts to ImageView, so the id must name an
     * ImageView.
     */
    public BaseViewHolder setBackgroundColor(int viewId,int color){
        ImageView view=getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * Same ImageView requirement as the colour overload; the drawable replaces the whole
     * background.
     */
    public BaseViewHolder setBackgroundColor(int viewId,Drawable drawable){
        ImageView view=getView(viewId);
        view.setBackground(drawable);
        return this;
    }

    /**
     * The holder is reused for recycled rows, so a value set for an earlier position remains until
     * it is replaced.
     */
    public void setUserData(Object userData){
        this.userData = userData;
    }

    public Object getUserData(){
        return userData;
    }

}
