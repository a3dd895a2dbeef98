/*
 * Holds a reply of system messages: code, msg and a list of rows, each with content text and an
 * add time, both Strings.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of system messages.
 */
public class XiTongXX_Bean implements Serializable {

    private int code;
    private String msg;
    /**
     * The list stays null until set, so check it before iterating.
     */
    private List<InfoBean> info;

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

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        private String msg_content;
        /**
         * The time is an unparsed String, so any formatting or ordering by time has to parse it
         * first.
         */
        private String msg_add_time;

        public String getMsg_content() {
            return msg_content;
        }

        public void setMsg_content(String msg_content) {
            this.msg_content = msg_content;
        }

        public String getMsg_add_time() {
            return msg_add_time;
        }

        public void setMsg_add_time(String msg_add_time) {
            this.msg_add_time = msg_add_time;
        }
    }
}
