// Stand-in for the xyz.mylib picture viewer (not served by any registry): written from this app's calls.
package xyz.mylib.creator.ShowPic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/** Shows one picture of the given paths, with 上一张 / 下一张 to move among them. */
public class ImagePagerActivity extends Activity {
    private ArrayList<String> paths;
    private ImageView image;
    private TextView count;
    private Button prev, next;
    private int pos;

    public static void start(Context context, ArrayList<String> paths, int position, int type) {
        Intent i = new Intent(context, ImagePagerActivity.class).putStringArrayListExtra("paths", paths).putExtra("position", position);
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = getIntent().getStringArrayListExtra("paths");
        if (paths == null) paths = new ArrayList<>();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER);
        prev = new Button(this);
        prev.setText("上一张");
        count = new TextView(this);
        count.setPadding(32, 0, 32, 0);
        next = new Button(this);
        next.setText("下一张");
        bar.addView(prev);
        bar.addView(count);
        bar.addView(next);
        root.addView(bar);
        setContentView(root);
        prev.setOnClickListener(v -> show(pos - 1));
        next.setOnClickListener(v -> show(pos + 1));
        show(Math.max(0, Math.min(getIntent().getIntExtra("position", 0), paths.size() - 1)));
    }

    private void show(int p) {
        if (paths.isEmpty()) {
            count.setText("0/0");
            prev.setEnabled(false);
            next.setEnabled(false);
            return;
        }
        pos = p;
        image.setImageBitmap(BitmapFactory.decodeFile(paths.get(p)));
        image.setContentDescription(paths.get(p));
        count.setText((p + 1) + "/" + paths.size());
        prev.setEnabled(p > 0);
        next.setEnabled(p < paths.size() - 1);
    }
}
