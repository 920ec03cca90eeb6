// Stand-in for the com.zhy.http.okhttp string callback (not served by any registry): written from this app's calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    protected String parse(Response response) throws Exception {
        return response.body().string();
    }
}
