// Stand-in for the com.youyi.yyviewsdklibrary toast helper (not served by any registry): written from this app's calls.
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtil {
    public static void info(String msg) { show(msg); }

    public static void warning(String msg) { show(msg); }

    public static void success(String msg) { show(msg); }

    public static void err(String msg) { show(msg); }

    private static void show(String msg) {
        Runnable r = () -> Toast.makeText(AppContext.get(), msg, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
