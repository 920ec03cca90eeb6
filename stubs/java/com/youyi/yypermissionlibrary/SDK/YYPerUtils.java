// Stand-in for the com.youyi.yypermissionlibrary permission helper (not served by any registry): written from this app's calls.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.youyi.yyviewsdklibrary.Dialog.util.AppContext;

public class YYPerUtils {
    public static boolean checkHasPermission(String name) {
        return AppContext.get().checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasSD() {
        return checkHasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean isXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Shows the reason; 确定 asks the system for the storage permission, 取消 reports a refusal. */
    public static void sdMI(Context context, String reason, OnPerListener listener) {
        String per = Manifest.permission.READ_EXTERNAL_STORAGE;
        new AlertDialog.Builder(context).setTitle("需要存储权限").setMessage(reason).setCancelable(false)
                .setNegativeButton("取消", (d, w) -> listener.result(false, per))
                .setPositiveButton("确定", (d, w) -> PerRequestActivity.request(context, per, listener))
                .show();
    }
}
