// Stand-in for the com.youyi.yypermissionlibrary request screen (not served by any registry): asks the system, reports the answer.
package com.youyi.yypermissionlibrary.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PerRequestActivity extends Activity {
    private static OnPerListener pending;

    static void request(Context context, String permission, OnPerListener listener) {
        pending = listener;
        Intent i = new Intent(context, PerRequestActivity.class).putExtra("per", permission);
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) requestPermissions(new String[]{getIntent().getStringExtra("per")}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        OnPerListener l = pending;
        pending = null;
        finish();
        if (l != null) l.result(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED,
                getIntent().getStringExtra("per"));
    }
}
