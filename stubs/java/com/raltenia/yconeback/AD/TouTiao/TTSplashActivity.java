// Stand-in for the splash ad screen (no ad SDK is linked in this build): a plain screen that stands for the
// ad; closing it reports through ADSDK.mOnADResultListener and finishes.
package com.raltenia.yconeback.AD.TouTiao;

public class TTSplashActivity extends TTRewardVideoActivity {
    @Override
    protected String label() {
        return "开屏广告";
    }
}
