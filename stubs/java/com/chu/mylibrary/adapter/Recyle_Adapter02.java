// Stand-in for the com.chu.mylibrary UI library (not served by any registry): written from this app's calls.
package com.chu.mylibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A text cell per string; the tapped cell's text takes the selected colour, the others the normal one. */
public class Recyle_Adapter02 extends LinSizeAdapter {
    public static final int ID_TEXT = 0x0C020001;

    public interface onRecyle02Listner {
        void click(int position);
    }

    private final List<String> list;
    private final int selectedColor, background;
    private int normalColor, selected = -1;
    private onRecyle02Listner listener;

    /** otherColor: text colour of the cells not selected (0 = not given, black). */
    public Recyle_Adapter02(Context context, List<String> list, int selectedColor, int background, int otherColor) {
        super(context);
        this.list = list;
        this.selectedColor = selectedColor;
        this.background = background;
        this.normalColor = otherColor;
    }

    public void setClick(onRecyle02Listner l) {
        listener = l;
    }

    /** Text colour of the cells not selected. */
    public void textcolor(int color) {
        normalColor = color;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView t = new TextView(parent.getContext());
        t.setId(ID_TEXT);
        t.setGravity(Gravity.CENTER);
        t.setBackgroundResource(background);
        return new RecyclerView.ViewHolder(t) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView t = (TextView) holder.itemView;
        fitHeight(t);
        t.setText(list.get(position));
        t.setTextColor(position == selected ? selectedColor : normalColor != 0 ? normalColor : Color.BLACK);
        t.setOnClickListener(v -> {
            int p = holder.getBindingAdapterPosition();
            selected = p;
            notifyDataSetChanged();
            if (listener != null) listener.click(p);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
