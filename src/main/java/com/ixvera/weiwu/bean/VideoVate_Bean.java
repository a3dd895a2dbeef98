/*
 * Carries one server reply: an int status code, a message and a list of category rows, each
 * pairing an id with a display name, all held as Strings.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Video categories.
 */
public class VideoVate_Bean implements Serializable {

    private int code;
    private String msg;
    /**
     * The list of category rows stays null until set, so readers must check it before iterating.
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

        /**
         * The category id is kept as a String, not a number.
         */
        private String vc_id;
        private String vc_name;

        public String getVc_id() {
            return vc_id;
        }

        public void setVc_id(String vc_id) {
            this.vc_id = vc_id;
        }

        public String getVc_name() {
            return vc_name;
        }

        public void setVc_name(String vc_name) {
            this.vc_name = vc_name;
        }
    }
}
