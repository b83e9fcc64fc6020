package com.fenvara.bdb.ble;

/**
 * An EventBus event: its type. The data handed with it is read by no one, so it is not kept.
 */
public class MessageEvent {
    private final EventType eventType;

    public MessageEvent(EventType eventType, Object data) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }
}
