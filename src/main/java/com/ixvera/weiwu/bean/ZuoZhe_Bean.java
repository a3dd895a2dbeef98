/*
 * Models a followed-authors reply: code, msg and one info object whose only content is a list of
 * author rows. Each row gives an id, avatar, name, and fan and work counts, all Strings. To reach
 * a row, a reader goes through getInfo, then getList, then an index, and each step can be null.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of followed authors with their fan and work counts.
 */
public class ZuoZhe_Bean implements Serializable {

    private int code;
    private String msg;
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
         * This list is the wrapper's only member and stays null until set.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * The author id is kept as a String.
             */
            private String user_id;
            private String user_avat;
            private String user_name;
            /**
             * The counts are Strings, so "1200" must be parsed before adding or comparing; in text
             * order, "1200" comes before "300".
             */
            private String fans;
            /**
             * The work count has the same String form as fans.
             */
            private String works;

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

            public String getFans() {
                return fans;
            }

            public void setFans(String fans) {
                this.fans = fans;
            }

            public String getWorks() {
                return works;
            }

            public void setWorks(String works) {
                this.works = works;
            }
        }
    }
}
