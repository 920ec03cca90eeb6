/*
 * Settings page with one switch that stores its state in the "isb" boolean preference, which
 * PictureEnhance.save_op reads to choose where a saved image goes. A toggle is written at once,
 * and onResume reloads the stored value so the switch matches it each time the page is shown.
 */
package com.raltenia.yconeback.Page.Set_Page;

import android.os.Bundle;
import android.view.View;

import com.chu.mylibrary.CustomView.MySwitchView;
import com.raltenia.yconeback.OneBackApplication;
import com.raltenia.yconeback.R;
import com.raltenia.yconeback.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class Set_main extends BaseActivity implements TitleBarView.onItemClickListener {
    private TitleBarView mSetTurntableTitlebar;
    private MySwitchView mSaveb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_main);
        init();
    }

    public void init() {
        mSetTurntableTitlebar = (TitleBarView) findViewById(R.id.set_turntable_titlebar);
        mSetTurntableTitlebar.setOnItemClickListener(this);
        mSaveb = (MySwitchView) findViewById(R.id.saveb);
        mSaveb.setOnItemClickListener(new MySwitchView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {
                // Each toggle is written straight away, so no separate save step exists.
                OneBackApplication.getInstance().setBooleanData("isb", isChecked);
            }

            @Override
            public void onItemClick(View view) {

            }
        });
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }
    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreate, so mSaveb is already bound when the stored value is applied.
        mSaveb.setChecked(OneBackApplication.getInstance().getBooleanData("isb"));
    }

    @Override
    public void onMenuClick(View v) {
    }

    @Override
    public void onTitleClick(View v) {

    }


}
