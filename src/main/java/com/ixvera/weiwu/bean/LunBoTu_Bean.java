/*
 * Carries the home page reply: a status code, a message and one info object holding two lists. One
 * list holds AdBean entries with ad_id and ad_thumb. The other holds CateBean entries with vc_id,
 * vc_name and vc_thumb. All leaf values are strings.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Home page: banner ads and video categories.
 */
public class LunBoTu_Bean implements Serializable {

    private int code;
    private String msg;
    /**
     * Null until set; check it before reaching either list.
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
         * Each list stays null until set, so check each one separately before building views from
         * it.
         */
        private List<AdBean> ad;
        private List<CateBean> cate;

        public List<AdBean> getAd() {
            return ad;
        }

        public void setAd(List<AdBean> ad) {
            this.ad = ad;
        }

        public List<CateBean> getCate() {
            return cate;
        }

        public void setCate(List<CateBean> cate) {
            this.cate = cate;
        }

        /**
         * One banner entry: just two strings.
         */
        public static class AdBean {

            private String ad_id;
            private String ad_thumb;

            public String getAd_id() {
                return ad_id;
            }

            public void setAd_id(String ad_id) {
                this.ad_id = ad_id;
            }

            public String getAd_thumb() {
                return ad_thumb;
            }

            public void setAd_thumb(String ad_thumb) {
                this.ad_thumb = ad_thumb;
            }
        }

        /**
         * One category entry: three strings and no nested list.
         */
        public static class CateBean {

            /**
             * Category id as text; compare with equals rather than ==.
             */
            private String vc_id;
            private String vc_name;
            private String vc_thumb;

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

            public String getVc_thumb() {
                return vc_thumb;
            }

            public void setVc_thumb(String vc_thumb) {
                this.vc_thumb = vc_thumb;
            }
        }
    }
}
