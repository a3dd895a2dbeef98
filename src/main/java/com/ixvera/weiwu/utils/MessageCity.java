/*
 * EventBus message carrying a city name as a string.
 */
package com.ixvera.weiwu.utils;

/**
 * EventBus 消息：选中的城市
 */
public class MessageCity {

    private String message;

    public MessageCity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
