// Stand-in for the com.youyi.yycolorpickerlibrary colour picker (not served by any registry): written from this app's calls.
package com.youyi.yycolorpickerlibrary.Core;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class YYColorPickerSDK {
    public interface OnColorListener {
        void result(int color, String hex);
    }

    private static final YYColorPickerSDK INSTANCE = new YYColorPickerSDK();

    public static YYColorPickerSDK getInstance() {
        return INSTANCE;
    }

    /** Swatches to pick from, the initial one marked; a tap reports (colour, "#RRGGBB") and closes. */
    public void choseColor(Context context, int initial, boolean alpha, OnColorListener listener) {
        List<Integer> colors = new ArrayList<>(Arrays.asList(Color.WHITE, Color.RED, Color.BLUE, 0xFF438EDB, Color.GRAY, Color.BLACK));
        if (!colors.contains(initial)) colors.add(0, initial);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("选择颜色").setView(list)
                .setNegativeButton("取消", null).create();
        for (int c : colors) {
            String hex = String.format(Locale.ROOT, "#%06X", c & 0xFFFFFF);
            TextView t = new TextView(context);
            t.setText(hex);
            t.setTextColor(Color.luminance(c) > 0.5f ? Color.BLACK : Color.WHITE);
            t.setPadding((int) (16 * dp), (int) (12 * dp), 0, (int) (12 * dp));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(c);
            bg.setStroke((int) ((c == initial ? 4 : 1) * dp), Color.DKGRAY);
            t.setBackground(bg);
            t.setSelected(c == initial);
            t.setOnClickListener(v -> {
                dialog.dismiss();
                listener.result(c, hex);
            });
            list.addView(t);
        }
        dialog.show();
    }
}
