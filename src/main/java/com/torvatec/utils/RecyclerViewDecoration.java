/*
 * Reserves a strip after each item through getItemOffsets and paints it in onDraw. The orientation
 * is compared with LinearLayoutManager.VERTICAL to choose bottom or right; any other value is
 * treated as horizontal.
 */
package com.torvatec.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of height px in color: under each item for VERTICAL, right of it for HORIZONTAL.
 */
public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {
	private int mOrientation;
	private int mHeight;
	private Paint mPaint;

	public RecyclerViewDecoration(Context context, int orientation, int height, int color) {
		mOrientation = orientation;
		mHeight = height;
		mPaint = new Paint();
		mPaint.setColor(color);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			// The offset makes room below every item, the last one included, so onDraw paints into
			// space that no item covers.
			outRect.set(0, 0, 0, mHeight);
		} else {
			outRect.set(0, 0, mHeight, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (mOrientation == LinearLayoutManager.VERTICAL) {
				// A child ending at 300 with a bottom margin of 8 and a height of 2 gets a line
				// from 308 to 310.
				int top = child.getBottom() + params.bottomMargin;
				c.drawRect(child.getLeft(), top, child.getRight(), top + mHeight, mPaint);
			} else {
				int left = child.getRight() + params.rightMargin;
				c.drawRect(left, child.getTop(), left + mHeight, child.getBottom(), mPaint);
			}
		}
	}
}
