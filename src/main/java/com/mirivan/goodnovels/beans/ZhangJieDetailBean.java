/*
 * Mutable data holder with the same zt, text and info layout as BookDetailBean, where info carries
 * ten fields of one item; like BookDetailBean, neither class implements Serializable.
 */
package com.mirivan.goodnovels.beans;

public class ZhangJieDetailBean {



    /**
     * Reads 0 if never set.
     */
    private int zt;
    private String text;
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
     * Static nested, so it can be created alone and then passed to setInfo, which stores the
     * reference as is.
     */
    public static class InfoBean {

        private String zjid;
        private String zjtitle;
        private String nzjid;
        /**
         * fzjid is an int while nzjid and zjid are Strings, so values moved between them need
         * conversion; an unset fzjid reads 0 while an unset nzjid reads null.
         */
        private int fzjid;
        private String zjclassid;
        private String bclassid;
        /**
         * bid and bclassid are Strings, matching the same-named fields in BookDetailBean.InfoBean,
         * so they can be copied across without conversion.
         */
        private String bid;
        private String sjfavaid;
        private String sqfavaid;
        /**
         * newstext is a plain String with no length limit or processing here; it stays null until
         * setNewstext runs.
         */
        private String newstext;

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

        public String getNzjid() {
            return nzjid;
        }

        public void setNzjid(String nzjid) {
            this.nzjid = nzjid;
        }

        public int getFzjid() {
            return fzjid;
        }

        public void setFzjid(int fzjid) {
            this.fzjid = fzjid;
        }

        public String getZjclassid() {
            return zjclassid;
        }

        public void setZjclassid(String zjclassid) {
            this.zjclassid = zjclassid;
        }

        public String getBclassid() {
            return bclassid;
        }

        public void setBclassid(String bclassid) {
            this.bclassid = bclassid;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public String getSjfavaid() {
            return sjfavaid;
        }

        public void setSjfavaid(String sjfavaid) {
            this.sjfavaid = sjfavaid;
        }

        public String getSqfavaid() {
            return sqfavaid;
        }

        public void setSqfavaid(String sqfavaid) {
            this.sqfavaid = sqfavaid;
        }

        public String getNewstext() {
            return newstext;
        }

        public void setNewstext(String newstext) {
            this.newstext = newstext;
        }
    }
}
