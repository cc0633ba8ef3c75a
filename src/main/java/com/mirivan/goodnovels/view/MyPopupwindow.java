/*
 * Builds a new popup on each call, holding a centred white message on a translucent black
 * background, and drops it below the given view. Nothing is kept between calls.
 */
package com.mirivan.goodnovels.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The check-in popup shown under its anchor. A touch outside closes it.
 */
public class MyPopupwindow {

    public static void showPopupWindow(Context context, View anchor) {
        TextView textView = new TextView(context);
        // Converts 12dp to px by the display density and truncates it. At density 2.0 this gives
        // 24px top and bottom and 48px left and right.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        textView.setText("签到成功");
        PopupWindow popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }
}
