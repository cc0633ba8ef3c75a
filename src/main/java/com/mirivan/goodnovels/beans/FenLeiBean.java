/*
 * Holds one process-wide FenLeiBean, created lazily by getBean on first use and replaceable
 * through setBean; each instance carries num, pagenum and a list of FLBean entries.
 */
package com.mirivan.goodnovels.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FenLeiBean implements Serializable {
	private static FenLeiBean bean = null;

	public static FenLeiBean getBean() {
		if (null == bean) {
			bean = new FenLeiBean();
			return bean;
		} else {
			return bean;
		}

	}

	/**
	 * Accepts null too; the next getBean call then creates a fresh empty instance.
	 */
	public static void setBean(FenLeiBean beans) {
		bean = beans;
	}

	public String num;
	public String pagenum;
	/**
	 * Starts as an empty list, not null, unless reassigned.
	 */
	public List<FLBean> list = new ArrayList<FLBean>();

	public static class FLBean implements Serializable {
		public String classid;
		public String classname;
		public String bclassid;
		public String classimg;
		public String intro;
		/**
		 * Defaults to "1" unless overwritten.
		 */
		public String islast = "1";
		public String getClassid() {
			return classid;
		}

		public void setClassid(String classid) {
			this.classid = classid;
		}

		public FLBean() {
		}

		public FLBean(String id, String namestr) {
			classid = id;
			classname = namestr;
		}
	}
}
