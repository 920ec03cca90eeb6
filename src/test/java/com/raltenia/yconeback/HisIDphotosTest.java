/*
 * Builds history rows by saving solid-colour pictures through ImgCompress's 保存 button, opens
 * HisIDphotos from MainActivity's title-bar menu, and drives its grid. A tap opens the picture
 * viewer, a long press shows the selection bar and checkboxes, and share, delete and
 * save-to-gallery act on the checked cells. Cells are told apart by the top-left pixel colour of
 * their image. The screen's work finishes asynchronously, so every step waits on the bar's
 * visibility, SVProgressHUD and the adapter count before asserting.
 */
package com.raltenia.yconeback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.raltenia.yconeback.TestSupport.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.CustomView.svprogresshud.SVProgressHUD;
import com.raltenia.yconeback.Enity.IDPhotos;
import com.raltenia.yconeback.Page.Function.ImgCompress;
import com.raltenia.yconeback.Page.HisIDphotos;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import xyz.mylib.creator.ShowPic.ImagePagerActivity;

/** HisIDphotos as MainActivity's menu icon opens it, rows saved by ImgCompress's 保存. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HisIDphotosTest {
    @Before
    public void freshShareRoots() {
        TestSupport.freshShareRoots();
    }

    @After
    public void closeHud() {
        // Dismissing here stops a dialog left open by one test from making the isShowing waits of
        // the next test hang.
        SVProgressHUD.dismiss(); // its dialog is static
    }

    @Test
    public void gridViewerEmptySelectionSaveToGalleryAndDelete() throws Exception {
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int c : colours) save(c, 1);
        List<IDPhotos> saved = rows();
        HisIDphotos his = openFromMenu();
        // Rows appear in the grid in save order: red, green, blue.
        for (int i = 0; i < 3; i++) assertEquals(colours[i], pixel(cell(his, i)));

        cell(his, 1).performClick();
        ImagePagerActivity pager = startNext(ImagePagerActivity.class);
        // Tapping the green cell opens the viewer, whose first content child shows the green
        // picture.
        assertEquals(Color.GREEN, pixel(((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0)));

        View bar = his.findViewById(R.id.hisphotos_lin01);
        cell(his, 0).performLongClick();
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        // A long press on cell 0 also shows checkboxes on the other cells.
        assertEquals(View.VISIBLE, box(his, 2).getVisibility());
        ShadowContentResolver gallery = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // With nothing checked, each action must give exactly one "请选择图片" toast and nothing more.
        for (int id : new int[]{R.id.hisphotos_share, R.id.hisphotos_delete, R.id.hisphotos_local}) {
            int toasts = ShadowToast.shownToastCount();
            his.findViewById(id).performClick();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("请选择图片", toast());
        }
        settle(500);
        // Even after waiting, no confirm dialog, no new activity and no gallery insert came from
        // those clicks.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(app().peekNextStartedActivity());
        assertTrue(gallery.getInsertStatements().isEmpty());

        // Save first and third to the gallery: a MediaStore row each with the file's bytes.
        box(his, 0).performClick();
        box(his, 2).performClick();
        gallery.setNextDatabaseIdForInserts(0); // .../1, .../2
        ByteArrayOutputStream[] written = new ByteArrayOutputStream[2];
        for (int i = 0; i < 2; i++) {
            // Streams are registered for the URIs the two inserts will get, so the bytes written
            // to the gallery are captured.
            gallery.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + (i + 1)), written[i] = new ByteArrayOutputStream());
        }
        his.findViewById(R.id.hisphotos_local).performClick();
        waitFor(() -> bar.getVisibility() == View.GONE && !SVProgressHUD.isShowing(his));
        assertEquals(2, gallery.getInsertStatements().size());
        for (int i = 0; i < 2; i++) {
            // Rows 0 and 2 map to inserts 0 and 1 in that order; each insert is named after its
            // file and receives the file's bytes unchanged.
            File file = new File(saved.get(2 * i).getPath());
            assertEquals(file.getName(), gallery.getInsertStatements().get(i).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
            assertArrayEquals(Files.readAllBytes(file.toPath()), written[i].toByteArray());
        }

        // Delete first and third after confirming: their files and rows go, the second stays.
        cell(his, 1).performLongClick();
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        box(his, 0).performClick();
        box(his, 2).performClick();
        his.findViewById(R.id.hisphotos_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Nothing is deleted until the confirm dialog's positive button is pressed.
        assertEquals(3, rows().size());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> bar.getVisibility() == View.GONE && !SVProgressHUD.isShowing(his));
        // Only the middle file is still on disk.
        for (int i = 0; i < 3; i++) assertEquals(i == 1, new File(saved.get(i).getPath()).exists());
        assertEquals(1, rows().size());
        assertEquals(saved.get(1).getId(), rows().get(0).getId());
        // The grid is rebuilt, so the surviving green picture now sits at position 0.
        assertEquals(Color.GREEN, pixel(cell(his, 0)));
    }

    @Test
    public void selectAllShareLimitAndBackClosesBarFirst() throws Exception {
        // Ten rows of the same colour, one more than the share limit.
        save(Color.MAGENTA, 10);
        HisIDphotos his = openFromMenu();
        View bar = his.findViewById(R.id.hisphotos_lin01);
        cell(his, 3).performLongClick();
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        CheckBox all = his.findViewById(R.id.hisphotos_all);
        all.performClick();
        // Select-all checks every cell and changes its own label to "取消全选".
        assertEquals("取消全选", all.getText().toString());
        his.findViewById(R.id.hisphotos_share).performClick();
        // Ten checked exceeds the nine-picture limit, so only the toast appears and no share
        // starts.
        assertEquals("最多只能选择9张图片", toast());
        settle(500);
        assertNull(app().peekNextStartedActivity());

        // One unchecked leaves nine: they are offered together.
        box(his, 0).performClick();
        his.findViewById(R.id.hisphotos_share).performClick();
        waitFor(() -> app().peekNextStartedActivity() != null);
        // The share starts a chooser whose wrapped EXTRA_INTENT carries the multiple-send with the
        // nine streams.
        Intent send = app().getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(9, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // The first back press only closes selection mode: the bar and checkboxes hide and the
        // select-all label resets, while the activity keeps running.
        his.onBackPressed();
        assertFalse(his.isFinishing());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("全选", all.getText().toString());
        assertEquals(View.GONE, box(his, 1).getVisibility());
        his.onBackPressed();
        assertTrue(his.isFinishing());
    }

    /** Saves a picture of the colour through ImgCompress's 保存 ("isb" off: a row each). */
    private static void save(int colour, int times) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // The file is named after the colour's hex value, so each colour gets its own source file.
        String path = userPicture(Integer.toHexString(colour) + ".png", bitmap);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgCompress.class).putExtra("imgpath", path);
        ImgCompress screen = Robolectric.buildActivity(ImgCompress.class, intent).setup().get();
        // Every tap must produce a new "保存成功！" toast before the next tap; each one adds one row.
        for (int i = 0; i < times; i++) {
            int toasts = ShadowToast.shownToastCount();
            screen.findViewById(R.id.imgcompress_handle).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("保存成功！", toast());
        }
    }

    private static HisIDphotos openFromMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TitleBarView) main.findViewById(R.id.main_titlebar)).getIvMenu().performClick();
        HisIDphotos his = startNext(HisIDphotos.class);
        RecyclerView grid = his.findViewById(R.id.hisphotos_custom);
        int count = rows().size();
        // Loading is done once the HUD has closed and the adapter holds as many items as the
        // database has rows.
        waitFor(() -> !SVProgressHUD.isShowing(his) && grid.getAdapter().getItemCount() == count);
        return his;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static List<IDPhotos> rows() {
        return OneBackApplication.getInstance().queryAll(IDPhotos.class);
    }

    private static View cell(HisIDphotos his, int position) {
        RecyclerView grid = his.findViewById(R.id.hisphotos_custom);
        // The grid may not have bound this position yet, so the test waits for its view holder.
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static CheckBox box(HisIDphotos his, int position) {
        // In a cell's layout, child 0 is the image and child 1 is the checkbox.
        return (CheckBox) ((ViewGroup) cell(his, position)).getChildAt(1);
    }

    /** Top-left pixel of the picture in a grid cell or the viewer's layout. */
    private static int pixel(View holder) {
        ImageView image = (ImageView) ((ViewGroup) holder).getChildAt(0);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }
}
