/*
 * Mutable, Serializable data holder in three levels: a top object with an int zt, a String text
 * and an InfoBean; the InfoBean with num, pagenum and a list of ListBean rows; and each ListBean
 * with eighteen String fields. Nothing is validated or converted, and setters store exactly what
 * they are given.
 */
package com.mirivan.goodnovels.beans;

import java.io.Serializable;
import java.util.List;

/**
 * All three classes implement Serializable, so the whole tree can go through Java serialization as
 * long as the List set on InfoBean is itself serializable.
 */
public class BookCase implements Serializable {


    /**
     * An int field reads 0 when never set, so 0 cannot be told apart from a value that was never
     * assigned.
     */
    private int zt;
    /**
     * Free text with no length or null check.
     */
    private String text;
    /**
     * Null until setInfo is called, so callers reading getInfo().getList() must check both levels
     * for null.
     */
    private InfoBean info;

    public int getZt() {
        return zt;
    }

    public void setZt(int zt) {
        this.zt = zt;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * InfoBean is a static nested class, so it can be created without a BookCase instance and
     * attached later through setInfo.
     */
    public static class InfoBean implements Serializable {

        /**
         * num is kept as a String while pagenum is an int, so the two are read and compared
         * differently; pagenum reads 0 if never set.
         */
        private String num;
        private int pagenum;
        private List<ListBean> list;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public int getPagenum() {
            return pagenum;
        }

        public void setPagenum(int pagenum) {
            this.pagenum = pagenum;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing rows through it
         * changes this object; it is null until setList runs.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Keeps the caller's list reference, so later changes made to that list show up here.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One row; every field is a String, so any numeric use of a value needs parsing by the
         * caller, and unset fields stay null.
         */
        public static class ListBean implements Serializable {

            private String bid;
            private String btitle;
            private String titlepic;
            private String writer;
            private String uptime;
            private String favaid;
            private String smalltext;
            private String favatime;
            private String onclick;
            private String bclassid;
            private String classname;
            private String uptext;
            private String status;
            private String number;
            private String zjid;
            private String zjclassid;
            private String zjtitle;
            /**
             * rate is a String too, and no range or format is enforced on it here.
             */
            private String rate;

            public String getBid() {
                return bid;
            }

            public void setBid(String bid) {
                this.bid = bid;
            }

            public String getBtitle() {
                return btitle;
            }

            public void setBtitle(String btitle) {
                this.btitle = btitle;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public void setTitlepic(String titlepic) {
                this.titlepic = titlepic;
            }

            public String getWriter() {
                return writer;
            }

            public void setWriter(String writer) {
                this.writer = writer;
            }

            public String getUptime() {
                return uptime;
            }

            public void setUptime(String uptime) {
                this.uptime = uptime;
            }

            public String getFavaid() {
                return favaid;
            }

            public void setFavaid(String favaid) {
                this.favaid = favaid;
            }

            public String getSmalltext() {
                return smalltext;
            }

            public void setSmalltext(String smalltext) {
                this.smalltext = smalltext;
            }

            public String getFavatime() {
                return favatime;
            }

            public void setFavatime(String favatime) {
                this.favatime = favatime;
            }

            public String getOnclick() {
                return onclick;
            }

            public void setOnclick(String onclick) {
                this.onclick = onclick;
            }

            public String getBclassid() {
                return bclassid;
            }

            public void setBclassid(String bclassid) {
                this.bclassid = bclassid;
            }

            public String getClassname() {
                return classname;
            }

            public void setClassname(String classname) {
                this.classname = classname;
            }

            public String getUptext() {
                return uptext;
            }

            public void setUptext(String uptext) {
                this.uptext = uptext;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getZjid() {
                return zjid;
            }

            public void setZjid(String zjid) {
                this.zjid = zjid;
            }

            public String getZjclassid() {
                return zjclassid;
            }

            public void setZjclassid(String zjclassid) {
                this.zjclassid = zjclassid;
            }

            public String getZjtitle() {
                return zjtitle;
            }

            public void setZjtitle(String zjtitle) {
                this.zjtitle = zjtitle;
            }

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }
        }
    }
}
