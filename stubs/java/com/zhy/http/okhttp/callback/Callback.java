// Stand-in for the com.zhy.http.okhttp callback base (not served by any registry): written from this app's calls.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Response;

/** Reads the reply off the main thread, then reports on the main thread. */
public abstract class Callback<T> {
    static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    protected abstract T parse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    public void deliver(Response response) throws Exception {
        final T result = parse(response);
        main(() -> onResponse(result));
    }

    public void error(final Call call, final Exception e) {
        main(() -> onError(call, e));
    }
}
