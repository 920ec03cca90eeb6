// Stand-in for the com.chu.mylibrary UI library (not served by any registry): written from this app's calls.
package com.chu.mylibrary.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A seek bar with progress 0..9; only a user's move reaches the listener. */
public class MySeekView extends SeekBar {
    public interface onItemChangListener {
        void result(int progress);
    }

    private onItemChangListener listener;

    public MySeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(9);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                if (fromUser && listener != null) listener.result(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });
    }

    public void setOnItemChangeListener(onItemChangListener l) {
        listener = l;
    }
}
