/*
 * A plain holder for an EventBus message, with a class name naming the receiver and an int message
 * type; the two stay null and 0 until their setters run.
 */
package com.valroria.iblur.event;

/**
 * Message posted on EventBus: the class meant to react, and what happened.
 */
public class ActivityEvent {

    private String className;
    private int messageType;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
}
