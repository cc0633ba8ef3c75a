package com.mirivan.goodnovels.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.mirivan.goodnovels.R;

/**
 * A small modal "加载中…" dialog. The back key closes it; touches outside do not. dismiss() does
 * nothing when it is not showing.
 */
public class LoadingView extends Dialog {

    public LoadingView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
