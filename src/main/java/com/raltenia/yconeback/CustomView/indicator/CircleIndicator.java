/*
 * Dot-row page marker sized from its dot count: setState stores the count and the marked index,
 * onMeasure derives the size from them plus padding, and onDraw paints the dots left to right.
 */
package com.raltenia.yconeback.CustomView.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A row of dots, one per banner picture; the current one is drawn solid white, the others faded. */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius, gap;
    private int count, current;

    public CircleIndicator(Context context) {
        super(context);
        float dp = context.getResources().getDisplayMetrics().density;
        radius = 4 * dp;
        gap = 8 * dp;
    }

    /** Sets the number of dots and the marked one. */
    public void setState(int count, int current) {
        // Only a new count changes the measured width, so layout is requested just then; a new
        // marked index needs only a redraw.
        boolean resize = count != this.count;
        this.count = count;
        this.current = current;
        if (resize) requestLayout();
        invalidate();
    }

    public int getCurrent() {
        return current;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three dots at radius 4 dp and gap 8 dp need 3 * 8 + 2 * 8 = 40 dp; Math.max keeps zero
        // dots at zero width.
        int w = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas c) {
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            c.drawCircle(getPaddingLeft() + radius + i * (2 * radius + gap), cy, radius, paint);
        }
    }
}
