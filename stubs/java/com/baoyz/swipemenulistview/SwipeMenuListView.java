// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview): only the members this app calls.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * ListView whose rows slide left to show a menu of buttons built by the SwipeMenuCreator. A left
 * swipe or fling opens a row; a right swipe, or a touch anywhere but on the open menu, closes it.
 * A tapped button reports (position, menu, index) and closes the row unless the listener returns
 * true. Row clicks go to the ListView's OnItemClickListener as usual.
 */
public class SwipeMenuListView extends ListView {

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final VelocityTracker mVelocityTracker = VelocityTracker.obtain();
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private SwipeRow mOpenRow;
    private SwipeRow mTouchRow;
    private float mDownX;
    private float mDownY;
    private int mDownScrollX;
    private boolean mSwiping;
    private boolean mScrolling;
    private boolean mSwallow;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void closeOpenRow() {
        if (mOpenRow != null) {
            // The open row jumps shut at once here, while the library's SwipeMenuListView closes a
            // row with a smooth, animated scroll.
            mOpenRow.scrollTo(0, 0);
            mOpenRow = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mSwiping = false;
            mScrolling = false;
            mDownX = ev.getX();
            mDownY = ev.getY();
            View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
            mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
            // A touch anywhere but on the open row's menu only closes that row.
            mSwallow = mOpenRow != null
                    && (mOpenRow != mTouchRow || mDownX < mOpenRow.getRight() - mOpenRow.getScrollX());
            if (mSwallow) {
                closeOpenRow();
                return true;
            }
            mDownScrollX = mTouchRow == null ? 0 : mTouchRow.getScrollX();
            mVelocityTracker.clear();
        }
        if (mSwallow) {
            return true;
        }
        mVelocityTracker.addMovement(ev);
        if (action == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            if (!mSwiping && !mScrolling && mTouchRow != null && mTouchRow.mMenuWidth > 0
                    && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                mSwiping = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // The list and the row stop their press, click and scroll handling.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            } else if (!mSwiping && Math.abs(dy) > mTouchSlop) {
                mScrolling = true;
            }
            if (mSwiping) {
                int scrollX = Math.max(0, Math.min(mTouchRow.mMenuWidth, mDownScrollX - (int) dx));
                mTouchRow.scrollTo(scrollX, 0);
                return true;
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mSwiping) {
            mVelocityTracker.computeCurrentVelocity(1000);
            float velocityX = mVelocityTracker.getXVelocity();
            boolean open = velocityX < -mMinFlingVelocity
                    || (velocityX <= mMinFlingVelocity && mTouchRow.getScrollX() > mTouchRow.mMenuWidth / 2);
            // The row snaps straight to fully open or fully closed with scrollTo, while the
            // library finishes this step with an animated scroll instead.
            mTouchRow.scrollTo(open ? mTouchRow.mMenuWidth : 0, 0);
            mOpenRow = open ? mTouchRow : null;
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Wraps the caller's adapter: each row is a SwipeRow holding the caller's view. */
    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = (SwipeRow) convertView;
            if (row == null) {
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeRow(getContext(), menu);
            }
            // A row bound again (new data or recycled) starts closed.
            if (row == mOpenRow) {
                mOpenRow = null;
            }
            row.scrollTo(0, 0);
            row.mPosition = position;
            View content = mAdapter.getView(position, row.mContent, parent);
            if (content != row.mContent) {
                if (row.mContent != null) {
                    row.removeView(row.mContent);
                }
                row.mContent = content;
                row.addView(content, 0);
            }
            return row;
        }
    }

    /** [content | menu buttons]; scrolled right by up to the menu width to show the buttons. */
    private class SwipeRow extends ViewGroup {

        final SwipeMenu mMenu;
        int mMenuWidth;
        int mPosition;
        View mContent;

        SwipeRow(Context context, SwipeMenu menu) {
            super(context);
            mMenu = menu;
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(context);
                button.setBackground(item.mBackground);
                button.setText(item.mTitle);
                button.setTextColor(item.mTitleColor);
                button.setTextSize(item.mTitleSize);
                button.setGravity(Gravity.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener == null
                                || !mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index)) {
                            closeOpenRow();
                        }
                    }
                });
                addView(button, new LayoutParams(item.mWidth, LayoutParams.MATCH_PARENT));
                mMenuWidth += item.mWidth;
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            mContent.measure(widthMeasureSpec,
                    getChildMeasureSpec(heightMeasureSpec, 0, mContent.getLayoutParams().height));
            int height = mContent.getMeasuredHeight();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mContent) {
                    child.measure(MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                }
            }
            setMeasuredDimension(mContent.getMeasuredWidth(), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int x = r - l;
            mContent.layout(0, 0, x, b - t);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mContent) {
                    child.layout(x, 0, x + child.getMeasuredWidth(), b - t);
                    x += child.getMeasuredWidth();
                }
            }
        }
    }
}
