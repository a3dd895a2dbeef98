/*
 * Models a reply with an int status code, a message and one info object that nests two fan totals
 * and a list of fan rows, each a name and an avatar string. Data is reached as code, msg, then
 * info's all_fans, new_fans and list; nothing here computes or checks values.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Fan totals and a page of new fans.
 */
public class XX_FenSi_Bean implements Serializable {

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
         * Both totals are Strings, so callers must parse them before doing arithmetic; a value
         * such as "12" has to become an int first.
         */
        private String all_fans;
        private String new_fans;
        /**
         * The row list stays null until set.
         */
        private List<ListBean> list;

        public String getAll_fans() {
            return all_fans;
        }

        public void setAll_fans(String all_fans) {
            this.all_fans = all_fans;
        }

        public String getNew_fans() {
            return new_fans;
        }

        public void setNew_fans(String new_fans) {
            this.new_fans = new_fans;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * The avatar value is held as a plain String.
             */
            private String user_avat;
            private String user_name;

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
        }
    }
}
