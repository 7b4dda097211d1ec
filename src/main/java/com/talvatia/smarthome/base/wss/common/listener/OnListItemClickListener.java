/*
 * Empty listener interface; it is the type of BaseListAdapter's click-listener field.
 */
package com.talvatia.smarthome.base.wss.common.listener;

public interface OnListItemClickListener {
}
