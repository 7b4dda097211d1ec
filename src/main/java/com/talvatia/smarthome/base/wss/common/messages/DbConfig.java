/*
 * Holds the database file name, built once when the interface is first used, from the app_name
 * string plus ".db".
 */
package com.talvatia.smarthome.base.wss.common.messages;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.ActivityStack;

public interface DbConfig {
    String dbName = ActivityStack.getApplication().getString(R.string.app_name) + ".db";
}
