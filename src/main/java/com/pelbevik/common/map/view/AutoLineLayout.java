/*
 * Lays out child views left to right and starts a new row when the next child would pass the right
 * padding edge. onMeasure measures every visible child, stores the row step in lineHeight and
 * sizes the container. onLayout then repeats the same wrapping walk with the measured sizes and
 * that stored lineHeight, so it relies on a measure pass having run first. GONE children take no
 * space, and setSpacing changes the gaps and asks for a new pass.
 */
package com.pelbevik.common.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoLineLayout extends ViewGroup {

    private int horizontalSpacing = 2; // 子组件之间的水平间距
    private int verticalSpacing = 2; // 组件之间的垂直间距
    /**
     * Written by onMeasure and read by onLayout. It is the tallest child height plus
     * verticalSpacing seen across all rows, not just the current row, so every row advances by the
     * same step.
     */
    private int lineHeight; // 行高

    public AutoLineLayout(Context context) {
        super(context);
    }

    public AutoLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes vertical spacing first; requestLayout makes the new gaps apply on the next measure and
     * layout pass.
     */
    public void setSpacing(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Limit for a child's right edge. When the view gets its measured width, this equals
        // maxWidth plus left padding, the same bound the wrap test in onMeasure uses.
        final int width = r - l - getPaddingRight();
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                if ((xpos + childWidth) > width) {
                    xpos = getPaddingLeft();
                    ypos += lineHeight;
                }
                child.layout(xpos, ypos, xpos + childWidth, ypos + childHeight);
                xpos += childWidth + horizontalSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if(MeasureSpec.getMode(heightMeasureSpec)==MeasureSpec.AT_MOST){
        	childHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        
        lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                		childHeightSpec);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // Example: maxWidth 100, no padding, spacing 2, three 40x20 children. lineHeight
                // becomes 22 and the first two children sit at x 0 and 42. The third would end at
                // 124, so it wraps to x 0, y 22, and an UNSPECIFIED height gives 44.
                lineHeight = Math.max(lineHeight, childHeight + verticalSpacing);
                if ((xpos + childWidth) > maxWidth + getPaddingLeft()) {
                    xpos = getPaddingLeft();
                    ypos += lineHeight;
                }
                xpos += childWidth + horizontalSpacing;
            }
        }
        
        // EXACTLY keeps the spec height minus padding, UNSPECIFIED uses the content bottom, and
        // AT_MOST takes the smaller of the two. The width is always the spec size.
        int allHeight = maxHeight;
        if(MeasureSpec.getMode(heightMeasureSpec)==MeasureSpec.UNSPECIFIED){
        	allHeight = ypos + lineHeight;
        } else if(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST){
        	allHeight = ypos + lineHeight < maxHeight ?  ypos + lineHeight : maxHeight;
        }
        
        allHeight += 5;
        setMeasuredDimension(maxWidth + getPaddingLeft() + getPaddingRight(), allHeight);
    }
}
