/*
 * Extends BaseBean with one public info field that starts as a new FenLeiBean, separate from the
 * shared getBean instance.
 */
package com.mirivan.goodnovels.beans;

import com.torvatec.beans.BaseBean;

public class FenLeiHttpBean extends BaseBean {
	public FenLeiBean info = new FenLeiBean();
}
