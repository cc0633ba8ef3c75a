package com.torvatec.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A "加载中…" progress dialog; cancel() closes it.
 */
public class ProgressDialogMy extends ProgressDialog {

	public ProgressDialogMy(Context context) {
		super(context);
		setMessage("加载中…");
	}

	public void showpop(boolean cancelable) {
		setCancelable(cancelable);
		show();
	}
}
