package com.fenvara.bdb.ble;

/**
 * EventBus 事件: 类型和附带的数据
 */
public class MessageEvent {
    private final EventType eventType;
    private final Object data;

    public MessageEvent(EventType eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }

    public EventType getEventType() {
        return eventType;
    }
}
