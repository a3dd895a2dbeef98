/*
 * Holds one reply describing a three-level region tree: a status code and message, then a list of
 * top-level entries. Each entry nests a list of CityBean, and each of those nests a list of
 * AreaBean. Every level carries an id and a name as strings. A reader walks getInfo, then getCity
 * on each entry, then getArea on each city.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Provinces, each with its cities, each with its counties (area).
 */
public class Citylist_Bean implements Serializable {

    /**
     * Reply status as a number; msg holds the server's text that goes with it.
     */
    private int code;
    private String msg;
    /**
     * Stays null until set, so check it before iterating.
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
     * Top level of the tree: id and name as text, plus the nested city list.
     */
    public static class InfoBean {

        private String id;
        private String name;
        /**
         * Null until set; guard it before walking down to the next level.
         */
        private List<CityBean> city;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public void setCity(List<CityBean> city) {
            this.city = city;
        }
    }

    /**
     * Middle level, reached through InfoBean.getCity, with its own list of AreaBean.
     */
    public static class CityBean {

        private String id;
        private String name;
        private List<AreaBean> area;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        public void setArea(List<AreaBean> area) {
            this.area = area;
        }
    }

    /**
     * Leaf level of the tree: only an id and a name, with no further list.
     */
    public static class AreaBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
