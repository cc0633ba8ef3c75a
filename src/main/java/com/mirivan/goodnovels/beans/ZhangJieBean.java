/*
 * Holds a parsed chapter list: the book title and, per chapter, its ids and title.
 * WenZhangAdapter03 shows zjtitle for each row.
 */
package com.mirivan.goodnovels.beans;

import java.util.List;

/**
 * Chapter list of a book: {zt, text, info:{btitle, list:[{zjid, zjclassid, zjtitle}]}}.
 */
public class ZhangJieBean {

    private int zt;
    /**
     * Null when the answer has no info object.
     */
    private InfoBean info;

    public int getZt() {
        return zt;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String btitle;
        private List<ListBean> list;

        public String getBtitle() {
            return btitle;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * The chapter id and the class id are strings, passed on as received.
             */
            private String zjid;
            private String zjclassid;
            private String zjtitle;

            public String getZjid() {
                return zjid;
            }

            public String getZjclassid() {
                return zjclassid;
            }

            public String getZjtitle() {
                return zjtitle;
            }
        }
    }
}
