// Stand-in for the com.chu.mylibrary UI library (not served by any registry): written from this app's calls.
package com.chu.mylibrary.Utils01;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Spacing of width w between columns and h between rows, painted in the colour; the listed view types get none. */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int w, h;
    private final int[] skipTypes;

    public DefaultItemDecoration(int color, int w, int h, int... skipTypes) {
        paint.setColor(color);
        this.w = w;
        this.h = h;
        this.skipTypes = skipTypes;
    }

    private boolean skipped(RecyclerView parent, View v) {
        RecyclerView.ViewHolder vh = parent.getChildViewHolder(v);
        for (int t : skipTypes) if (vh != null && vh.getItemViewType() == t) return true;
        return false;
    }

    @Override
    public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == RecyclerView.NO_POSITION || skipped(parent, view)) {
            out.set(0, 0, 0, 0);
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int span = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int col = pos % span;
        out.set(col * w / span, pos >= span ? h : 0, w - (col + 1) * w / span, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect b = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (skipped(parent, v)) continue;
            parent.getDecoratedBoundsWithMargins(v, b);
            int l = v.getLeft(), t = v.getTop(), r = v.getRight(), bo = v.getBottom();
            c.drawRect(b.left, b.top, l, b.bottom, paint);
            c.drawRect(r, b.top, b.right, b.bottom, paint);
            c.drawRect(l, b.top, r, t, paint);
            c.drawRect(l, bo, r, b.bottom, paint);
        }
    }
}
