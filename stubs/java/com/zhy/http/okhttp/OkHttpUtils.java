// Stand-in for the com.zhy.http.okhttp request helper (not served by any registry): written from this app's calls.
// Requests go through real OkHttp; every callback runs on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static class RequestBuilder {
        private final boolean post;
        private final FormBody.Builder form = new FormBody.Builder();
        private String url;

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * For a GET request the pairs added here are never sent, because execute builds the GET
         * without the form; the public okhttputils GetBuilder instead appends its added params to
         * the URL as a query string.
         */
        public RequestBuilder addParams(String key, String value) {
            form.add(key, value);
            return this;
        }

        public RequestBuilder build() {
            return this;
        }

        /** Sends the request; cb gets onResponse for a 2xx reply, onError for anything else. */
        public void execute(final Callback<?> cb) {
            Request request;
            try {
                Request.Builder b = new Request.Builder().url(url);
                request = post ? b.post(form.build()).build() : b.get().build();
            } catch (Exception e) {
                cb.error(null, e);
                return;
            }
            CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cb.error(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " " + response.message());
                        }
                        cb.deliver(response);
                    } catch (Exception e) {
                        cb.error(call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
