// Stand-in for the com.youyi.yypermissionlibrary listener (not served by any registry): written from this app's calls.
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean granted, String permission);
}
