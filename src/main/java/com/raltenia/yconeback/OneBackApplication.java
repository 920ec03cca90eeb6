/*
 * Process-wide helper hub. onCreate records the instance, context and screen size in statics and
 * creates the SQLite helper, so every other method and static getter relies on it having run.
 * Pictures go from saveBitmpToAPPFile into private storage, then optionally into the gallery
 * through noticSystem, into the IDPhotos table through insertData, and out to other apps through
 * the share methods. Settings live in one SharedPreferences file that each accessor opens by name.
 */
package com.raltenia.yconeback;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import com.raltenia.yconeback.Enity.IDPhotos;
import com.raltenia.yconeback.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The application: screen size, stored settings, the app's picture files, the saved-picture table and the
 * share, clipboard and exit helpers every screen uses.
 */
public class OneBackApplication extends Application {
    /**
     * These statics are filled in onCreate; before it runs they are null or zero.
     */
    private static OneBackApplication instance;
    private static Context context;
    public static int mWidth;
    public static int mHeight;
    private SQLiteOpenHelper dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // This is the application context, so holding it statically keeps no screen alive.
        context = getApplicationContext();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        // Database version 1 creates the IDPhotos table on first open; onUpgrade does nothing, so
        // a higher version number would keep the old schema.
        dbHelper = new SQLiteOpenHelper(this, "yconeback.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IDPhotos (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, path TEXT, time TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static OneBackApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    private android.content.SharedPreferences prefs() {
        return getSharedPreferences("OneBack", MODE_PRIVATE);
    }

    public boolean getBooleanData(String key) {
        // Missing keys read as false, 0 or the empty string.
        return prefs().getBoolean(key, false);
    }

    public void setBooleanData(String key, boolean value) {
        // commit writes synchronously on the calling thread before returning.
        prefs().edit().putBoolean(key, value).commit();
    }

    public int getIntegerData(String key) {
        return prefs().getInt(key, 0);
    }

    public void setIntegerData(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public String getStringData(String key) {
        return prefs().getString(key, "");
    }

    public void setStringData(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    /**
     * Writes the picture as PNG to files/name (no extension, so it never meets a files/name.format copy;
     * files/temp is the one MainActivity clears) and returns its path, or null when it cannot.
     */
    public String saveBitmpToAPPFile(Bitmap bitmap, String fileName) {
        return writeBitmap(bitmap, new File(getFilesDir(), fileName), Bitmap.CompressFormat.PNG);
    }

    /**
     * Writes files/name.format: PNG or WEBP when the format names them, JPEG at quality 100 otherwise.
     */
    public String saveBitmpToAPPFile(Bitmap bitmap, String fileName, String file_format) {
        // The format is matched by substring and case: "png" gives PNG and "webp" gives WEBP,
        // while "PNG" or "jpg" give JPEG.
        return writeBitmap(bitmap, new File(getFilesDir(), fileName + "." + file_format),
                file_format.contains("png") ? Bitmap.CompressFormat.PNG
                        : file_format.contains("webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG);
    }

    private String writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 matters only for JPEG and WEBP, since PNG is lossless. A false result
            // from compress, or any exception, yields null.
            return bitmap.compress(format, 100, out) ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Puts a copy of the picture into the system gallery.
     */
    public void noticSystem(String path) {
        try {
            File file = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the header to learn the MIME type without loading pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, options.outMimeType);
            // Inserts a new gallery entry, then copies the file's bytes into it; any failure is
            // only printed.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                Files.copy(file.toPath(), out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertData(IDPhotos idPhotos) {
        ContentValues values = new ContentValues();
        values.put("title", idPhotos.getTitle());
        values.put("path", idPhotos.getPath());
        values.put("time", idPhotos.getTime());
        // insert returns the new row id, or -1 on failure, and that value is stored in the object.
        idPhotos.setId(dbHelper.getWritableDatabase().insert("IDPhotos", null, values));
    }

    /**
     * Every saved row, in saving order.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> queryAll(Class<T> type) {
        List<IDPhotos> list = new ArrayList<>();
        // Rows come back in ascending id order; through the unchecked cast the list holds IDPhotos
        // whatever T is.
        try (Cursor c = dbHelper.getReadableDatabase().query("IDPhotos", new String[]{"id", "title", "path", "time"},
                null, null, null, null, "id")) {
            while (c.moveToNext()) {
                IDPhotos row = new IDPhotos();
                row.setId(c.getLong(0));
                row.setTitle(c.getString(1));
                row.setPath(c.getString(2));
                row.setTime(c.getString(3));
                list.add(row);
            }
        }
        return (List<T>) list;
    }

    public void deleteById(Set<Long> ids) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (Long id : ids) {
            // Issues one delete per id; ids with no row change nothing.
            db.delete("IDPhotos", "id=?", new String[]{String.valueOf(id)});
        }
    }

    public void Share_img(Context context, String path) {
        // Delegates to the list version with a one-element list.
        Share_imgs(context, Collections.singletonList(path));
    }

    /**
     * Offers the pictures to other apps; they get read access through the app's FileProvider.
     */
    public void Share_imgs(Context context, List<String> paths) {
        try {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String path : paths) {
                // getUriForFile throws for a path outside the provider's roots; the catch then
                // shows a warning toast.
                uris.add(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path)));
            }
            // One path uses ACTION_SEND with a single stream. Any other count uses
            // ACTION_SEND_MULTIPLE with a list, so an empty list still opens a chooser.
            Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
            if (uris.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            } else {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
            intent.setType("image/*");
            // Lets the receiving app read the content URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, "分享");
            // Starting an activity from a non-Activity context needs a new task.
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.warning("出错了");
        }
    }

    public void CopyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Replaces the current clip with one plain-text item labelled "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Closes every open screen; the process itself is left to the system.
     */
    public void exit() {
        // Loops over a copy so that BaseActivity.onDestroy, which removes entries from the shared
        // list, cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(BaseActivity.activities)) {
            activity.finish();
        }
    }
}
