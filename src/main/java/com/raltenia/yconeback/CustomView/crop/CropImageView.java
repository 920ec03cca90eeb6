/*
 * Interactive crop editor. layoutImage fits the bitmap into the view as rectangle img at factor
 * scale and places the crop window win inside it. onDraw paints the picture, dims everything
 * outside win and adds the border, thirds and corner bitmaps. onTouchEvent picks a corner or the
 * window body on ACTION_DOWN and reshapes win on each move, all in view pixels. getCroppedImage
 * maps win back to bitmap pixels through img and scale. Rotation or a new view size reruns
 * layoutImage and resets the window, while a flip keeps it.
 */
package com.raltenia.yconeback.CustomView.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture scaled to fit the view (centred, aspect kept) with a crop window over it.
 * Dragging a corner resizes the window (the opposite corner stays put, the ratio is kept while
 * fixed); dragging inside it moves it. The window always stays inside the picture.
 * Guidelines (rule of thirds): 0 never, 1 only while the user drags, 2 always.
 */
public class CropImageView extends View {
    /**
     * mode holds the index of the corner being dragged, MOVE for a body drag or NONE when idle;
     * the corner index also selects coordinates in cx and cy.
     */
    private static final int NONE = -1, MOVE = 4; // 0..3 = corner TL, TR, BR, BL
    private final Paint bmpPaint = new Paint(Paint.FILTER_BITMAP_FLAG), dim = new Paint(),
            border = new Paint(), guide = new Paint();
    /**
     * img is where the scaled bitmap sits in the view, win is the crop window in view pixels, and
     * startWin is the window as it was at ACTION_DOWN.
     */
    private final RectF img = new RectF(), win = new RectF(), startWin = new RectF();
    private final float dp;
    private Bitmap bmp, corner;
    private float scale = 1f, ratio = 1f, downX, downY;
    private boolean fixed;
    private int guidelines, mode = NONE;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        dim.setColor(0x99000000);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(2 * dp);
        guide.setColor(0xAAFFFFFF);
        guide.setStrokeWidth(dp);
    }

    public void setImageBitmap(Bitmap b) {
        bmp = b;
        layoutImage();
    }

    public void setCropOverlayCornerBitmap(Bitmap b) {
        corner = b;
        invalidate();
    }

    /** 0 = no guidelines, 1 = shown while touching, 2 = always shown. */
    public void setGuidelines(int g) {
        guidelines = g;
        invalidate();
    }

    /** true locks the window to its current width:height ratio. */
    public void setFixedAspectRatio(boolean f) {
        fixed = f;
        // Enabling the lock captures the ratio of the current window, or of the bitmap when no
        // window exists yet; disabling leaves ratio as it was.
        if (f && !win.isEmpty()) ratio = win.width() / win.height();
        else if (f && bmp != null) ratio = bmp.getWidth() / (float) bmp.getHeight();
    }

    /** Sets the ratio x:y and resets the window to the largest centred window of that ratio. */
    public void setAspectRatio(int x, int y) {
        ratio = x / (float) y;
        ratioWindow();
        invalidate();
    }

    public void rotateImage(int degrees) {
        if (bmp == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // Rotation can swap width and height, so the picture is fitted again and the window reset.
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, false);
        layoutImage();
    }

    /** Flips the picture; the window keeps its place. */
    public void reverseImage(CropImageType.REVERSE_TYPE type) {
        if (bmp == null) return;
        Matrix m = new Matrix();
        if (type == CropImageType.REVERSE_TYPE.UP_DOWN) m.preScale(1, -1);
        else m.preScale(-1, 1);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, false);
        invalidate();
    }

    /** The picture's pixels under the window at the picture's resolution; null without a picture. */
    public Bitmap getCroppedImage() {
        if (bmp == null) return null;
        if (win.isEmpty()) return bmp;
        int bw = bmp.getWidth(), bh = bmp.getHeight();
        // View to bitmap pixels: subtract img's offset and divide by scale; clamping keeps the
        // rectangle inside the bitmap and at least one pixel wide and tall.
        int x0 = clampI(Math.round((win.left - img.left) / scale), 0, bw - 1);
        int y0 = clampI(Math.round((win.top - img.top) / scale), 0, bh - 1);
        int x1 = clampI(Math.round((win.right - img.left) / scale), x0 + 1, bw);
        int y1 = clampI(Math.round((win.bottom - img.top) / scale), y0 + 1, bh);
        return Bitmap.createBitmap(bmp, x0, y0, x1 - x0, y1 - y0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        int w = getWidth(), h = getHeight();
        if (bmp == null || w == 0 || h == 0) {
            img.setEmpty();
            win.setEmpty();
        } else {
            // Fit factor: a 1000x500 bitmap in a 500x500 view gives min(0.5, 1.0) = 0.5, so img
            // becomes (0, 125, 500, 375).
            scale = Math.min(w / (float) bmp.getWidth(), h / (float) bmp.getHeight());
            float iw = bmp.getWidth() * scale, ih = bmp.getHeight() * scale;
            img.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            if (fixed) ratioWindow();
            else win.set(img);
        }
        invalidate();
    }

    private void ratioWindow() {
        if (img.isEmpty()) return;
        // Largest window of the ratio inside img: for a 500x250 img and ratio 1, w = min(500, 250)
        // = 250 and h = 250.
        float w = Math.min(img.width(), img.height() * ratio), h = w / ratio;
        win.set(img.centerX() - w / 2, img.centerY() - h / 2, img.centerX() + w / 2, img.centerY() + h / 2);
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bmp == null || img.isEmpty()) return;
        c.drawBitmap(bmp, null, img, bmpPaint);
        // Four dim bands: top and bottom span img's full width, left and right only the window's
        // height, so no area is darkened twice.
        c.drawRect(img.left, img.top, img.right, win.top, dim);
        c.drawRect(img.left, win.bottom, img.right, img.bottom, dim);
        c.drawRect(img.left, win.top, win.left, win.bottom, dim);
        c.drawRect(win.right, win.top, img.right, win.bottom, dim);
        c.drawRect(win, border);
        if (guidelines == 2 || (guidelines == 1 && mode != NONE)) {
            for (int i = 1; i < 3; i++) {
                float x = win.left + win.width() * i / 3, y = win.top + win.height() * i / 3;
                c.drawLine(x, win.top, x, win.bottom, guide);
                c.drawLine(win.left, y, win.right, y, guide);
            }
        }
        if (corner != null) {
            for (int i = 0; i < 4; i++) {
                c.drawBitmap(corner, cx(win, i) - corner.getWidth() / 2f, cy(win, i) - corner.getHeight() / 2f, null);
            }
        }
    }

    private static float cx(RectF r, int i) { return i == 1 || i == 2 ? r.right : r.left; }

    private static float cy(RectF r, int i) { return i >= 2 ? r.bottom : r.top; }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (win.isEmpty()) return false;
                // A corner is grabbed within 24 dp, or within half the corner bitmap's width if
                // that is larger; the nearest qualifying corner wins, and a tie goes to the later
                // index.
                float reach = Math.max(24 * dp, corner == null ? 0 : corner.getWidth() / 2f), best = reach;
                mode = NONE;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(x - cx(win, i), y - cy(win, i));
                    if (d <= best) { best = d; mode = i; }
                }
                if (mode == NONE && win.contains(x, y)) mode = MOVE;
                // Returning false outside the window leaves the gesture unclaimed, and this view
                // then receives no moves for it.
                if (mode == NONE) return false;
                downX = x;
                downY = y;
                // Moves and resizes are computed from this snapshot plus the total finger offset,
                // not step by step, so rounding never accumulates.
                startWin.set(win);
                // Stops a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) move(x - downX, y - downY);
                else if (mode != NONE) resize(cx(startWin, mode) + x - downX, cy(startWin, mode) + y - downY);
                invalidate();
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                invalidate();
                return true;
        }
        return false;
    }

    private void move(float dx, float dy) {
        float l = clamp(startWin.left + dx, img.left, img.right - startWin.width());
        float t = clamp(startWin.top + dy, img.top, img.bottom - startWin.height());
        win.set(l, t, l + startWin.width(), t + startWin.height());
    }

    /** Moves the dragged corner to (px, py); the opposite corner of the window stays fixed. */
    private void resize(float px, float py) {
        // The anchor is the diagonally opposite corner: (mode + 2) % 4 maps 0 to 2 and 1 to 3.
        int o = (mode + 2) % 4;
        float ax = cx(startWin, o), ay = cy(startWin, o);
        // sx and sy are +1 when the dragged corner lies right of or below the anchor, -1
        // otherwise; availW and availH measure the room from the anchor to img's edge in that
        // direction.
        int sx = mode == 1 || mode == 2 ? 1 : -1, sy = mode >= 2 ? 1 : -1;
        float availW = sx > 0 ? img.right - ax : ax - img.left, availH = sy > 0 ? img.bottom - ay : ay - img.top;
        float min = 32 * dp;
        // Each side is at least 32 dp unless the room is smaller, since clamp lets the upper bound
        // win.
        float w = clamp(sx * (px - ax), min, availW), h = clamp(sy * (py - ay), min, availH);
        if (fixed) {
            // With ratio 2, w 100 and h 80: max(100, 160) = 160. With availW 300 and availH 100
            // the cap is min(300, 200) = 200, so w = 160 and h = 80.
            w = Math.min(Math.max(w, h * ratio), Math.min(availW, availH * ratio));
            h = w / ratio;
        }
        // min and max keep left under right and top above bottom whichever way the corner points.
        win.set(Math.min(ax, ax + sx * w), Math.min(ay, ay + sy * h), Math.max(ax, ax + sx * w), Math.max(ay, ay + sy * h));
    }

    private static float clamp(float v, float lo, float hi) { return Math.min(Math.max(v, lo), hi); }

    private static int clampI(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
}
