// Stand-in for the com.youyi.yychosesdk picture picker (not served by any registry): written from this app's calls.
package com.youyi.yychosesdk.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Lists the pictures in the device's pictures folder; the user picks up to count of them. */
public class YYChoseSDK {
    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }

    private final Context context;

    private YYChoseSDK(Context context) {
        this.context = context;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK(context);
    }

    public void chosePic(boolean camera, int count, OnSelectListener listener) {
        chosePic(camera, null, null, count, listener);
    }

    public void chosePic(boolean camera, String title, String folder, int count, OnSelectListener listener) {
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        List<File> files = new ArrayList<>();
        collect(root, files);
        if (files.isEmpty() || count < 1) {
            listener.onCancel();
            return;
        }
        files.sort((a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(b.lastModified(), a.lastModified()) : a.getPath().compareTo(b.getPath()));
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) names[i] = files.get(i).getPath().substring(root.getPath().length() + 1);
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle("选择图片")
                .setNegativeButton("取消", (d, w) -> listener.onCancel())
                .setOnCancelListener(d -> listener.onCancel());
        if (count == 1) {
            b.setItems(names, (d, w) -> listener.onResult(photos(files, new boolean[]{}, w), false));
        } else {
            boolean[] checked = new boolean[names.length];
            b.setMultiChoiceItems(names, checked, (d, w, on) -> {
                int n = 0;
                for (boolean c : checked) if (c) n++;
                if (on && n > count) {
                    checked[w] = false;
                    ((AlertDialog) d).getListView().setItemChecked(w, false);
                }
            }).setPositiveButton("确定", (d, w) -> {
                ArrayList<Photo> picked = photos(files, checked, -1);
                if (picked.isEmpty()) listener.onCancel();
                else listener.onResult(picked, false);
            });
        }
        b.show();
    }

    private static ArrayList<Photo> photos(List<File> files, boolean[] checked, int single) {
        ArrayList<Photo> out = new ArrayList<>();
        for (int i = 0; i < files.size(); i++)
            if (i == single || (i < checked.length && checked[i])) out.add(new Photo(files.get(i).getAbsolutePath()));
        return out;
    }

    private static void collect(File dir, List<File> out) {
        File[] fs = dir.listFiles();
        if (fs == null) return;
        for (File f : fs) {
            if (f.isDirectory()) collect(f, out);
            else if (f.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|webp|bmp|gif|heic)")) out.add(f);
        }
    }
}
