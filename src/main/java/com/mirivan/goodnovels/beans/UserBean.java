/*
 * Holds a parsed login answer: status zt and the user's details. The answer's text is not kept.
 * Every detail is a string read through a getter.
 */
package com.mirivan.goodnovels.beans;

/**
 * Login answer: {zt, text, info:{userid, username, truename, rnd, groupname, userpic, pid, integral}}.
 */
public class UserBean {

    /**
     * Status of the answer; 1 means success in the checks shown elsewhere.
     */
    private int zt;
    /**
     * Null when the answer has no info object, so check it before reading the details.
     */
    private InfoBean info;

    public int getZt() {
        return zt;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String userid;
        private String username;
        private String truename;
        /**
         * Kept as received.
         */
        private String rnd;
        private String groupname;
        /**
         * The picture value as sent; UserInfoActivity stores its own copy under "userpic" after
         * DataServer.gethttps.
         */
        private String userpic;
        private String pid;
        /**
         * A string even though it looks numeric.
         */
        private String integral;

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getTruename() {
            return truename;
        }

        public String getRnd() {
            return rnd;
        }

        public String getGroupname() {
            return groupname;
        }

        public String getUserpic() {
            return userpic;
        }

        public String getPid() {
            return pid;
        }

        public String getIntegral() {
            return integral;
        }
    }
}
