// Stand-in for the com.chu.mylibrary UI library (not served by any registry): written from this app's calls.
package com.chu.mylibrary.CustomView.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.chu.mylibrary.ToolsView.LoadingDialog;

/** One modal progress dialog at a time; dismiss() may come from any thread. */
public class SVProgressHUD {
    private static Dialog dialog;
    private static Context owner;

    public static void showWithStatus(Context context, String status) {
        LoadingDialog.onMain(() -> {
            close();
            TextView t = new TextView(context);
            t.setText(status);
            dialog = LoadingDialog.show(context, t, 0);
            owner = context;
        });
    }

    public static void dismiss() {
        LoadingDialog.onMain(SVProgressHUD::close);
    }

    private static void close() {
        LoadingDialog.close(dialog);
        dialog = null;
        owner = null;
    }

    public static boolean isShowing(Context context) {
        return dialog != null && owner == context && dialog.isShowing();
    }
}
