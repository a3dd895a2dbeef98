/*
 * Models the reply behind the own home page. The outer object carries code and msg; info holds the
 * header (avatar, name, and fan, like and follow counts) plus one list of post rows. Each row has
 * a title, thumbnail, add time, link, an album of strings and a video flag. The same row shape
 * serves works, likes and favourites, so nothing in a row says which of the three it came from.
 */
package com.ixvera.weiwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The own home page: header counts and a page of works, likes or favourites.
 */
public class myHome_Bean implements Serializable {

    private int code;
    private String msg;
    /**
     * Info stays null until set, and every header value is read through it.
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
         * The avatar reference is held as a String.
         */
        private String user_avat;
        private String user_name;
        /**
         * The three header counts are kept as Strings, so parse them before arithmetic; "9" + "1"
         * as text is "91".
         */
        private String user_fans;
        private String user_likes;
        private String user_follows;
        /**
         * One list serves whichever tab was requested, and its rows carry no post id.
         */
        private List<ListBean> list;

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

        public String getUser_fans() {
            return user_fans;
        }

        public void setUser_fans(String user_fans) {
            this.user_fans = user_fans;
        }

        public String getUser_likes() {
            return user_likes;
        }

        public void setUser_likes(String user_likes) {
            this.user_likes = user_likes;
        }

        public String getUser_follows() {
            return user_follows;
        }

        public void setUser_follows(String user_follows) {
            this.user_follows = user_follows;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String video_title;
            private String video_thumb;
            /**
             * The add time is held as unparsed text, so sorting rows by it needs parsing first.
             */
            private String video_add_time;
            /**
             * The link is kept as a String and is the only locator a row has.
             */
            private String video_href;
            /**
             * The album entries stay null until set, so check them before reading the size.
             */
            private List<String> video_album;
            /**
             * The video flag is a String, so compare it as text, not as a boolean.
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
