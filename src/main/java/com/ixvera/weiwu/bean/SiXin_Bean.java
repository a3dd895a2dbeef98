/*
 * Holds a private message response made of a numeric code, a message string and a list of InfoBean
 * entries, each read and written through plain getters and setters. Every field stays null or zero
 * until set, and getInfo returns the stored list itself rather than a copy.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

public class SiXin_Bean implements Serializable {

    /**
     * This is a primitive int, so it reads 0 until set, while the String and List fields stay
     * null.
     */
    private int code;
    private String msg;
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

    /**
     * Holds one private message. Every field is a String, including the id, the uid and is_sender,
     * so callers compare their values as text.
     */
    public static class InfoBean {

        private String msg_id;
        private String msg_uid;
        private String msg_content;
        private String msg_add_time;
        private String is_sender;
        private String user_avat;

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public String getMsg_uid() {
            return msg_uid;
        }

        public void setMsg_uid(String msg_uid) {
            this.msg_uid = msg_uid;
        }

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

        public String getIs_sender() {
            return is_sender;
        }

        public void setIs_sender(String is_sender) {
            this.is_sender = is_sender;
        }

        public String getUser_avat() {
            return user_avat;
        }

        public void setUser_avat(String user_avat) {
            this.user_avat = user_avat;
        }
    }
}
