/*
 * Holds the parsed category list. Only info has a field, so the zt and text of the answer are not
 * kept. Each category is a ListBean of three strings read through getters.
 */
package com.mirivan.goodnovels.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Category list: {zt, text, info:{list:[{bclassid, classname, num}]}}. ListBean travels in an Intent,
 * so it is Serializable.
 */
public class DifferenceType {

    /**
     * Null when the answer has no info object; callers must check before calling getList.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private String bclassid;
            private String classname;
            /**
             * The count is kept as the string it arrives as; callers parse it if they need a
             * number.
             */
            private String num;

            public String getBclassid() {
                return bclassid;
            }

            public String getClassname() {
                return classname;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
