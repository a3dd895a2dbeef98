/*
 * Wraps a reply whose info is a list of post rows; each row gives an id, title, thumbnail, link,
 * an album of strings, a video flag and a comment count. Beside the list, the outer object carries
 * only code and msg, and no method derives or validates anything.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's posts that were commented on, with their comment counts.
 */
public class XX_PingLunBean implements Serializable {

    private int code;
    private String msg;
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
         * Unlike the like rows in XX_ZanBean, these rows carry the post id, kept as a String.
         */
        private String video_id;
        private String video_title;
        private String video_thumb;
        private String video_href;
        /**
         * The album entries are a list of Strings that stays null until set.
         */
        private List<String> video_album;
        /**
         * The video flag is a String, so any test against it is a string comparison, not a boolean
         * check.
         */
        private String is_video;
        /**
         * The comment count is a String, so parse it before comparing; as text, "9" sorts after
         * "10".
         */
        private String video_comments;

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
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

        public String getVideo_comments() {
            return video_comments;
        }

        public void setVideo_comments(String video_comments) {
            this.video_comments = video_comments;
        }
    }
}
