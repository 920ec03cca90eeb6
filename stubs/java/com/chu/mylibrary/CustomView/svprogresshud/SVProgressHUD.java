// Stand-in for the com.chu.mylibrary UI library (not served by any registry): written from this app's calls.
package com.chu.mylibrary.CustomView.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** One modal progress dialog at a time; dismiss() may come from any thread. */
public class SVProgressHUD {
    private static Dialog dialog;
    private static Context owner;

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    public static void showWithStatus(Context context, String status) {
        onMain(() -> {
            close();
            Dialog d = new Dialog(context);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout box = new LinearLayout(context);
            int p = (int) (16 * context.getResources().getDisplayMetrics().density);
            box.setPadding(p, p, p, p);
            box.setGravity(android.view.Gravity.CENTER_VERTICAL);
            box.addView(new ProgressBar(context));
            TextView t = new TextView(context);
            t.setText(status);
            t.setPadding(p, 0, 0, 0);
            box.addView(t);
            d.setContentView(box);
            d.setCancelable(false);
            d.show();
            dialog = d;
            owner = context;
        });
    }

    public static void dismiss() {
        onMain(SVProgressHUD::close);
    }

    private static void close() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
        owner = null;
    }

    public static boolean isShowing(Context context) {
        return dialog != null && owner == context && dialog.isShowing();
    }
}
