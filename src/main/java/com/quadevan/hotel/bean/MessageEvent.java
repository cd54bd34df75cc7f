package com.quadevan.hotel.bean;

/**
 * An EventBus message; the type tells the subscribers what changed.
 */
public class MessageEvent {
    private int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
