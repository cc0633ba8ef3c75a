/*
 * Serializable holder of six public String values and a list of TQBean entries, each with ten
 * public String fields.
 */
package com.mirivan.goodnovels.beans;

import java.io.Serializable;
import java.util.List;

public class TianQiDataBean implements Serializable {

		public String wendu;
		public String ganmao;
		public String pm25;
		public String quality;
		public String shidu;
		public String pm10;

		/**
		 * Null until assigned; no list is created here.
		 */
		public List<TQBean> forecast;

		public static class TQBean implements Serializable{

			public String low;
			public String sunset;
			public String date;
			public String fl;
			public String type;
			public String fx;
			public String sunrise;
			public String high;
			public String aqi;
			public String notice;
		}

}
