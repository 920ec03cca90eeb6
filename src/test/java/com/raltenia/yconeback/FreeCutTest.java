/*
 * Opens FreeCut on a 300×200 white picture with one red pixel, saves crops, and finds the red
 * pixel in each saved bitmap to tell how the crop was cut, mirrored or turned. Mode buttons are
 * clicked before save() reads the toast. Drags are synthetic touch sequences on the crop view,
 * placed by assuming the picture is scaled to fit and centred in that view. Results are read back
 * from the IDPhotos rows (count, numbered title, file), or from the gallery ContentResolver when
 * "isb" is on.
 */
package com.raltenia.yconeback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.raltenia.yconeback.Enity.IDPhotos;
import com.raltenia.yconeback.Page.Function.FreeCut;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The 自定义裁剪 screen with a picture from the Pictures folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCutTest {
    /**
     * Each open() replaces this activity.
     */
    private FreeCut screen;

    private void open(String path) {
        Intent intent = new Intent(OneBackApplication.getInstance(), FreeCut.class).putExtra("imgpath", path);
        // setup() runs the activity through to resume, so the crop view has been laid out by the
        // time drags read its size.
        screen = Robolectric.buildActivity(FreeCut.class, intent).setup().get();
    }

    /** A 300*200 white picture with one red pixel at (x, y), opened as MainActivity opens it. */
    private void openPicture(int x, int y) throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        b.setPixel(x, y, Color.RED);
        open(TestSupport.userPicture("cut.png", b));
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    /** Saves from the menu; returns the toast. */
    private String save() {
        // The toast count is taken before the click, so the wait below needs a new toast rather
        // than finding an older one.
        int shown = ShadowToast.shownToastCount();
        ((TitleBarView) screen.findViewById(R.id.freecrop_titlebar)).getIvMenu().performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
        TestSupport.settle(100);
        // The latest dialog, the progress dialog shown while saving, must be closed once the toast
        // has appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    /** Saves and returns the file of the newest row, checking its title. */
    private Bitmap saved(int n) {
        // n is the expected row count after this save; the newest row is last, and its title
        // carries n as a running number.
        assertEquals("保存成功！", save());
        List<IDPhotos> rows = OneBackApplication.getInstance().queryAll(IDPhotos.class);
        assertEquals(n, rows.size());
        assertEquals("自由裁剪" + n, rows.get(n - 1).getTitle());
        return BitmapFactory.decodeFile(rows.get(n - 1).getPath());
    }

    /**
     * Row-major scan that returns the first red pixel, or null when the crop lost it; the picture
     * holds only one.
     */
    private static Point red(Bitmap b) {
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, y) == Color.RED) return new Point(x, y);
        return null;
    }

    /**
     * A tolerance of just over one pixel absorbs rounding between screen and picture coordinates.
     */
    private static void size(Bitmap b, float w, float h) {
        assertEquals(w, b.getWidth(), 1.01);
        assertEquals(h, b.getHeight(), 1.01);
    }

    /**
     * Sends DOWN at (x, y), four MOVE events at quarter steps and UP at (x+dx, y+dy); only the
     * DOWN result is returned, because it tells whether the view accepted the touch at all.
     */
    private boolean drag(float x, float y, float dx, float dy) {
        View v = screen.findViewById(R.id.freecrop_cropmageView);
        boolean took = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        return took;
    }

    @Test
    public void eachModeShapesTheSavedCrop() throws Exception {
        openPicture(30, 40);
        // The default mode saves the whole picture unchanged: 300×200 with red still at (30, 40).
        Bitmap c = saved(1);
        size(c, 300, 200);
        assertEquals(new Point(30, 40), red(c));
        click(R.id.freecrop7);
        // y is mirrored, 199 − 40 = 159, while x stays 30.
        assertEquals(new Point(30, 159), red(saved(2)));
        click(R.id.freecrop8);
        // Both coordinates are now mirrored against the original: 299 − 30 = 269 and 199 − 40 =
        // 159.
        assertEquals(new Point(269, 159), red(saved(3)));
        click(R.id.freecrop6);
        c = saved(4);
        // A quarter turn clockwise of the previous crop: (x, y) becomes (199 − y, x), so (269,
        // 159) becomes (40, 269), and 300×200 becomes 200×300.
        size(c, 200, 300);
        assertEquals(new Point(40, 269), red(c));
        click(R.id.freecrop3);
        // On the 200-wide turned picture, these three modes give heights of 200/1.5 ≈ 133, 150 and
        // 112.5, that is 3:2, 4:3 and 16:9.
        size(saved(5), 200, 200 / 1.5f);
        click(R.id.freecrop4);
        size(saved(6), 200, 150);
        click(R.id.freecrop5);
        size(saved(7), 200, 112.5f);
    }

    @Test
    public void dragsResizeAndMoveTheWindowThatIsSaved() throws Exception {
        openPicture(150, 100);
        View v = screen.findViewById(R.id.freecrop_cropmageView);
        // s is the fit scale from picture pixels to screen pixels; l and t are the centred
        // picture's left and top offsets inside the view.
        float s = Math.min(v.getWidth() / 300f, v.getHeight() / 200f);
        float l = (v.getWidth() - 300 * s) / 2, t = (v.getHeight() - 200 * s) / 2;
        assertFalse(drag(l - 60, t - 60, 10, 10)); // outside the picture: not taken
        // fixed ratio (3:2 of the whole picture): the corner drag shrinks it keeping 3:2
        click(R.id.freecrop2);
        // Dragging the bottom-right corner by (−80, −60) shrinks the width by 80 screen pixels;
        // the height follows width/1.5 and ignores the −60.
        assertTrue(drag(l + 300 * s, t + 200 * s, -80, -60));
        float w = 300 * s - 80, h = w / 1.5f;
        // Screen sizes divided by s give the saved size in picture pixels.
        size(saved(1), w / s, h / s);
        // free again: width and height follow the corner on their own
        click(R.id.freecrop1);
        // In free mode the same corner moves 60 left and 30 down, so the width shrinks by 60 and
        // the height grows by 30.
        drag(l + w, t + h, -60, 30);
        w -= 60;
        h += 30;
        Bitmap c = saved(2);
        size(c, w / s, h / s);
        // The red pixel stays at (150, 100), so resizing kept the window's top-left at the
        // picture's origin.
        assertEquals(new Point(150, 100), red(c));
        // a drag inside moves it, never past the picture's right edge
        drag(l + w / 2, t + h / 2, 1000, 10);
        c = saved(3);
        size(c, w / s, h / s);
        Point p = red(c);
        // Pushed against the right edge, the window's left side sits at 300 − width, and the red x
        // shifts left by that amount.
        assertEquals(150 - (300 - c.getWidth()), p.x);
        // The 10 screen pixels of vertical drag move the window 10/s picture pixels down.
        assertEquals(100 - 10 / s, p.y, 1.01);
        // "isb" on: the crop goes to the gallery instead of a row
        OneBackApplication.getInstance().setBooleanData("isb", true);
        ShadowContentResolver resolver = shadowOf(OneBackApplication.getInstance().getContentResolver());
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The first gallery insert is expected at this URI; bytes written there land in gallery.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        resolver.registerOutputStream(uri, gallery);
        assertEquals("保存成功！", save());
        // No new row is added, yet the display name continues the numbering at 4.
        assertEquals(3, OneBackApplication.getInstance().queryAll(IDPhotos.class).size());
        assertEquals("自由裁剪4", resolver.getInsertStatements()
                .get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        byte[] bytes = gallery.toByteArray();
        // The gallery copy has the same size as the last saved crop.
        size(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), c.getWidth(), c.getHeight());
    }

    @Test
    public void unreadablePictureWarnsOnSave() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File broken = new File(dir, "broken.jpg");
        // The file exists and has a picture extension, but its bytes are not an image.
        Files.write(broken.toPath(), "not a picture".getBytes());
        open(broken.getAbsolutePath());
        // Every mode button is pressed on the unreadable picture, and none of them may stop the
        // screen before the save below.
        for (int id : new int[]{R.id.freecrop3, R.id.freecrop6, R.id.freecrop7, R.id.freecrop8}) click(id);
        View v = screen.findViewById(R.id.freecrop_cropmageView);
        // With no picture to hit, even a drag in the view's centre is refused.
        assertFalse(drag(v.getWidth() / 2f, v.getHeight() / 2f, 20, 20));
        assertEquals("出错了", save());
        // The failed save stores no row.
        assertTrue(OneBackApplication.getInstance().queryAll(IDPhotos.class).isEmpty());
    }
}
