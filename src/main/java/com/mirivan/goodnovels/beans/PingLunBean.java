/*
 * Holds a parsed comment answer: status zt and the comment list. The answer's text has no field
 * here, so it is not kept. Each comment carries user name, text, time and picture as strings.
 */
package com.mirivan.goodnovels.beans;

import java.util.List;

/**
 * Comment list: {zt, text, info:{list:[{username, saytext, saytime, userpic}]}}.
 */
public class PingLunBean {

    /**
     * Status of the answer, with 1 as success in the checks shown elsewhere.
     */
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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String username;
            private String saytext;
            private String saytime;
            /**
             * The picture value is kept as received.
             */
            private String userpic;

            public String getUsername() {
                return username;
            }

            public String getSaytext() {
                return saytext;
            }

            public String getSaytime() {
                return saytime;
            }

            public String getUserpic() {
                return userpic;
            }
        }
    }
}
