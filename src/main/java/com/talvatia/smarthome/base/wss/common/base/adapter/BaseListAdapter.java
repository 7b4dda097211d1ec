/*
 * Base for list adapters built on SuperAdapter. It keeps a settable item-click listener in a
 * protected field for subclasses to read, and its constructor passes the superclass a null
 * context, a null list and layout id 0.
 */
package com.talvatia.smarthome.base.wss.common.base.adapter;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.listener.OnListItemClickListener;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;

public abstract class BaseListAdapter<T> extends SuperAdapter<T> {

    protected OnListItemClickListener listItemClickListener;


    public void setOnListItemClickListener(OnListItemClickListener listItemClickListener) {

        this.listItemClickListener = listItemClickListener;

    }


    protected BaseListAdapter() {

        super((Context) null, (List<T>) null, 0);
    }

}
