// Stand-in for AigeStudio's WheelPicker, re-packaged under the app's package with its listener obfuscated
// to b_2 (a/b/c: scrolled, selected, scroll state): a View that draws the visible items with the chosen one
// in the middle; dragging changes the chosen item and tells the listener's b on release.
package com.pelbevik.lflk.view.picket;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖排显示 visibleItemCount 项，中间一项为选中项；上下拖动换选中项，松手时通知监听
 */
public class WheelPicker extends View {

    /**
     * 选中项变化的监听，松手后选中项改变时调用 b(position)
     */
    public interface b_2 {
        /**
         * This stub never calls a or c, whereas the library calls them while the wheel scrolls and
         * when its scroll state changes.
         */
        void a(int position);

        void b(int position);

        void c(int position);
    }

    private List data = new ArrayList();
    private int selected;
    private int visibleItemCount = 5;
    private boolean curved;
    private int itemTextSize = 40;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private b_2 listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private int downItem;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public List getData() {
        return data;
    }

    /**
     * null 视为空列表；选中项超出新数据时退到最后一项
     */
    public void setData(List data) {
        // AigeStudio's setData throws NullPointerException for null instead.
        this.data = data == null ? new ArrayList() : data;
        selected = Math.max(0, Math.min(selected, this.data.size() - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    public int getSelectedItemPosition() {
        return selected;
    }

    public void setSelectedItemPosition(int position) {
        selected = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    /**
     * 选中 position 项；本替身没有滚动动画，animated 为真时也立即选中
     */
    public void a(int position, boolean animated) {
        setSelectedItemPosition(position);
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public void setVisibleItemCount(int count) {
        // Kept as given here, whereas the library rejects counts below 2 and raises an even count
        // by one so that one item sits in the middle.
        visibleItemCount = count;
        requestLayout();
    }

    public boolean isCurved() {
        return curved;
    }

    public void setCurved(boolean curved) {
        // Only stored here, and onDraw ignores it, whereas the library draws the items on a curved
        // wheel when it is set.
        this.curved = curved;
    }

    public int getItemTextSize() {
        return itemTextSize;
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        requestLayout();
    }

    public int getItemTextColor() {
        return itemTextColor;
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public int getSelectedItemTextColor() {
        return selectedItemTextColor;
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setOnWheelChangeListener(b_2 listener) {
        this.listener = listener;
    }

    private int itemHeight() {
        return Math.max(1, getHeight() / visibleItemCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(visibleItemCount * itemTextSize * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        paint.setTextSize(itemTextSize);
        for (int i = 0; i < visibleItemCount; i++) {
            int index = selected - visibleItemCount / 2 + i;
            if (index < 0 || index >= data.size()) continue;
            paint.setColor(index == selected ? selectedItemTextColor : itemTextColor);
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, h * i + (h + itemTextSize) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                setSelectedItemPosition(downItem - Math.round((event.getY() - downY) / itemHeight()));
                if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && selected != downItem) {
                    listener.b(selected);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
