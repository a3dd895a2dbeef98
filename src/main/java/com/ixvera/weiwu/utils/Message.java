/*
 * EventBus message carrying a single string.
 */
package com.ixvera.weiwu.utils;

/**
 * EventBus 消息（如 "tuichu" 退出登录）
 */
public class Message {

    private String message;

    public Message(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
