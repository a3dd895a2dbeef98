/*
 * Carries a reply whose info object wraps one list of posts. Each post has user_avat, a user name,
 * a title, a thumbnail, a video_href, a picture list and an is_video flag, all strings or lists of
 * strings. Reaching the posts takes two steps, getInfo and then getList, and either result can be
 * null.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of favourite teaching posts.
 */
public class PeiXue_Bean implements Serializable {

    private int code;
    private String msg;
    /**
     * Null until set, so check it before calling getList.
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
         * The only field of info; null until set, so guard it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One post. Unlike VideoList_Bean.InfoBean, it has no video_id, user_id, counts or viewer
         * flags, so it carries nothing that identifies the post or its author.
         */
        public static class ListBean {

            private String user_avat;
            private String user_name;
            private String video_title;
            private String video_thumb;
            private String video_href;
            /**
             * Picture list; null until set, so guard it before size() or get().
             */
            private List<String> video_album;
            /**
             * Flag kept as a string; its values are not defined in this class.
             */
            private String is_video;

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

            public String getVideo_title() {
                return video_title;
            }

            public void setVideo_title(String video_title) {
                this.video_title = video_title;
            }

            public String getVideo_thumb() {
                return video_thumb;
            }

            public void setVideo_thumb(String video_thumb) {
                this.video_thumb = video_thumb;
            }

            public String getVideo_href() {
                return video_href;
            }

            public void setVideo_href(String video_href) {
                this.video_href = video_href;
            }

            public List<String> getVideo_album() {
                return video_album;
            }

            public void setVideo_album(List<String> video_album) {
                this.video_album = video_album;
            }

            public String getIs_video() {
                return is_video;
            }

            public void setIs_video(String is_video) {
                this.is_video = is_video;
            }
        }
    }
}
