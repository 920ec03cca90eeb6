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

import com.chu.mylibrary.Enity.Chu_Recyle01;

import java.util.List;

/** A row per Chu_Recyle01: icon (none when 0), label t1, text t2 and arrow (img2, none when 0). */
public class Chu_Recyle_Adapter01 extends LinSizeAdapter {
    public static final int ID_IMG = 0x0C010001, ID_T1 = 0x0C010002, ID_T2 = 0x0C010003, ID_IMG2 = 0x0C010004;

    public interface onChu_Recyle01Listner {
        void click(int position);

        void checkclick(boolean checked, int position);

        void longclick();
    }

    public interface OnChu_Recyle01ImgListner02 {
        void click(int position, View view);
    }

    private List<Chu_Recyle01> list;
    private final int background;
    private int t1Color = 0xFF000000, t2Color = 0xFF888888;
    private onChu_Recyle01Listner listener;
    private OnChu_Recyle01ImgListner02 imgListener;

    /** flag: kept for the caller's signature, no effect on the rows. */
    public Chu_Recyle_Adapter01(Context context, List<Chu_Recyle01> list, boolean flag, int background) {
        super(context);
        this.list = list;
        this.background = background;
    }

    public void setClick(onChu_Recyle01Listner l) {
        listener = l;
    }

    public void setImgClick(OnChu_Recyle01ImgListner02 l) {
        imgListener = l;
    }

    /** Reloads the rows from list (the flags change nothing else). */
    public void setData(List<Chu_Recyle01> list, boolean flag1, boolean flag2) {
        this.list = list;
        notifyDataSetChanged();
    }

    /** Colours of the label (t1) and of the second text (t2). */
    public void textcolor(int c1, int c2) {
        t1Color = c1;
        t2Color = c2;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        float d = c.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundResource(background);
        row.setPadding((int) (12 * d), 0, (int) (12 * d), 0);
        int[] ids = {ID_IMG, ID_T1, ID_T2, ID_IMG2};
        for (int id : ids) {
            View v = id == ID_IMG || id == ID_IMG2 ? new ImageView(c) : new TextView(c);
            v.setId(id);
            LinearLayout.LayoutParams lp = v instanceof ImageView
                    ? new LinearLayout.LayoutParams((int) (24 * d), (int) (24 * d))
                    : new LinearLayout.LayoutParams(id == ID_T1 ? 0 : -2, -2, id == ID_T1 ? 1f : 0f);
            lp.leftMargin = id == ID_IMG ? 0 : (int) (8 * d);
            row.addView(v, lp);
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        Chu_Recyle01 item = list.get(position);
        fitHeight(row);
        ImageView icon = row.findViewById(ID_IMG), arrow = row.findViewById(ID_IMG2);
        icon.setVisibility(item.getImg() == 0 ? View.GONE : View.VISIBLE);
        if (item.getImg() != 0) icon.setImageResource(item.getImg());
        arrow.setVisibility(item.getImg2() == 0 ? View.GONE : View.VISIBLE);
        if (item.getImg2() != 0) arrow.setImageResource(item.getImg2());
        TextView t1 = row.findViewById(ID_T1), t2 = row.findViewById(ID_T2);
        t1.setText(item.getT1());
        t1.setTextColor(t1Color);
        t2.setText(item.getT2());
        t2.setTextColor(t2Color);
        row.setOnClickListener(v -> {
            if (listener != null) listener.click(holder.getBindingAdapterPosition());
        });
        row.setOnLongClickListener(v -> {
            if (listener != null) listener.longclick();
            return true;
        });
        icon.setOnClickListener(v -> {
            int p = holder.getBindingAdapterPosition();
            if (imgListener != null) imgListener.click(p, v);
            else if (listener != null) listener.click(p);
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
