// Stand-in for the com.youyi.yyhttplibrary app-config client (not served by any registry): written from this app's calls.
package com.youyi.yyhttplibrary.Core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.youyi.yyhttplibrary.Bean.AppInfoBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class YYHttpSDK {
    /** Address of the app-config service; null or empty = not set. The config is HOST/<packageName>.json. */
    public static String HOST = null;
    private static final YYHttpSDK INSTANCE = new YYHttpSDK();

    public interface OnAppInfoBeanListener {
        void result(boolean isSuccess, String result, AppInfoBean appInfoBean);
    }

    public static YYHttpSDK getInstance() {
        return INSTANCE;
    }

    /** Answers on the main thread: (true, body, bean) or (false, reason, null). */
    public void getAPPInfo(String packageName, final OnAppInfoBeanListener listener) {
        if (HOST == null || HOST.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> listener.result(false, "app-config service not set", null));
            return;
        }
        OkHttpUtils.get().url(HOST + "/" + packageName + ".json").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                listener.result(false, "app config not available: " + e.getMessage(), null);
            }

            @Override
            public void onResponse(String body) {
                AppInfoBean bean;
                try {
                    bean = new Gson().fromJson(body, AppInfoBean.class);
                } catch (Exception e) {
                    listener.result(false, "bad app config: " + e.getMessage(), null);
                    return;
                }
                listener.result(true, body, bean);
            }
        });
    }
}
