// Stand-in helper shared by the com.youyi stand-ins (that library is not served by any registry): the application context.
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.content.Context;

public final class AppContext {
    /** The running application, through ActivityThread (works on Android and Robolectric). */
    public static Context get() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
