/*
 * Turns a ViewPager's adapter into a row of equal-weight TextView tabs and draws an underline that
 * slides beneath them. setViewPager builds the tabs from the adapter's count and titles and
 * registers a page listener. onPageScrolled stores the scroll position and fraction for
 * dispatchDraw, and onPageSelected moves the selected index that updateTabs colours. Each style
 * setter stores its value and reruns updateTabs, so it can be called before or after setViewPager.
 * The tab count is read only when setViewPager runs.
 */
package com.mirivan.goodnovels.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One equal-width tab per page title of a ViewPager. Tapping a tab selects its page; the selected
 * tab takes the selected text colour and an indicator line under it follows the paging. Text size
 * is in sp, tab paddings in dp.
 */
public class PagerSlidingTabStrip_2 extends LinearLayout {

    /**
     * Read by the tab click listeners; tabs exist only after setViewPager has set it.
     */
    private ViewPager mPager;
    private int mTextColor = Color.BLACK;
    private int mSelectedTextColor = Color.BLACK;
    private int mTextSize = 14;
    /**
     * Stored in dp; updateTabs converts them to px each time it applies them.
     */
    private int mTabPaddingTop;
    private int mTabPaddingBottom;
    /**
     * Index of the tab drawn in the selected colour; onPageSelected sets it.
     */
    private int mSelected;
    /**
     * Page index at the left edge and the fraction (0 to 1) toward the next page, from the latest
     * onPageScrolled; dispatchDraw moves the underline between those two tabs by the fraction.
     */
    private int mScrollPosition;
    private float mScrollOffset;
    private final Paint mIndicatorPaint = new Paint();
    /**
     * 2dp in px, fixed at construction; updateTabs adds it to each tab's bottom padding so the
     * text does not sit under the line.
     */
    private final int mIndicatorHeight;

    public PagerSlidingTabStrip_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mIndicatorPaint.setColor(Color.BLACK);
        mIndicatorHeight = dp(2);
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        updateTabs();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        mSelectedTextColor = selectedTextColor;
        updateTabs();
    }

    public void setIndicatorColor(int indicatorColor) {
        mIndicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    public void setTextSize(int textSizeSp) {
        mTextSize = textSizeSp;
        updateTabs();
    }

    public void setTabPaddingTop(int paddingDp) {
        mTabPaddingTop = paddingDp;
        updateTabs();
    }

    public void setTabPaddingBottom(int paddingDp) {
        mTabPaddingBottom = paddingDp;
        updateTabs();
    }

    /**
     * The pager must already have its adapter. Each call removes the old tabs and builds new ones
     * from the adapter as it is now.
     */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Final copy of i for the click listener to capture.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly, so with 4 tabs each gets a quarter of
            // the width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Starts the colour and the underline at the pager's current page before any scroll event
        // arrives.
        mSelected = mScrollPosition = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Halfway from page 1 to page 2 arrives here as position 1 with offset 0.5.
                mScrollPosition = position;
                mScrollOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                mSelected = position;
                updateTabs();
            }
        });
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            // The bottom padding reserves the underline's height: a bottom padding of 8dp at
            // density 2 becomes 16 + 4 = 20px.
            tab.setPadding(0, dp(mTabPaddingTop), 0, dp(mTabPaddingBottom) + mIndicatorHeight);
            tab.setTextColor(i == mSelected ? mSelectedTextColor : mTextColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Covers a strip with no tabs yet, where position 0 is not below a count of 0.
        if (mScrollPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mScrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Slides both edges toward the next tab by the offset. Tab 1 at 100–200 and tab 2 at
        // 200–300 with offset 0.25 give a line from 125 to 225. The last tab has no next tab, so
        // its line stays put.
        if (mScrollOffset > 0 && mScrollPosition + 1 < getChildCount()) {
            View next = getChildAt(mScrollPosition + 1);
            left += (next.getLeft() - left) * mScrollOffset;
            right += (next.getRight() - right) * mScrollOffset;
        }
        // The line fills the bottom mIndicatorHeight pixels of the strip.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }

    private int dp(int value) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 2dp at density 1.5 gives
        // 3.0 → 3, and 3dp gives 4.5 + 0.5 → 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
