// Stand-in for the com.youyi.yyviewsdklibrary background executor (not served by any registry): written from this app's calls.
package com.youyi.yyviewsdklibrary.Dialog.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "background");
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable work) {
        POOL.execute(work);
    }
}
