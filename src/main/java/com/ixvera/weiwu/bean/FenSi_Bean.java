/*
 * Carries a list reply of users: a status code, a message and entries that each hold a user_id,
 * user_avat, name, signature and a follow flag.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of users: fans, follows, team members or search results.
 */
public class FenSi_Bean implements Serializable {

    private int code;
    private String msg;
    /**
     * Null until set, so check it before iterating or calling size().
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
     * One user row; every field is a string except is_follow.
     */
    public static class InfoBean {

        private String user_id;
        private String user_avat;
        private String user_name;
        private String user_sign;
        /**
         * An int here, while VideoList_Bean keeps its is_follow as a String, so this one is
         * compared as a number, e.g. is_follow == 1, not with equals.
         */
        private int is_follow;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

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

        public String getUser_sign() {
            return user_sign;
        }

        public void setUser_sign(String user_sign) {
            this.user_sign = user_sign;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }
}
