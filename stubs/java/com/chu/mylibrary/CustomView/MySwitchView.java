// Stand-in for the com.chu.mylibrary UI library (not served by any registry): written from this app's calls.
package com.chu.mylibrary.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Switch;

/** A switch whose user toggles reach the listener; setChecked from code stays silent. */
public class MySwitchView extends Switch {
    public interface onItemClickListener {
        void onItemClick(android.view.View view);

        void onChecked(boolean checked);
    }

    private onItemClickListener listener;
    private boolean byUser;

    public MySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener((b, checked) -> {
            if (byUser && listener != null) listener.onChecked(checked);
        });
    }

    public void setOnItemClickListener(onItemClickListener l) {
        listener = l;
    }

    @Override
    public void toggle() {
        byUser = true;
        try {
            super.toggle();
        } finally {
            byUser = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        byUser = true; // a drag ends in setChecked inside the touch handling
        try {
            return super.onTouchEvent(ev);
        } finally {
            byUser = false;
        }
    }

    @Override
    public boolean performClick() {
        boolean r = super.performClick();
        if (listener != null) listener.onItemClick(this);
        return r;
    }
}
