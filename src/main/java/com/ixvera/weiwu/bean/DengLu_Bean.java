/*
 * Carries the login reply as a status code, a message and one nested object whose two strings, uid
 * and token, are meant to be read after a successful reply.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;

/**
 * Login reply; info holds the uid and token kept for later calls.
 */
public class DengLu_Bean implements Serializable {

    private int code;
    private String msg;
    /**
     * Null until set, so check it before calling getUid or getToken.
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

        /**
         * Both values stay exactly as received; nothing in this class checks or keeps them
         * elsewhere.
         */
        private String uid;
        private String token;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
