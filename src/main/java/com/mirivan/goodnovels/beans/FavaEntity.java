/*
 * Holds a parsed favourites answer: status zt, message text and the list of saved entries. Every
 * field is read through getters only, and the entries keep their strings as received.
 */
package com.mirivan.goodnovels.beans;

import java.util.List;

/**
 * Favourites list: {zt, text, info:{list:[{title, titlepic, classid, sid, newstime}]}}.
 */
public class FavaEntity {

    /**
     * Status of the answer; the other screens in this code treat 1 as success.
     */
    private int zt;
    private String text;
    /**
     * Null when the answer has no info object.
     */
    private InfoBean info;

    public int getZt() {
        return zt;
    }

    public String getText() {
        return text;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String title;
            private String titlepic;
            /**
             * Both ids are kept as strings and are handed on as received.
             */
            private String classid;
            private String sid;
            /**
             * The time is kept as the string sent, with no parsing.
             */
            private String newstime;

            public String getTitle() {
                return title;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getClassid() {
                return classid;
            }

            public String getSid() {
                return sid;
            }

            public String getNewstime() {
                return newstime;
            }
        }
    }
}
