/*
 * Lays out every visible child inside a single box whose position and size are percentages of this
 * view's own size; by default the box is the whole view. onMeasure takes whatever size the parent
 * gives and measures each child at most as large as the box. onLayout then centres each child
 * within that box, so children overlap rather than stack.
 */
package com.elletor.videocall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PercentFrameLayout extends ViewGroup {
    private int percentWidth;
    private int percentHeight;
    private int percentLeft;
    private int percentTop;

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        percentLeft = 0;
        percentTop = 0;
        percentWidth = 100;
        percentHeight = 100;
    }

    /**
     * Values are whole percents. This method requests no new pass, so they apply from the next
     * measure and layout.
     */
    public void setPercents(int pleft, int ptop, int width, int height) {
        this.percentLeft = pleft;
        this.percentTop = ptop;
        this.percentWidth = width;
        this.percentHeight = height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int layoutWidth = r - l;
        int layoutHeight = b - t;
        // With width 1080 and percents (50, 0, 50, 100), the box starts at 540 and is 540 wide.
        // Integer division truncates. Children are placed relative to this view, not its parent.
        int childWidth = layoutWidth * percentWidth / 100;
        int childHeight = layoutHeight * percentHeight / 100;
        int pleft = layoutWidth * percentLeft / 100;
        int ptop = layoutHeight * percentTop / 100;
        for (int index = 0; index < getChildCount(); ++index) {
            View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                // With a box starting at 540 that is 540 wide and a child measured 400 wide, left
                // = 540 + (540 − 400) / 2 = 610.
                int left = pleft + (childWidth - width) / 2;
                int top = ptop + (childHeight - height) / 2;
                child.layout(left, top, left + width, top + height);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the parent's offered size in EXACTLY and AT_MOST modes, so this
        // view takes all the space it is offered.
        int defaultWidth = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
        int defaultHeight = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(defaultWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY));
        // AT_MOST lets a child be smaller than the box, which leaves room for onLayout to centre
        // it.
        int childWidth = MeasureSpec.makeMeasureSpec(
                defaultWidth * percentWidth / 100, MeasureSpec.AT_MOST);
        int childHeight = MeasureSpec.makeMeasureSpec(
                defaultHeight * percentHeight / 100, MeasureSpec.AT_MOST);
        for (int index = 0; index < getChildCount(); ++index) {
            View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                child.measure(childWidth, childHeight);
            }
        }
    }

    // Never delay the press state of our children.
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
