// Stand-in for the com.chu.mylibrary UI library (not served by any registry): written from this app's calls.
package com.chu.mylibrary.ToolsView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/** Modal loading dialog styled by the static setters; show() and dismiss() work from any thread. */
public class Chu_Loading {
    private static Chu_Loading instance;
    private static boolean useBackColor;
    private static int backColor = Color.WHITE, textColor = Color.BLACK, textSizeSp;
    private static String text = "";

    private final Context context;
    private Dialog dialog;

    private Chu_Loading(Context context) {
        this.context = context;
    }

    /** use: paint the panel in color (otherwise the dialog's own background stays). */
    public static void setBaccolor(boolean use, int color) {
        useBackColor = use;
        backColor = color;
    }

    /** textSize in sp, 0 keeps the default size. */
    public static void set(int color, int textSize, String msg) {
        textColor = color;
        textSizeSp = textSize;
        text = msg;
    }

    public static synchronized Chu_Loading getInstance(Context context) {
        if (instance == null || instance.context != context) instance = new Chu_Loading(context);
        return instance;
    }

    public void show() {
        LoadingDialog.onMain(() -> {
            LoadingDialog.close(dialog);
            TextView t = new TextView(context);
            t.setText(text);
            t.setTextColor(textColor);
            if (textSizeSp > 0) t.setTextSize(textSizeSp);
            dialog = LoadingDialog.show(context, t, useBackColor ? backColor : 0);
        });
    }

    public void dismiss() {
        LoadingDialog.onMain(() -> {
            LoadingDialog.close(dialog);
            dialog = null;
        });
    }
}
