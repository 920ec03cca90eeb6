/*
 * Decides whether and how to show splash and reward-video ads. showAD fetches the app's remote
 * configuration through YYHttpSDK and writes every ad ID and the ad type into the "DataUtil_1"
 * SharedPreferences. It then joins the per-channel update tags and checks them for the CHANNEL
 * manifest value, which decides between reporting false and continuing to admethod. admethod
 * applies a debug-build check and an install-age gate, and adNow/adMethod then pick an activity
 * from the stored ad type and start it. Calls share the singleton's mHasInitAD and mIntent and the
 * static mIsGDT, mUploadVersion and mOnADResultListener, so mUploadVersion only means something
 * after a config fetch.
 */
package com.raltenia.yconeback.AD;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.raltenia.yconeback.AD.TouTiao.TTAdManagerHolder;
import com.raltenia.yconeback.AD.TouTiao.TTRewardVideoActivity;
import com.raltenia.yconeback.AD.TouTiao.TTSplashActivity;
import com.raltenia.yconeback.OneBackApplication;
import com.raltenia.yconeback.Utils.DataUtil;
import com.raltenia.yconeback.Utils.DebugUtli;
import com.raltenia.yconeback.Utils.LogUtil;
import com.youyi.yyhttplibrary.Bean.AppInfoBean;
import com.youyi.yyhttplibrary.Core.YYHttpSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ADSDK {
    private static final String TAG = "ADSDK00";

    public static String HOST = "https://www.download-host.example/download";
    public static String appFlag = "yconeback";//应用唯一标识

    /**
     * Read once when the class is loaded, through OneBackApplication.getContext(), so the
     * application context must exist before anything touches ADSDK; it falls back to "BG" when the
     * CHANNEL meta-data is missing or empty.
     */
    public static String nowCheckVersion = getMetaDataValue(OneBackApplication.getContext(), "CHANNEL");

    /**
     * Compile-time defaults that the getT_* getters return only while no value has been stored
     * under the matching key in "DataUtil_1".
     */
    public static String T_APPID = "YOUR_TT_APP_ID";// 应用ID
    public static String T_SPLASH_ID = "YOUR_TT_SPLASH_ID";// 开屏ID
    public static String T_REWARD_VIDEO_ID1 = "YOUR_TT_REWARD_VIDEO_ID1";// 激励视频ID1
    public static String T_REWARD_VIDEO_ID2 = "YOUR_TT_REWARD_VIDEO_ID2";// 激励视频ID2
    public static String T_REWARD_VIDEO_ID3 = "YOUR_TT_REWARD_VIDEO_ID3";// 激励视频ID3
    public static String T_REWARD_VIDEO_ID4 = "YOUR_TT_REWARD_VIDEO_ID4";// 激励视频ID4
    public static String T_REWARD_VIDEO_ID5 = "YOUR_TT_REWARD_VIDEO_ID5";// 激励视频ID5

    /**
     * Same role for the getG_* getters; the five reward defaults here all hold the same string.
     */
    public static String G_APPID = "YOUR_GDT_APP_ID";// 应用ID
    public static String G_SPLASH_ID = "YOUR_GDT_SPLASH_ID";// 开屏ID
    public static String G_REWARD_VIDEO_ID1 = "YOUR_GDT_REWARD_VIDEO_ID";// 激励视频ID1
    public static String G_REWARD_VIDEO_ID2 = "YOUR_GDT_REWARD_VIDEO_ID";// 激励视频ID2
    public static String G_REWARD_VIDEO_ID3 = "YOUR_GDT_REWARD_VIDEO_ID";// 激励视频ID3
    public static String G_REWARD_VIDEO_ID4 = "YOUR_GDT_REWARD_VIDEO_ID";// 激励视频ID4
    public static String G_REWARD_VIDEO_ID5 = "YOUR_GDT_REWARD_VIDEO_ID";// 激励视频ID5

    /**
     * Overwritten by adMethod on each ad request, replacing whatever listener the previous request
     * left there.
     */
    public static OnADResultListener mOnADResultListener;
    /**
     * Compared with the stored ad type in adMethod, where only ADTYPE_TT and ADTYPE_TTAndGDT have
     * cases; ADTYPE_TT is also what getADType returns when nothing is stored.
     */
    private static final int ADTYPE_GDT = 0;
    private static final int ADTYPE_TT = 1;
    private static final int ADTYPE_TTAndGDT = 2;
    /**
     * Set by showAD from the channel check: true when the remote tags contain this channel. While
     * true, init returns at once without marking itself done, so a later call made with mIsGDT
     * false still initialises.
     */
    public static boolean mIsGDT = false;// 适配各大应用市场（默认使用TT）

    /**
     * Eager singleton; the private constructor keeps it the only instance.
     */
    private static final ADSDK ourInstance = new ADSDK();

    public static ADSDK getInstance() {
        return ourInstance;
    }

    /**
     * Guards init so that TTAdManagerHolder.init runs at most once per process, counting only
     * calls made while mIsGDT is false.
     */
    private boolean mHasInitAD;
    /**
     * Last joined update-tag string from showAD or freshAD. It stays empty until one of them
     * succeeds, so before any fetch the "nodelay" check in admethod fails.
     */
    private static String mUploadVersion = "";
    /**
     * Kept as a field between the switch in adMethod and startActivity; a round that builds no new
     * Intent leaves the previous one in place.
     */
    private Intent mIntent;

    private ADSDK() {
    }

    /**
     * Returns the string meta-data under metaKey from the manifest's application entry. It returns
     * "BG" when the bundle is absent, the key is missing or empty, or the lookup throws.
     * Bundle.getString also yields null for a non-string value, which likewise ends in the
     * default.
     */
    public static String getMetaDataValue(Context context, String metaKey) {
        String metaValue = "BG";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                String metaData = applicationInfo.metaData.getString(metaKey);
                if (!TextUtils.isEmpty(metaData)) {
                    metaValue = metaData;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaValue;
    }

    /**
     * Passes the caller's context but reads the app ID through the application context. A
     * server-supplied ID therefore takes effect only if showAD or freshAD stored it before the
     * first successful pass through this method.
     */
    public void init(Context context) {
        if (mIsGDT) return;// 适配各大应用市场（默认使用TT）
        if (mHasInitAD) return;
        // The flag is set before the SDK call, so an init that throws is not retried.
        mHasInitAD = true;
        try {
            TTAdManagerHolder.init(context, getT_APPID(OneBackApplication.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Map<String, Object> dataFilter = new HashMap<String, Object>();// 多个字段需要添加多次put
            dataFilter.put("hieib", false);// 全局数据过滤,false：不使用
            Map<String, Object> dataFilter_GDT = new HashMap<String, Object>();
            dataFilter_GDT.put("mac_address", false);// false：不使用
            dataFilter_GDT.put("android_id", false);// false：不使用
            dataFilter_GDT.put("device_id", false);// false：不使用
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showAD reports false when no ad is attempted and true once adNow's inner result fires;
     * freshAD reports whether the configuration was refreshed.
     */
    public interface OnADFinishListener {
        void result(boolean finish);
    }

    /**
     * Online, it fetches the app info, stores it and branches on the channel tags; every failed
     * fetch falls back to the ad path with the stored or default configuration. Offline, it runs
     * init and reports false without attempting an ad. isSpash selects splash versus reward video
     * and also decides whether init runs here; for reward videos init runs later in adMethod.
     */
    public void showAD(final Context context, final boolean isSpash, final OnADFinishListener onADFinishListener) {
        if (isNetworkConnected(OneBackApplication.getContext())) {
            YYHttpSDK.getInstance().getAPPInfo(OneBackApplication.getContext().getPackageName(), new YYHttpSDK.OnAppInfoBeanListener() {
                @Override
                public void result(boolean isSuccess, String result, AppInfoBean appInfoBean) {
                    if (isSuccess) {
                        if (appInfoBean != null) {
                            // Stored before any decision is made. Each setter commits
                            // synchronously, so the getters used later in admethod and adMethod
                            // see these values.
                            DataUtil.nowAppInfoBean = appInfoBean;
                            ADSDK.setADType(OneBackApplication.getContext(), appInfoBean.getAdtype());
                            ADSDK.setT_APPID(OneBackApplication.getContext(), appInfoBean.getT_app_id());
                            ADSDK.setT_SPLASH_ID(OneBackApplication.getContext(), appInfoBean.getT_splash_id());
                            ADSDK.setT_REWARD_VIDEO_ID1(OneBackApplication.getContext(), appInfoBean.getT_reward_id01());
                            ADSDK.setT_REWARD_VIDEO_ID2(OneBackApplication.getContext(), appInfoBean.getT_reward_id02());
                            ADSDK.setT_REWARD_VIDEO_ID3(OneBackApplication.getContext(), appInfoBean.getT_reward_id03());
                            ADSDK.setT_REWARD_VIDEO_ID4(OneBackApplication.getContext(), appInfoBean.getT_reward_id04());
                            ADSDK.setT_REWARD_VIDEO_ID5(OneBackApplication.getContext(), appInfoBean.getT_reward_id05());
                            ADSDK.setG_APPID(OneBackApplication.getContext(), appInfoBean.getG_app_id());
                            ADSDK.setG_SPLASH_ID(OneBackApplication.getContext(), appInfoBean.getG_splash_id());
                            ADSDK.setG_REWARD_VIDEO_ID1(OneBackApplication.getContext(), appInfoBean.getG_reward_id01());
                            ADSDK.setG_REWARD_VIDEO_ID2(OneBackApplication.getContext(), appInfoBean.getG_reward_id02());
                            ADSDK.setG_REWARD_VIDEO_ID3(OneBackApplication.getContext(), appInfoBean.getG_reward_id03());
                            ADSDK.setG_REWARD_VIDEO_ID4(OneBackApplication.getContext(), appInfoBean.getG_reward_id04());
                            ADSDK.setG_REWARD_VIDEO_ID5(OneBackApplication.getContext(), appInfoBean.getG_reward_id05());
                            // 各渠道更新标记拼接，包含当前渠道时不展示广告
                            String adVersion = appInfoBean.getUpdate_tag_hw() + appInfoBean.getUpdate_tag_mi() + appInfoBean.getUpdate_tag_vv() + appInfoBean.getUpdate_tag_op() + appInfoBean.getUpdate_tag_tt();
                            LogUtil.d(TAG, "AD版本：" + adVersion);
                            // Saved for admethod, which looks for "nodelay" inside it.
                            mUploadVersion = adVersion;
                            try {
                                // An empty string flags no channel, so this branch does the same
                                // as the non-matching branch below.
                                if (TextUtils.isEmpty(adVersion)) {
                                    mIsGDT = false;
                                    if (isSpash)
                                        ADSDK.getInstance().init(OneBackApplication.getContext());
                                    admethod(context, isSpash, onADFinishListener);
                                } else if (adVersion.contains(ADSDK.nowCheckVersion)) {
                                    mIsGDT = true;
                                    if (onADFinishListener != null) {
                                        onADFinishListener.result(false);
                                    }
                                } else {
                                    mIsGDT = false;
                                    if (isSpash)
                                        ADSDK.getInstance().init(OneBackApplication.getContext());
                                    admethod(context, isSpash, onADFinishListener);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A successful response without a bean and a failed request both take
                            // the non-matching route, using whatever IDs were stored before.
                            LogUtil.d(TAG, "应用查找错误：" + result);
                            mIsGDT = false;
                            if (isSpash)
                                ADSDK.getInstance().init(OneBackApplication.getContext());
                            admethod(context, isSpash, onADFinishListener);
                        }
                    } else {
                        LogUtil.d(TAG, "应用查找错误：" + result);
                        mIsGDT = false;
                        if (isSpash)
                            ADSDK.getInstance().init(OneBackApplication.getContext());
                        admethod(context, isSpash, onADFinishListener);
                    }
                }
            });
        } else {
            // Offline, init still runs unless mIsGDT is set or init already ran. The caller is
            // then told false, and mUploadVersion and the stored IDs stay as they were.
            getInstance().init(OneBackApplication.getContext());
            onADFinishListener.result(false);
        }
    }

    /**
     * Returns whole hours since first install, truncated. Example: installed 90 minutes ago gives
     * 5,400,000 ms, and 5,400,000 / 60 / 60 / 1000 = 1; at 59 minutes the result is 0. It returns
     * 0 if the package lookup fails.
     */
    public int getInstallHour(Context context) {
        int installHour = 0;
        long firstInstallTime = 0;
        try {
            firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            Date date = new Date(firstInstallTime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            format.format(date);
            long nowTimeMillis = System.currentTimeMillis();
            // The division happens on the long before the int cast, so the cast only narrows the
            // final hour count.
            installHour = (int) ((nowTimeMillis - firstInstallTime) / 60 / 60 / 1000);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installHour;
    }

    /**
     * Same fetch and storage as showAD, but with no channel decision and no ad. It reports true
     * only when the request succeeded and returned a bean. It never touches mIsGDT, so only showAD
     * acts on a channel match.
     */
    public void freshAD(Context context, OnADFinishListener onADFinishListener) {//刷新开关
        if (isNetworkConnected(OneBackApplication.getContext())) {
            YYHttpSDK.getInstance().getAPPInfo(OneBackApplication.getContext().getPackageName(), new YYHttpSDK.OnAppInfoBeanListener() {
                @Override
                public void result(boolean isSuccess, String result, AppInfoBean appInfoBean) {
                    if (isSuccess) {
                        if (appInfoBean != null) {
                            DataUtil.nowAppInfoBean = appInfoBean;
                            ADSDK.setADType(OneBackApplication.getContext(), appInfoBean.getAdtype());
                            ADSDK.setT_APPID(OneBackApplication.getContext(), appInfoBean.getT_app_id());
                            ADSDK.setT_SPLASH_ID(OneBackApplication.getContext(), appInfoBean.getT_splash_id());
                            ADSDK.setT_REWARD_VIDEO_ID1(OneBackApplication.getContext(), appInfoBean.getT_reward_id01());
                            ADSDK.setT_REWARD_VIDEO_ID2(OneBackApplication.getContext(), appInfoBean.getT_reward_id02());
                            ADSDK.setT_REWARD_VIDEO_ID3(OneBackApplication.getContext(), appInfoBean.getT_reward_id03());
                            ADSDK.setT_REWARD_VIDEO_ID4(OneBackApplication.getContext(), appInfoBean.getT_reward_id04());
                            ADSDK.setT_REWARD_VIDEO_ID5(OneBackApplication.getContext(), appInfoBean.getT_reward_id05());
                            ADSDK.setG_APPID(OneBackApplication.getContext(), appInfoBean.getG_app_id());
                            ADSDK.setG_SPLASH_ID(OneBackApplication.getContext(), appInfoBean.getG_splash_id());
                            ADSDK.setG_REWARD_VIDEO_ID1(OneBackApplication.getContext(), appInfoBean.getG_reward_id01());
                            ADSDK.setG_REWARD_VIDEO_ID2(OneBackApplication.getContext(), appInfoBean.getG_reward_id02());
                            ADSDK.setG_REWARD_VIDEO_ID3(OneBackApplication.getContext(), appInfoBean.getG_reward_id03());
                            ADSDK.setG_REWARD_VIDEO_ID4(OneBackApplication.getContext(), appInfoBean.getG_reward_id04());
                            ADSDK.setG_REWARD_VIDEO_ID5(OneBackApplication.getContext(), appInfoBean.getG_reward_id05());
                            String adVersion = appInfoBean.getUpdate_tag_hw() + appInfoBean.getUpdate_tag_mi() + appInfoBean.getUpdate_tag_vv() + appInfoBean.getUpdate_tag_op() + appInfoBean.getUpdate_tag_tt();
                            LogUtil.d(TAG, "AD版本：" + adVersion);
                            mUploadVersion = adVersion;
                            if (onADFinishListener != null) {
                                onADFinishListener.result(true);
                            }
                        } else {
                            if (onADFinishListener != null) {
                                onADFinishListener.result(false);
                            }
                        }
                    } else {
                        if (onADFinishListener != null) {
                            onADFinishListener.result(false);
                        }
                    }
                }
            });
        } else {
            if (onADFinishListener != null) {
                onADFinishListener.result(false);
            }
        }
    }

    /**
     * Returns false for a null context or no active network, and otherwise whether the active
     * network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Gate applied after the channel check. Debug builds, as judged by DebugUtli, never show ads
     * and report false, and reward videos always go to adNow. A splash goes straight to adNow when
     * the last fetched tags contain "nodelay"; otherwise channels starting with "OP", "HW" or "VV"
     * need at least one whole hour since install.
     */
    private void admethod(final Context context, final boolean isSpash, final ADSDK.OnADFinishListener onADFinishListener) {// 广告开关
        if (DebugUtli.isDebugVersion(OneBackApplication.getContext())) {
            LogUtil.d(TAG, "测试结果：调试版本，不展示广告");
            if (onADFinishListener != null) onADFinishListener.result(false);
        } else {
            LogUtil.d(TAG, "开始展示广告：" + isSpash + "：" + getT_APPID(OneBackApplication.getContext()));
            if (isSpash) {
                if (mUploadVersion.contains("nodelay")) {
                    adNow(context, isSpash, onADFinishListener);
                } else {
                    // OP/HW/VV渠道安装不满1小时不展示开屏广告
                    if (nowCheckVersion.startsWith("OP") || nowCheckVersion.startsWith("HW") || nowCheckVersion.startsWith("VV")) {
                        // Example: channel "HW_2" installed 45 minutes ago gives installHour 0, so
                        // the listener gets false; after 60 minutes it gets 1 and the splash runs.
                        // Channels with other prefixes, such as "MI", skip this check.
                        int installHour = getInstallHour(context);
                        if (installHour >= 1) {
                            adNow(context, isSpash, onADFinishListener);
                        } else {
                            LogUtil.d(TAG, "测试结果：时间没到达，不展示广告=" + nowCheckVersion);
                            if (onADFinishListener != null) onADFinishListener.result(false);
                        }
                    } else {
                        adNow(context, isSpash, onADFinishListener);
                    }
                }
            } else {
                adNow(context, isSpash, onADFinishListener);
            }
        }
    }

    /**
     * Bridges the two listener types. Whatever isSuccess the ad flow reports, the caller's
     * listener receives true, so true here means the flow reported back, not that an ad was shown.
     */
    private void adNow(Context context, boolean isSpash, ADSDK.OnADFinishListener onADFinishListener) {
        adMethod(context, isSpash, new OnADResultListener() {
            @Override
            public void result(boolean isSuccess, String result) {
                LogUtil.d(TAG, "测试结果：" + isSuccess + "：" + result);
                if (onADFinishListener != null) onADFinishListener.result(true);
            }
        });
    }

    /**
     * Picks an activity from the stored ad type and starts it with FLAG_ACTIVITY_NEW_TASK, which
     * Android needs when the context is not an Activity. init is called first because reward-video
     * requests reach this point without showAD having initialised.
     */
    private void adMethod(Context context, boolean isSpash, OnADResultListener onADResultListener) {
        getInstance().init(OneBackApplication.getContext());
        // Static, so only the most recent request's listener is held; a second request before the
        // first reports back replaces it.
        ADSDK.mOnADResultListener = onADResultListener;
        LogUtil.d(TAG, "AD类型ADSDK.adShowType:" + getADType(OneBackApplication.getContext()));
        switch (getADType(OneBackApplication.getContext())) {
            case ADSDK.ADTYPE_TT: {
                if (isSpash) {
                    LogUtil.d(TAG, "AD类型：TT开屏");
                    mIntent = new Intent(context, TTSplashActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    mIntent = new Intent(context, TTRewardVideoActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            }
            case ADSDK.ADTYPE_TTAndGDT: {
                // TT与GDT交替展示，GDT轮次不新建页面
                if (isSpash) {
                    // Alternates via a stored flag that defaults to true. On a fresh install the
                    // first splash is TT and flips the flag to false; the next is a GDT round that
                    // flips it back. The sequence runs TT, GDT, TT across restarts because the
                    // flag is committed to preferences.
                    if (getShowGDT(OneBackApplication.getContext())) {
                        ADSDK.setShowGDT(OneBackApplication.getContext(), false);
                        LogUtil.d(TAG, "AD类型：TT开屏");
                        mIntent = new Intent(context, TTSplashActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        ADSDK.setShowGDT(OneBackApplication.getContext(), true);
                        LogUtil.d(TAG, "AD类型：GDT开屏");
                    }
                } else {
                    // Reward videos keep their own flag, so the splash and reward alternations
                    // advance independently.
                    if (getShowGDTReword(OneBackApplication.getContext())) {
                        ADSDK.setShowGDTReword(OneBackApplication.getContext(), false);
                        LogUtil.d(TAG, "AD类型：TT激励视频");
                        mIntent = new Intent(context, TTRewardVideoActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        ADSDK.setShowGDTReword(OneBackApplication.getContext(), true);
                        LogUtil.d(TAG, "AD类型：GDT激励视频");
                    }
                }
                break;
            }
            default:
                break;
        }
        // Starts whichever Intent was last assigned to mIntent on this singleton.
        context.startActivity(mIntent);
    }

    /**
     * Both reward counters read back as 1 when nothing is stored.
     */
    public static void setGDTRewardNum(Context context, int gdtNum) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putInt("setGDTRewardNum", gdtNum).commit();
    }

    public static int getGDTRewardNum(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getInt("setGDTRewardNum", 1);
    }

    public static void setTTRewardNum(Context context, int ttNum) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putInt("setTTRewardNum", ttNum).commit();
    }

    public static int getTTRewardNum(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getInt("setTTRewardNum", 1);
    }

    /**
     * Each setter from here on writes one key in "DataUtil_1", named after the setter, with
     * commit(). commit() writes synchronously on the calling thread before returning.
     */
    public static void setShowGDT(Context context, boolean isShow) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putBoolean("setShowGDT", isShow).commit();
    }

    /**
     * The default of true makes the first ADTYPE_TTAndGDT splash a TT one.
     */
    public static boolean getShowGDT(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getBoolean("setShowGDT", true);
    }

    public static void setShowGDTReword(Context context, boolean isShow) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putBoolean("setShowGDTReword", isShow).commit();
    }

    public static boolean getShowGDTReword(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getBoolean("setShowGDTReword", true);
    }

    public static void setT_APPID(Context context, String appId) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_APPID", appId).commit();
    }

    /**
     * Each getter falls back to the matching static field when the key has never been written.
     * Under the SharedPreferences contract, storing null through a setter removes the key, so the
     * default returns; an empty string is kept and returned as empty.
     */
    public static String getT_APPID(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_APPID", T_APPID);
    }

    public static void setT_SPLASH_ID(Context context, String openId) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_SPLASH_ID", openId).commit();
    }

    public static String getT_SPLASH_ID(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_SPLASH_ID", T_SPLASH_ID);
    }

    public static void setT_REWARD_VIDEO_ID1(Context context, String openId) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID1", openId).commit();
    }

    public static String getT_REWARD_VIDEO_ID1(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID1", T_REWARD_VIDEO_ID1);
    }

    public static void setT_REWARD_VIDEO_ID2(Context context, String openId) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID2", openId).commit();
    }

    public static String getT_REWARD_VIDEO_ID2(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID2", T_REWARD_VIDEO_ID2);
    }

    public static void setT_REWARD_VIDEO_ID3(Context context, String openId) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID3", openId).commit();
    }

    public static String getT_REWARD_VIDEO_ID3(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID3", T_REWARD_VIDEO_ID3);
    }

    public static void setT_REWARD_VIDEO_ID4(Context context, String openId) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID4", openId).commit();
    }

    public static String getT_REWARD_VIDEO_ID4(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID4", T_REWARD_VIDEO_ID4);
    }

    public static void setT_REWARD_VIDEO_ID5(Context context, String openId) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID5", openId).commit();
    }

    public static String getT_REWARD_VIDEO_ID5(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID5", T_REWARD_VIDEO_ID5);
    }

    public static void setG_APPID(Context context, String appId) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_APPID", appId).commit();
    }

    public static String getG_APPID(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_APPID", G_APPID);
    }

    public static void setG_SPLASH_ID(Context context, String openId) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_SPLASH_ID", openId).commit();
    }

    public static String getG_SPLASH_ID(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_SPLASH_ID", G_SPLASH_ID);
    }

    public static void setG_REWARD_VIDEO_ID1(Context context, String openId) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID1", openId).commit();
    }

    public static String getG_REWARD_VIDEO_ID1(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID1", G_REWARD_VIDEO_ID1);
    }

    public static void setG_REWARD_VIDEO_ID2(Context context, String openId) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID2", openId).commit();
    }

    public static String getG_REWARD_VIDEO_ID2(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID2", G_REWARD_VIDEO_ID2);
    }

    public static void setG_REWARD_VIDEO_ID3(Context context, String openId) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID3", openId).commit();
    }

    public static String getG_REWARD_VIDEO_ID3(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID3", G_REWARD_VIDEO_ID3);
    }

    public static void setG_REWARD_VIDEO_ID4(Context context, String openId) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID4", openId).commit();
    }

    public static String getG_REWARD_VIDEO_ID4(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID4", G_REWARD_VIDEO_ID4);
    }

    public static void setG_REWARD_VIDEO_ID5(Context context, String openId) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID5", openId).commit();
    }

    public static String getG_REWARD_VIDEO_ID5(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID5", G_REWARD_VIDEO_ID5);
    }

    /**
     * Inner callback handed to adMethod; adNow only logs its two values and does not pass
     * isSuccess on.
     */
    public interface OnADResultListener {
        void result(boolean isSuccess, String result);
    }

    /**
     * Server-supplied ad type stored as an int; adMethod acts only on ADTYPE_TT and
     * ADTYPE_TTAndGDT.
     */
    public static void setADType(Context context, int adType) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putInt("setADType", adType).commit();
    }

    public static int getADType(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getInt("setADType", ADTYPE_TT);
    }

    /**
     * Reads the whole file as text in the platform default charset, joining lines with no
     * separator, so "a\nb" becomes "ab". It returns null if the file does not exist, and if
     * reading throws it returns the text collected so far.
     */
    public static String readFileToString(File file) {
        if (file.exists()) {
            FileInputStream fis = null;
            BufferedReader br = null;
            String result = "";
            try {
                String line;
                fis = new FileInputStream(file);
                br = new BufferedReader(new InputStreamReader(fis));
                // readLine strips line terminators, which is why the separators are lost.
                while ((line = br.readLine()) != null) {
                    result += line;
                }
                // The finally block still runs and closes both streams before this value reaches
                // the caller.
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    br.close();
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
        return null;
    }
}
