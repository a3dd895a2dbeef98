/*
 * Carries a list reply of posts that are either a video or a set of pictures: a status code, a
 * message and entries with ids, author, title, content, media, four counts and three viewer flags.
 * Every single value is a String, so counts need parsing before arithmetic and flags need string
 * comparison. HuoDongQX_Bean.ListBean repeats these fields and adds vote_num and rank.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of videos and picture posts with counts and the viewer's like, follow and favourite state.
 */
public class VideoList_Bean implements Serializable {

    private int code;
    private String msg;
    /**
     * Null until set, so check it before iterating or calling size().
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
     * One post as sent, with the viewer's own like, follow and favourite state alongside the
     * totals.
     */
    public static class InfoBean {

        /**
         * Both ids are text; compare them with equals, not ==.
         */
        private String video_id;
        private String user_id;
        private String user_name;
        private String user_avat;
        private String video_title;
        private String video_content;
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
        /**
         * The four counts are strings, so "9" + 1 in Java gives "91". To show a new total, parse,
         * add and store it back, e.g. Integer.parseInt("9") + 1 gives 10, stored as "10".
         */
        private String video_comments;
        private String video_likes;
        private String follow_num;
        private String video_favors;
        /**
         * The viewer's flags are strings, so equality must be tested with equals on a string;
         * comparing against an int does not compile, and equals with an Integer is always false.
         */
        private String is_like;
        private String is_follow;
        private String is_favor;

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_avat() {
            return user_avat;
        }

        public void setUser_avat(String user_avat) {
            this.user_avat = user_avat;
        }

        public String getVideo_title() {
            return video_title;
        }

        public void setVideo_title(String video_title) {
            this.video_title = video_title;
        }

        public String getVideo_content() {
            return video_content;
        }

        public void setVideo_content(String video_content) {
            this.video_content = video_content;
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

        public String getVideo_comments() {
            return video_comments;
        }

        public void setVideo_comments(String video_comments) {
            this.video_comments = video_comments;
        }

        public String getVideo_likes() {
            return video_likes;
        }

        public void setVideo_likes(String video_likes) {
            this.video_likes = video_likes;
        }

        public String getFollow_num() {
            return follow_num;
        }

        public void setFollow_num(String follow_num) {
            this.follow_num = follow_num;
        }

        public String getVideo_favors() {
            return video_favors;
        }

        public void setVideo_favors(String video_favors) {
            this.video_favors = video_favors;
        }

        public String getIs_like() {
            return is_like;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public String getIs_favor() {
            return is_favor;
        }

        public void setIs_favor(String is_favor) {
            this.is_favor = is_favor;
        }
    }
}
