// Stand-in for the com.youyi.yyviewsdklibrary information-list screens (not served by any registry): written from this app's calls.
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ShareListActivity extends Activity {
    static void start(Context context, boolean sdk) {
        Intent i = new Intent(context, ShareListActivity.class).putExtra("sdk", sdk);
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean sdk = getIntent().getBooleanExtra("sdk", false);
        String title = sdk ? "第三方信息共享清单" : "个人信息收集清单";
        setTitle(title);
        List<String> rows = new ArrayList<>();
        PackageManager pm = getPackageManager();
        try {
            if (!sdk) {
                PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
                if (pi.requestedPermissions != null) for (String p : pi.requestedPermissions) {
                    try {
                        rows.add(pm.getPermissionInfo(p, 0).loadLabel(pm) + "\n" + p);
                    } catch (PackageManager.NameNotFoundException e) {
                        rows.add(p);
                    }
                }
            } else {
                PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES
                        | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_RECEIVERS);
                addForeign(rows, "activity", pi.activities);
                addForeign(rows, "service", pi.services);
                addForeign(rows, "provider", pi.providers);
                addForeign(rows, "receiver", pi.receivers);
                Bundle meta = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (meta != null) for (String k : meta.keySet()) rows.add("meta-data: " + k + " = " + meta.get(k));
            }
        } catch (PackageManager.NameNotFoundException e) {
            rows.add(String.valueOf(e));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView head = new TextView(this);
        head.setText(title);
        head.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int p = (int) (12 * getResources().getDisplayMetrics().density);
        head.setPadding(p, p, p, p);
        root.addView(head);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** Components whose classes come from other packages than the app's own. */
    private void addForeign(List<String> rows, String kind, ComponentInfo[] items) {
        if (items == null) return;
        for (ComponentInfo c : items) if (!c.name.startsWith(getPackageName() + ".")) rows.add(kind + ": " + c.name);
    }
}
