/*
 * Base adapter holding a list of items and a context for its subclasses, which only supply
 * getView. Every mutator changes the list and then calls notifyDataSetChanged so the attached list
 * view redraws.
 */
package com.bn.drivingschool.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的ListView适配器
 */
public abstract class ListItemAdapter<T> extends BaseAdapter {
    protected List<T> myList = null;// ListView数据源
    protected Context myContext = null;// 上下文对象

    public ListItemAdapter(Context myContext) {
        this.myContext = myContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getItem for a position before
        // data is set.
        return myList == null ? 0 : myList.size();
    }

    @Override
    public T getItem(int position) {
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @return 判断数据源是否为空 true:为空;
     */
    public boolean isNull() {
        return myList == null || myList.size() == 0;
    }

    public List<T> getList() {
        return myList;
    }

    /**
     * Keeps the given list itself, not a copy, so later addItem or removeItem calls also change
     * the caller's list.
     */
    public void setmyList(List<T> t) {
        this.myList = t;
        notifyDataSetChanged();
    }

    /**
     * 添加指定对象到数据源中
     */
    public void addItem(T t) {
        // The list is created on demand so items can be added before setmyList is ever called.
        if (myList == null) {
            myList = new ArrayList<T>();
        }
        myList.add(t);
        notifyDataSetChanged();
    }

    public void addList(List<T> t) {
        if (t != null) {
            if (myList == null) {
                myList = new ArrayList<T>();
            }
            myList.addAll(t);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        // An empty or unset list is left alone; a position outside the list still makes
        // List.remove throw IndexOutOfBoundsException.
        if (myList != null && myList.size() != 0) {
            myList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setItem(int position, T t) {
        if (myList != null && myList.size() != 0) {
            myList.set(position, t);
            notifyDataSetChanged();
        }
    }
}
