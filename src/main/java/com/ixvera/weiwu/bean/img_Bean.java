/*
 * Holds the image upload reply: an int code, a message and a list of Strings, one per stored file,
 * which are names rather than URLs.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Image upload reply; info lists the stored file names, not full URLs.
 */
public class img_Bean implements Serializable {

    private int code;
    private String msg;
    private List<String> info;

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

    public List<String> getInfo() {
        return info;
    }

    public void setInfo(List<String> info) {
        this.info = info;
    }
}
