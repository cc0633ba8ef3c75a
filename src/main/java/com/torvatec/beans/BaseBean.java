package com.torvatec.beans;

import java.io.Serializable;

/**
 * The status every answer carries: zt == 1 is success, text is the message for the user.
 */
public class BaseBean implements Serializable {
	public int zt;
	public String text;
}
