/*
 * Serializable data holder grouping an int array, a string array, two strings and an UpdateInfo.
 */
package com.torvatec.beans;

import com.torvatec.download.UpdateInfo;

import java.io.Serializable;

public class SzBean implements Serializable {
	
	public  int  [] arr;
	public String [] msg;
	public String gg;
	public String time;
	public UpdateInfo info;

}
