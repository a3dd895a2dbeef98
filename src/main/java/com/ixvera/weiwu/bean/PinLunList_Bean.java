/*
 * Carries a list reply of comments: a status code, a message and entries that each hold the
 * commenter's user_avat and name, the comment text and its add time, all as strings.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of comments on a video.
 */
public class PinLunList_Bean implements Serializable {

    private int code;
    private String msg;
    /**
     * Null until set, so check it before iterating.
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

    /**
     * One comment row; it has no id, so rows differ only by their contents.
     */
    public static class InfoBean {

        private String user_avat;
        private String user_name;
        private String comm_content;
        /**
         * Add time as the server's string; format it only where its format is known.
         */
        private String comm_add_time;

        public String getUser_avat() {
            return user_avat;
        }

        public void setUser_avat(String user_avat) {
            this.user_avat = user_avat;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getComm_content() {
            return comm_content;
        }

        public void setComm_content(String comm_content) {
            this.comm_content = comm_content;
        }

        public String getComm_add_time() {
            return comm_add_time;
        }

        public void setComm_add_time(String comm_add_time) {
            this.comm_add_time = comm_add_time;
        }
    }
}
