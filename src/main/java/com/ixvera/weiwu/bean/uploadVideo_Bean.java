/*
 * Holds the video upload reply: an int code, a message and a nested info object whose single field
 * is the stored file's URL.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;

/**
 * Video upload reply; info holds the URL of the stored file.
 */
public class uploadVideo_Bean implements Serializable {

    private int code;
    private String msg;
    /**
     * Info stays null until set, and the URL is reached as getInfo().getUrl(), so check info
     * first.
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

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
