/*
 * Carries a vote reply as a status code, a message and an info string. It has the same three
 * fields as PinLun_Bean but is a separate type, so one cannot stand in for the other.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;

/**
 * Reply of a vote: status code and message.
 */
public class TouPiao_Bean implements Serializable {

    private int code;
    private String msg;
    private String info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
