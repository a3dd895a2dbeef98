/*
 * Wraps a reply whose info is a list of liked-post rows: title, thumbnail, link, an album of
 * strings, a video flag and a like count. The rows carry no post id, so the link is the only field
 * here that points back to a post.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's posts that were liked, with their like counts.
 */
public class XX_ZanBean implements Serializable {

    private int code;
    private String msg;
    /**
     * The list stays null until set.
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

        private String video_title;
        private String video_thumb;
        private String video_href;
        /**
         * The album list stays null until set, so check it before reading its size.
         */
        private List<String> video_album;
        /**
         * This is the same String flag as in the comment rows; compare it as text.
         */
        private String is_video;
        /**
         * The like count is a String; "100" must be parsed before it is added to another count,
         * because "100" + "1" as text gives "1001".
         */
        private String like_num;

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

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }
    }
}
