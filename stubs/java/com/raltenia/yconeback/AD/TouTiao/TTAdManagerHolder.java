// Stand-in for the ad SDK's set-up glue (no ad SDK is linked in this build): it only records the app id
// that ADSDK.init starts it with.
package com.raltenia.yconeback.AD.TouTiao;

import android.content.Context;

public class TTAdManagerHolder {
    public static String appId;

    public static void init(Context context, String appId) {
        TTAdManagerHolder.appId = appId;
    }
}
