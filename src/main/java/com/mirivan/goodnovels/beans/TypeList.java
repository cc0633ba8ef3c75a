/*
 * Holds one page of books for a class and type: status zt, the total count num, and the books. The
 * text field of the answer is not kept. WenZhangAdapter02 binds these items; they are Serializable
 * so one can be put in an Intent extra.
 */
package com.mirivan.goodnovels.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Book list of one class and type: {zt, text, info:{num, list:[...]}}, items shaped like
 * BookCase.InfoBean.ListBean. ListBean travels in an Intent, so it is Serializable.
 */
public class TypeList {

    /**
     * Status of the answer; 1 means success in the checks shown elsewhere.
     */
    private int zt;
    /**
     * Null when the answer has no info object, so check it before calling getList.
     */
    private InfoBean info;

    public int getZt() {
        return zt;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * Total count as a string, not the size of list; a page may hold fewer items.
         */
        private String num;
        private List<ListBean> list;

        public String getNum() {
            return num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            /**
             * Book id and class id are strings and are passed on as received.
             */
            private String bid;
            private String bclassid;
            private String btitle;
            /**
             * Cover path; WenZhangAdapter02 passes it through DataServer.gethttps and shows
             * pic_book when it is empty.
             */
            private String titlepic;
            private String smalltext;
            private String writer;
            private String status;
            private String classname;
            private String uptext;
            /**
             * Every numeric-looking value here is a string, so callers must parse it before doing
             * arithmetic.
             */
            private String onclick;
            private String number;
            private String uptime;

            public String getBid() {
                return bid;
            }

            public String getBclassid() {
                return bclassid;
            }

            public String getBtitle() {
                return btitle;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getSmalltext() {
                return smalltext;
            }

            public String getWriter() {
                return writer;
            }

            public String getStatus() {
                return status;
            }

            public String getClassname() {
                return classname;
            }

            public String getUptext() {
                return uptext;
            }

            public String getOnclick() {
                return onclick;
            }

            public String getNumber() {
                return number;
            }

            public String getUptime() {
                return uptime;
            }
        }
    }
}
