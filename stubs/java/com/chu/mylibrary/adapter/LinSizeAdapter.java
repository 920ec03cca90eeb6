// Stand-in for the com.chu.mylibrary UI library (not served by any registry): written from this app's calls.
package com.chu.mylibrary.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** What the list adapters share: full-width rows whose height set_linsize gives in dp. */
abstract class LinSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private int heightDp;

    LinSizeAdapter(Context context) {
        this.context = context;
    }

    /** Row height in dp. */
    public void set_linsize(int dp) {
        heightDp = dp;
        notifyDataSetChanged();
    }

    /** Full width, and the set height (wrap content until set_linsize is called). */
    void fitHeight(View row) {
        int h = heightDp > 0 ? Math.round(heightDp * context.getResources().getDisplayMetrics().density) : -2;
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, h));
    }
}
