/*
 * Mutable data holder with the same top-level shape as BookCase (int zt, String text, InfoBean
 * info), but here the InfoBean holds one item's fields plus a list of ListBean rows with three
 * String fields each. Unlike BookCase, none of these classes implements Serializable, so passing
 * one to ObjectOutputStream throws NotSerializableException.
 */
package com.mirivan.goodnovels.beans;

import java.util.List;

public class BookDetailBean {



    /**
     * Reads 0 when never set.
     */
    private int zt;
    private String text;
    /**
     * Null until setInfo runs; getInfo returns that same object, so edits made through it change
     * this one.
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
     * Static nested, so it can be built on its own and later passed to setInfo.
     */
    public static class InfoBean {

        /**
         * All String fields below stay null until set; nothing is trimmed or checked.
         */
        private String bid;
        private String btitle;
        private String titlepic;
        private String writer;
        private String smalltext;
        private String uptime;
        private String onclick;
        private String bclassid;
        private String classname;
        private String uptext;
        /**
         * status is a free String; no allowed values are checked here.
         */
        private String status;
        private String number;
        /**
         * pjfen and favaid are int here, while BookCase.InfoBean.ListBean keeps favaid as a
         * String, so code moving values between the two must convert; both ints read 0 when unset.
         */
        private int pjfen;
        private int favaid;
        /**
         * Null until setList runs; the reference is stored and returned without copying.
         */
        private List<ListBean> list;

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

        public String getSmalltext() {
            return smalltext;
        }

        public void setSmalltext(String smalltext) {
            this.smalltext = smalltext;
        }

        public String getUptime() {
            return uptime;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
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

        public int getPjfen() {
            return pjfen;
        }

        public void setPjfen(int pjfen) {
            this.pjfen = pjfen;
        }

        public int getFavaid() {
            return favaid;
        }

        /**
         * Stores the int as given; no range is enforced, so negative values are kept.
         */
        public void setFavaid(int favaid) {
            this.favaid = favaid;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Carries only zjid, zjtitle and zjclassid, the same three String fields that BookCase's
         * ListBean also has, so values can be copied across without conversion.
         */
        public static class ListBean {

            private String zjid;
            private String zjtitle;
            private String zjclassid;

            public String getZjid() {
                return zjid;
            }

            public void setZjid(String zjid) {
                this.zjid = zjid;
            }

            public String getZjtitle() {
                return zjtitle;
            }

            public void setZjtitle(String zjtitle) {
                this.zjtitle = zjtitle;
            }

            public String getZjclassid() {
                return zjclassid;
            }

            public void setZjclassid(String zjclassid) {
                this.zjclassid = zjclassid;
            }
        }
    }
}
