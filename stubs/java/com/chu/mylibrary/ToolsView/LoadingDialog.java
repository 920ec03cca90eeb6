// Stand-in for the com.chu.mylibrary UI library (not served by any registry): the modal progress dialog that
// both SVProgressHUD and Chu_Loading show.
package com.chu.mylibrary.ToolsView;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class LoadingDialog {
    public static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    /** Shows a dialog that cannot be cancelled: a spinner above the label, on backColor unless it is 0. */
    public static Dialog show(Context context, TextView label, int backColor) {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int p = (int) (20 * context.getResources().getDisplayMetrics().density);
        box.setPadding(p, p, p, p);
        if (backColor != 0) box.setBackgroundColor(backColor);
        box.addView(new ProgressBar(context));
        box.addView(label);
        d.setContentView(box);
        d.setCancelable(false);
        d.show();
        return d;
    }

    public static void close(Dialog d) {
        if (d != null && d.isShowing()) d.dismiss();
    }
}
