// Stand-in for the reward-video ad screen (no ad SDK is linked in this build): a plain screen that stands for
// the ad; closing it reports through ADSDK.mOnADResultListener and finishes.
package com.raltenia.yconeback.AD.TouTiao;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenia.yconeback.AD.ADSDK;

public class TTRewardVideoActivity extends Activity {
    private boolean reported;

    protected String label() {
        return "激励视频广告";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setText(label());
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> close());
        root.addView(text);
        root.addView(close);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        if (!reported && ADSDK.mOnADResultListener != null) {
            reported = true;
            ADSDK.mOnADResultListener.result(true, label() + "已关闭");
        }
        finish();
    }
}
