/*
 * Empty Serializable base that model classes can extend to become serializable.
 */
package com.talvatia.smarthome.base.wss.common.base.model;

import java.io.Serializable;

public class SerializableBase implements Serializable {
}
