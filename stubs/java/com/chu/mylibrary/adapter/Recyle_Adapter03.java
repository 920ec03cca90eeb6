// Stand-in for the com.chu.mylibrary UI library (not served by any registry): written from this app's calls.
package com.chu.mylibrary.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Enity.Recyle01;

import java.util.List;

/** A cell per Recyle01: its picture above its label, on the given background drawable. */
public class Recyle_Adapter03 extends LinSizeAdapter {
    public static final int ID_IMG = 0x0C030001, ID_T1 = 0x0C030002;

    public interface onRecyle01Listner {
        void click(int position);

        void longclick();

        void checkclick(boolean checked, int position);
    }

    private List<Recyle01> list;
    private final int background;
    private onRecyle01Listner listener;

    /** flag: kept for the caller's signature, no effect on the cells. */
    public Recyle_Adapter03(Context context, List<Recyle01> list, boolean flag, int background) {
        super(context);
        this.list = list;
        this.background = background;
    }

    public void setClick(onRecyle01Listner l) {
        listener = l;
    }

    /** Reloads the cells from list (the flags change nothing else). */
    public void setData(List<Recyle01> list, boolean flag1, boolean flag2) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        LinearLayout cell = new LinearLayout(c);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setBackgroundResource(background);
        ImageView img = new ImageView(c);
        img.setId(ID_IMG);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cell.addView(img, new LinearLayout.LayoutParams(-1, 0, 1f));
        TextView t1 = new TextView(c);
        t1.setId(ID_T1);
        t1.setGravity(Gravity.CENTER);
        cell.addView(t1, new LinearLayout.LayoutParams(-1, -2));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View cell = holder.itemView;
        Recyle01 item = list.get(position);
        fitHeight(cell);
        ((ImageView) cell.findViewById(ID_IMG)).setImageResource(item.getImg());
        ((TextView) cell.findViewById(ID_T1)).setText(item.getT1());
        cell.setOnClickListener(v -> {
            if (listener != null) listener.click(holder.getBindingAdapterPosition());
        });
        cell.setOnLongClickListener(v -> {
            if (listener != null) listener.longclick();
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
