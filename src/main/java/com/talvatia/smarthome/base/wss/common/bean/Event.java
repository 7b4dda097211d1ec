package com.talvatia.smarthome.base.wss.common.bean;

/**
 * An EventBus message for the base activities' and fragments' onEventBus hooks.
 */
public class Event {
}
