/*
 * Kinds of event posted on the bus; a constant carries no data of its own.
 */
package com.fenvara.bdb.ble;

/**
 * 通过 EventBus 发送的事件类型
 */
public enum EventType {
    BT_UI_CHANGED,
    BT_UPDATE_SCAN,
    BT_CONNECTING,
    BT_CONNECTED,
    BT_DISCONNECTED,
    BT_START_SCAN,
    BT_END_SCAN,
    BT_BATTERY_GET,
    BT_LOCK_CHANGE,
    BT_CHANGE_PWD_SUCCEED,
    JUMP_BT_SETTING,
    STUDY_SUCCEED
}
