/*
 * Carries the logged-in user's profile reply: a status code, a message and one info object. All
 * seven of its fields are strings, including birth, mobile, sex and user_is_colonel.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;

/**
 * The logged-in user's own profile for the settings screen.
 */
public class Myinfo_Bean implements Serializable {

    private int code;
    private String msg;
    /**
     * Null until set, so check it before reading any profile field.
     */
    private InfoBean info;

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

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        private String user_avat;
        private String user_name;
        /**
         * Birth as the server sends it; no date type or format is imposed here, so parse it only
         * where its format is known.
         */
        private String user_birth;
        /**
         * Kept as text, so any leading zeros or symbols survive unchanged.
         */
        private String user_mobile;
        private String user_sign;
        /**
         * Sex as a string whose codes are not defined in this class; map them only where they are
         * known.
         */
        private String user_sex;
        /**
         * Flag kept as text; test it with equals against the expected string, since == compares
         * references.
         */
        private String user_is_colonel;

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

        public String getUser_birth() {
            return user_birth;
        }

        public void setUser_birth(String user_birth) {
            this.user_birth = user_birth;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public void setUser_mobile(String user_mobile) {
            this.user_mobile = user_mobile;
        }

        public String getUser_sign() {
            return user_sign;
        }

        public void setUser_sign(String user_sign) {
            this.user_sign = user_sign;
        }

        public String getUser_sex() {
            return user_sex;
        }

        public void setUser_sex(String user_sex) {
            this.user_sex = user_sex;
        }

        public String getUser_is_colonel() {
            return user_is_colonel;
        }

        public void setUser_is_colonel(String user_is_colonel) {
            this.user_is_colonel = user_is_colonel;
        }
    }
}
