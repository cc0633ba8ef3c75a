/*
 * Serializable holder with an int status, three Strings and a nested TianQiDataBean, all public.
 */
package com.mirivan.goodnovels.beans;

import java.io.Serializable;

public class TianQiBean implements Serializable {

	public int status;
	public String count;
	public String message;
	public String city;
	public TianQiDataBean data;
}
