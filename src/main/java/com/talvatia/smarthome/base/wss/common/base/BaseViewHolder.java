/*
 * RecyclerView.ViewHolder subclass that only passes the item view to its superclass, giving
 * adapters a shared holder type.
 */
package com.talvatia.smarthome.base.wss.common.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);

    }

}
