// Stand-in for the com.chu.mylibrary UI library (not served by any registry): written from this app's calls.
package com.chu.mylibrary.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Enity.Chu_Recyle01;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A square cell per Chu_Recyle01 with its picture (from getPath) and a check box shown only in selection mode.
 * Long press enters selection mode with nothing checked.
 */
public class ChuImgs_Adapter01 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ID_IMG = 0x0C040001, ID_CHECK = 0x0C040002;

    public interface onChu_Recyle01Listner {
        void click(int position);

        void checkclick(boolean checked, int position);

        void longclick();
    }

    private final int checkDrawable;
    private List<Chu_Recyle01> list;
    private boolean selecting;
    private final Set<Integer> checked = new HashSet<>();
    private onChu_Recyle01Listner listener;

    public ChuImgs_Adapter01(Context context, int checkDrawable, List<Chu_Recyle01> list) {
        this.checkDrawable = checkDrawable;
        this.list = list;
    }

    public void setClick(onChu_Recyle01Listner l) {
        listener = l;
    }

    /** Reloads: selection mode off, nothing checked. */
    public void setData(List<Chu_Recyle01> list) {
        setData(list, false, false);
    }

    /** Reloads in the current mode with every box checked (true) or none (false). */
    public void setData(List<Chu_Recyle01> list, boolean allChecked) {
        setData(list, selecting, allChecked);
    }

    /** Reloads with selection mode on or off and every box checked or none. */
    public void setData(List<Chu_Recyle01> list, boolean selecting, boolean allChecked) {
        this.list = list;
        this.selecting = selecting;
        checked.clear();
        if (allChecked) for (int i = 0; i < list.size(); i++) checked.add(i);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        FrameLayout cell = new FrameLayout(c) {
            @Override
            protected void onMeasure(int w, int h) {
                super.onMeasure(w, w);
            }
        };
        ImageView img = new ImageView(c);
        img.setId(ID_IMG);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(img, new FrameLayout.LayoutParams(-1, -1));
        CheckBox box = new CheckBox(c);
        box.setId(ID_CHECK);
        box.setButtonDrawable(checkDrawable);
        cell.addView(box, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View cell = holder.itemView;
        cell.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        String path = list.get(position).getPath();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int s = 1;
        while (Math.max(o.outWidth, o.outHeight) / (s * 2) >= 256) s *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = s;
        ((ImageView) cell.findViewById(ID_IMG)).setImageBitmap(BitmapFactory.decodeFile(path, o));
        CheckBox box = cell.findViewById(ID_CHECK);
        box.setOnCheckedChangeListener(null);
        box.setChecked(checked.contains(position));
        box.setVisibility(selecting ? View.VISIBLE : View.GONE);
        box.setOnCheckedChangeListener((b, isChecked) -> {
            int p = holder.getBindingAdapterPosition();
            if (isChecked) checked.add(p);
            else checked.remove(p);
            if (listener != null) listener.checkclick(isChecked, p);
        });
        cell.setOnClickListener(v -> {
            if (listener != null) listener.click(holder.getBindingAdapterPosition());
        });
        cell.setOnLongClickListener(v -> {
            selecting = true;
            checked.clear();
            notifyDataSetChanged();
            if (listener != null) listener.longclick();
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
