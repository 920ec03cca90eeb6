// Stand-in for the com.youyi.yyviewsdklibrary title bar (not served by any registry): written from this app's calls.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Back icon, title (the layout's android:text) and menu icon in a row. */
public class TitleBarView extends LinearLayout {
    public interface onItemClickListener {
        void onBackClick(View v);

        void onTitleClick(View v);

        void onMenuClick(View v);
    }

    private final TextView ivBack, tvTitle, ivMenu;
    private onItemClickListener listener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        ivBack = add("返回", 0);
        tvTitle = add(title, 1);
        tvTitle.setGravity(Gravity.CENTER);
        ivMenu = add("菜单", 0);
        ivBack.setOnClickListener(v -> { if (listener != null) listener.onBackClick(v); });
        tvTitle.setOnClickListener(v -> { if (listener != null) listener.onTitleClick(v); });
        ivMenu.setOnClickListener(v -> { if (listener != null) listener.onMenuClick(v); });
    }

    private TextView add(CharSequence text, float weight) {
        TextView t = new TextView(getContext());
        t.setText(text);
        int p = (int) (12 * getResources().getDisplayMetrics().density);
        t.setPadding(p, p, p, p);
        addView(t, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return t;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void showIvMenu(boolean show) {
        ivMenu.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public TextView getIvBack() { return ivBack; }

    public TextView getTvTitle() { return tvTitle; }

    public TextView getIvMenu() { return ivMenu; }
}
