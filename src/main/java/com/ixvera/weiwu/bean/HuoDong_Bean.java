/*
 * Carries a list reply of activities: a status code, a message and entries that each hold an id,
 * name, people count, end time and thumbnail, all as strings.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of activities.
 */
public class HuoDong_Bean implements Serializable {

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

    public static class InfoBean {

        /**
         * Identifier as text; compare with equals, not ==, since two equal strings may be
         * different objects.
         */
        private String acti_id;
        private String acti_name;
        /**
         * People count as text, like acti_people in HuoDongQX_Bean.InfoBean; parse it before any
         * arithmetic.
         */
        private String acti_people;
        /**
         * End time as the server's string with no format imposed here.
         */
        private String end_time;
        private String acti_thumb;

        public String getActi_id() {
            return acti_id;
        }

        public void setActi_id(String acti_id) {
            this.acti_id = acti_id;
        }

        public String getActi_name() {
            return acti_name;
        }

        public void setActi_name(String acti_name) {
            this.acti_name = acti_name;
        }

        public String getActi_people() {
            return acti_people;
        }

        public void setActi_people(String acti_people) {
            this.acti_people = acti_people;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getActi_thumb() {
            return acti_thumb;
        }

        public void setActi_thumb(String acti_thumb) {
            this.acti_thumb = acti_thumb;
        }
    }
}
