/*
 * EventBus message carrying a single string; FaBuFragment takes it as a video path when it names
 * an existing file.
 */
package com.ixvera.weiwu.utils;

/**
 * EventBus 消息（如 "finish"、视频路径）
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
