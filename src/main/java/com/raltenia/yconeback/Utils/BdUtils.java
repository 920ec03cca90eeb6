/*
 * Sends a base64 image to a remote image-enhancement endpoint and reports the outcome through
 * OnTranslateListener: the decoded Bitmap on success, or an error text on failure. Allin posts the
 * image with the current access token appended to the URL. Any reply without an image goes to
 * errop, which matches the service's error_msg and may fetch a numbered key file through
 * request_op or start refreshToken. request_op stores a newer ak/sk pair and version in app
 * storage. refreshToken then exchanges the stored pair for a token through getAuth on a background
 * thread. The token lives in both FinalData.Allimgadd_token and the stored "Allimgadd_token"
 * value, and refreshToken updates them asynchronously, so a request sent right after a refresh may
 * still carry the old token.
 */
package com.raltenia.yconeback.Utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raltenia.yconeback.AD.ADSDK;
import com.raltenia.yconeback.Enity.Msg01;
import com.raltenia.yconeback.Enity.ResultJson;
import com.raltenia.yconeback.Enity.Trans_Errormsg;
import com.raltenia.yconeback.Handle.HandleData;
import com.raltenia.yconeback.OneBackApplication;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class BdUtils {

    /**
     * isok true carries the enhanced Bitmap. false carries a user-facing text or an exception
     * message, or null in request_op's own callbacks.
     */
    public interface OnTranslateListener {
        void result(boolean isok, Object msg);
    }

    /**
     * Precondition: url must end where the token value belongs, as FinalData.url does with
     * "access_token=". On failure the listener can be called more than once. An expired token
     * gives the expiry text, then at once the total-limit text, then possibly one more text when
     * the key download finishes.
     */
    public static void Allin(String url, String base64, final OnTranslateListener onTranslateListener) {

        // An empty in-memory token falls back to the persisted one, so a token saved by an earlier
        // refreshToken survives a process restart.
        if (FinalData.Allimgadd_token == null || FinalData.Allimgadd_token.equals("")) {
            FinalData.Allimgadd_token = OneBackApplication.getInstance().getStringData("Allimgadd_token");
        }
        // Plain concatenation: a url ending in "access_token=" plus token "abc" yields
        // "...access_token=abc".
        final String tokenUrl = url + FinalData.Allimgadd_token;

        Log.d("画质增强", "json=" + base64);
        Log.d("画质增强", "url=" + url);
        OkHttpUtils.post().url(tokenUrl).addParams("image", base64).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A null listener is skipped here and on success. errop, however, calls it
                // unconditionally, so pass a listener whenever the reply can be an error.
                if (onTranslateListener != null) {
                    onTranslateListener.result(false, e.getMessage());
                }
                e.printStackTrace();

            }

            @Override
            public void onResponse(String msg) {

                Log.d("画质增强", "jso2n=" + msg);
                try {
                    Gson gson = new Gson();
                    ResultJson resultJson = gson.fromJson(msg, ResultJson.class);
                    // A reply that parsed but has no image field, such as an error body carrying
                    // error_msg, is handed to errop for classification.
                    if (resultJson.getImage() != null) {

                        if (onTranslateListener != null) {
                            // The Bitmap is decoded only when there is a listener to receive it.
                            Bitmap bitmap = HandleData.stringToBitmap(resultJson.getImage());
                            onTranslateListener.result(true, bitmap);
                        }

                    } else {
                        errop(onTranslateListener, msg);

                    }
                } catch (JsonSyntaxException js) {
                    // Non-JSON replies are classified as well; errop substitutes a default
                    // Trans_Errormsg when its own parse fails.
                    js.printStackTrace();
                    errop(onTranslateListener, msg);

                }
            }
        });
    }

    /**
     * Precondition: the listener is non-null, because every branch calls it. Matching is exact and
     * case-sensitive, so any other wording, or text that is not JSON, falls through to the last
     * branch.
     */
    private static void errop(final OnTranslateListener onTranslateListener, String msg) {
        Gson gson = new Gson();
        Trans_Errormsg trans_errormsg;
        try {
            trans_errormsg = gson.fromJson(msg, Trans_Errormsg.class);
        } catch (JsonSyntaxException js) {
            trans_errormsg = new Trans_Errormsg();
        }

        if (trans_errormsg.getError_msg().equals("Access token expired")) {
            onTranslateListener.result(false, "TOKEN过期了，请稍后再试");
            // The wrapper turns request_op's outcome into text: true (new key version stored)
            // becomes the retry message, false the total-limit message. request_op calls it with
            // false first, so the total-limit text is sent at once.
            request_op(new OnTranslateListener() {
                @Override
                public void result(boolean isok, Object msg) {
                    if (isok) {
                        onTranslateListener.result(false, "请稍后刷新重试");
                    } else {
                        onTranslateListener.result(false, "请求总量超限额！！！");
                    }
                }
            });
        } else if (trans_errormsg.getError_msg().equals("Open api qps request limit reached")) {
            // The per-second limit only informs the user; keys, file index and token are left
            // unchanged.
            onTranslateListener.result(false, "QPS超限额，免费额度并发限制为10QP");
        } else if (trans_errormsg.getError_msg().equals("Open api total request limit reached")
                || trans_errormsg.getError_msg().equals("Insufficient available quota")
                || trans_errormsg.getError_msg().equals("auth open api usage limit reached")
                || trans_errormsg.getError_msg().equals("Access token invalid or no longer valid")) {
            // These quota and invalid-token errors send no text of their own; every message comes
            // from request_op through the wrapper.
            request_op(new OnTranslateListener() {
                @Override
                public void result(boolean isok, Object msg) {
                    if (isok) {
                        onTranslateListener.result(false, "请稍后刷新重试");
                    } else {
                        onTranslateListener.result(false, "请求总量超限额！！！");
                    }
                }
            });

        } else if (trans_errormsg.getError_msg().equals("Open api daily request limit reached")) {
            onTranslateListener.result(false, "使用次数已告罄，等待程序员修复！");
            // "file" is the key-file index that request_op puts into its URL, so moving it from 1
            // to 2 makes the next download ask for msg02.txt. Nothing is downloaded here; the new
            // index takes effect the next time request_op runs.
            int num = OneBackApplication.getInstance().getIntegerData("file");
            num += 1;
            OneBackApplication.getInstance().setIntegerData("file", num);
        } else {
            // Any other error text gets a generic message and a token refresh with the stored key
            // pair; keys and file index stay as they are.
            onTranslateListener.result(false, "有错误.请稍后重试");
            refreshToken();
        }
    }

    /**
     * Downloads the numbered key file and refreshes the token, first saving the new key pair and
     * version if the file's version differs from the stored one. The callback always gets false
     * first, then true for a new version, or false when the version matches. The URL is "/msg0"
     * plus the index, so 1 gives msg01.txt and 10 gives msg010.txt.
     */
    private static void request_op(final OnTranslateListener onTranslateListener) {
        // This first false, null call happens before any network activity, so callers always see a
        // failure signal before the download result.
        onTranslateListener.result(false, null);
        // The download is written to the app's files directory as "r1.xy", replacing the previous
        // copy.
        String path = OneBackApplication.getContext().getFilesDir().getAbsolutePath();
        String url = ADSDK.HOST + "/" + ADSDK.appFlag + "/msg0" + OneBackApplication.getInstance().getIntegerData("file") + ".txt";

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(path, "r1.xy") {
                    @Override
                    public void inProgress(float progress, long total) {
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed download resets the index to 1, so the next request_op starts
                        // again at msg01.txt; the listener gets false.
                        LogUtil.d("下载链接", "远程文件不存在");
                        if (onTranslateListener != null) {
                            onTranslateListener.result(false, null);
                            OneBackApplication.getInstance().setIntegerData("file", 1);
                        }
                    }

                    @Override
                    public void onResponse(File response) {
                        // If the file parses to null, for example when it is empty, nothing is
                        // stored and the listener gets no second call.
                        if (response != null) {

                            String s = ADSDK.readFileToString(response);
                            LogUtil.d("下载链接", "readFileToString:" + s);
                            Gson gson = new Gson();
                            Msg01 msg = gson.fromJson(s, Msg01.class);
                            Integer integerData = OneBackApplication.getInstance().getIntegerData("version");
                            if (msg != null) {
                                // A matching version means the stored keys are already current, so
                                // only the token is refreshed with them.
                                if (msg.getVersion() == integerData) {
                                    refreshToken();
                                    onTranslateListener.result(false, null);

                                } else {
                                    // The new pair is saved before refreshToken, so its background
                                    // getAuth reads these keys rather than the old ones.
                                    OneBackApplication.getInstance().setStringData("Allimgadd_ak", msg.getPic_ident_ak());
                                    OneBackApplication.getInstance().setStringData("Allimgadd_sk", msg.getPic_ident_sk());
                                    OneBackApplication.getInstance().setIntegerData("version", msg.getVersion());
                                    refreshToken();
                                    onTranslateListener.result(true, null);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Blocking network call, so it must run off the main thread, as refreshToken does. Returns the
     * "access_token" field, or null on any failure: network error, a body that is not JSON, or a
     * missing field. ak and sk go into the query unencoded.
     */
    public static String getAuth(String ak, String sk) {
        // 获取token地址
        String authHost = FinalData.authHost;
        // Example: ak "A" and sk "B" give authHost followed by
        // "grant_type=client_credentials&client_id=A&client_secret=B".
        String getAccessTokenUrl = authHost
                // 1. grant_type为固定参数
                + "grant_type=client_credentials"
                // 2. 官网获取的 API Key
                + "&client_id=" + ak
                // 3. 官网获取的 Secret Key
                + "&client_secret=" + sk;
        try {
            URL realUrl = new URL(getAccessTokenUrl);
            // 打开和URL之间的连接
            HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // 获取所有响应头字段
            Map<String, List<String>> map = connection.getHeaderFields();
            // 遍历所有的响应头字段
            for (String key : map.keySet()) {
                // Headers are only printed to stderr; the token is taken from the body alone.
                System.err.println(key + "--->" + map.get(key));
            }
            // 定义 BufferedReader输入流来读取URL的响应
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // Lines are joined without separators, which still yields parseable JSON because line
            // breaks in JSON are only whitespace between tokens.
            String result = "";
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
            in.close();
            connection.disconnect();

            JSONObject jsonObject = new JSONObject(result);
            return jsonObject.getString("access_token");
        } catch (Exception e) {
            System.err.printf("获取token失败！");
            e.printStackTrace(System.err);
        }
        return null;
    }

    /**
     * Returns at once; the field and the stored token change only when the background task
     * finishes. If getAuth fails, null is assigned to FinalData.Allimgadd_token and passed to
     * setStringData as is.
     */
    public static void refreshToken() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                //请求 AccessToken
                FinalData.Allimgadd_token = getAuth(OneBackApplication.getInstance().getStringData("Allimgadd_ak"), OneBackApplication.getInstance().getStringData("Allimgadd_sk"));
                OneBackApplication.getInstance().setStringData("Allimgadd_token", FinalData.Allimgadd_token);
                // Logs only whether a token was obtained, never its value.
                Log.d("测试", "画质增强" + (FinalData.Allimgadd_token != null));

            }
        };
        BackgroundExecutor.execute(run);

    }

}
