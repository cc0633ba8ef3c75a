/*
 * A Handler subclass that only keeps the Context passed to its constructor and adds no message
 * handling of its own.
 */
package com.torvatec.adcycle;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	Context context = null;
	public CycleViewPagerHandler(Context context) {
		super();
		this.context = context;
	}
	
}
