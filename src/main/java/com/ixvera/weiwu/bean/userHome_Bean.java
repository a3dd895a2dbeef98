/*
 * Models the reply behind another user's profile. The outer object carries code and msg; info
 * holds the header (id, name, avatar, likes, fans and works count) and one list of work rows. Each
 * row has a title, thumbnail, add time, link, an album of strings and a video flag, the same shape
 * as the rows in myHome_Bean. A reader goes through getInfo, then getWorks, then an index, and
 * each step can be null.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Someone's profile: header counts and a page of their works.
 */
public class userHome_Bean implements Serializable {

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
         * The profile owner's id is kept as a String.
         */
        private String user_id;
        private String user_name;
        private String user_avat;
        /**
         * Likes, fans and works_num are Strings, so parse them before arithmetic; "30" + "5" as
         * text gives "305".
         */
        private String user_likes;
        private String fans;
        /**
         * The total works count is a separate value sent by the server, not the size of the works
         * list, which holds only one page.
         */
        private String works_num;
        /**
         * The works list stays null until set.
         */
        private List<WorksBean> works;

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

        public String getUser_likes() {
            return user_likes;
        }

        public void setUser_likes(String user_likes) {
            this.user_likes = user_likes;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getWorks_num() {
            return works_num;
        }

        public void setWorks_num(String works_num) {
            this.works_num = works_num;
        }

        public List<WorksBean> getWorks() {
            return works;
        }

        public void setWorks(List<WorksBean> works) {
            this.works = works;
        }

        /**
         * This is the row type for the works list, and its rows carry no post id.
         */
        public static class WorksBean {

            private String video_title;
            private String video_thumb;
            /**
             * The add time is held as unparsed text.
             */
            private String video_add_time;
            private String video_href;
            /**
             * The album entries stay null until set.
             */
            private List<String> video_album;
            /**
             * The video flag is a String, so compare it as text.
             */
            private String is_video;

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

            public String getVideo_add_time() {
                return video_add_time;
            }

            public void setVideo_add_time(String video_add_time) {
                this.video_add_time = video_add_time;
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
