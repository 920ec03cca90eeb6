// Stand-in for the com.youyi.yyviewsdklibrary dialog listener (not served by any registry): written from this app's calls.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
