/*
 * Rotating picture banner. setBannerData stores the list and shows its first item. A
 * self-rescheduling Runnable on the view's own message queue then advances the index every DELAY
 * ms and wraps at the end. Each step goes through show(), which updates the optional
 * CircleIndicator and the single full-size ImageView together. The timer runs only while the view
 * is attached and holds more than one item. Attach, detach and new data each cancel any pending
 * tick before deciding whether to post another.
 */
package com.raltenia.yconeback.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltenia.yconeback.CustomView.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/** Banner: shows one picture (Bitmap or drawable id) at a time and moves to the next every 3 s while attached. */
public class YBannerView extends FrameLayout {
    private static final long DELAY = 3000;
    private final ImageView image;
    private CircleIndicator indicator;
    private List<Object> data = new ArrayList<>();
    private int current;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (data.size() > 1) {
                // Wraps to the first item: with three items, index 2 becomes (2 + 1) % 3 = 0.
                current = (current + 1) % data.size();
                show();
                // Reschedules itself; once the list holds one item or none, no further tick is
                // posted and rotation stops.
                postDelayed(this, DELAY);
            }
        }
    };

    public YBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Adds the indicator at the bottom centre of the banner. */
    public void setIndicator(CircleIndicator ci) {
        if (indicator != null) removeView(indicator);
        indicator = ci;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(ci, lp);
        show();
    }

    public void setBannerData(List<Object> list) {
        // Keeps the caller's list itself; null becomes an empty list so show() and the tick never
        // see null.
        data = list == null ? new ArrayList<>() : list;
        current = 0;
        show();
        restart();
    }

    public int getCurrentItem() {
        return current;
    }

    private void show() {
        if (indicator != null) indicator.setState(data.size(), current);
        if (data.isEmpty()) {
            image.setImageDrawable(null);
            return;
        }
        Object o = data.get(current);
        if (o instanceof Bitmap) image.setImageBitmap((Bitmap) o);
        else if (o instanceof Integer) image.setImageResource((Integer) o);
    }

    private void restart() {
        removeCallbacks(tick);
        if (isAttachedToWindow() && data.size() > 1) postDelayed(tick, DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
