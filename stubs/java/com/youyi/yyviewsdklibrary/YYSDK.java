// Stand-in for the com.youyi.yyviewsdklibrary dialog SDK (not served by any registry): written from this app's calls.
package com.youyi.yyviewsdklibrary;

import android.app.AlertDialog;
import android.content.Context;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;

public class YYSDK {
    private static final YYSDK INSTANCE = new YYSDK();

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    /** A dialog with title, text and two buttons: cancelText -> onCancel, sureText -> onConfirm. */
    public void showSure(Context context, String title, String text, String cancelText, String sureText,
                         boolean cancelable, boolean cancelOutside, OnConfirmListener confirm, OnCancelListener cancel) {
        AlertDialog d = new AlertDialog.Builder(context).setTitle(title).setMessage(text)
                .setNegativeButton(cancelText, (x, w) -> cancel.onCancel())
                .setPositiveButton(sureText, (x, w) -> confirm.onConfirm())
                .setCancelable(cancelable).create();
        d.setCanceledOnTouchOutside(cancelOutside);
        d.show();
    }

    /** 个人信息收集清单: the permissions this app requests. */
    public void jumpShareList(Context context) {
        ShareListActivity.start(context, false);
    }

    /** 第三方信息共享清单: the components from other packages and the meta-data this app declares. */
    public void jumpShareSDK(Context context) {
        ShareListActivity.start(context, true);
    }
}
