/*
 * Tests Make_IDphoto opened directly with an "imgpath" extra for a 1000*1500 picture: a flat BG
 * background and a SUBJECT rectangle with a BG-coloured hole inside it. Helpers tap views by their
 * shown text, move the scale SeekBar with real touches, and treat the SVProgressHUD going away as
 * the end of background work. Results are read from the size label, the shown ImageView, files in
 * the app's files folder and IDPhotos rows in the app database. Each test starts from fresh share
 * roots, and close() drops the screens from BaseActivity.activities afterwards.
 */
package com.raltenia.yconeback;

import static com.raltenia.yconeback.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.chu.mylibrary.CustomView.svprogresshud.SVProgressHUD;
import com.raltenia.yconeback.Enity.IDPhotos;
import com.raltenia.yconeback.Page.Function.Make_IDphoto;
import com.raltenia.yconeback.Utils.BaseActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.*;

/** The 一键换底 screen, started with the "imgpath" MainActivity gives. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeIDphotoTest {
    /**
     * BG fills the picture and the hole, SUBJECT fills the rectangle; near() compares output
     * pixels against them.
     */
    private static final int BG = 0xFFEEEEEE, SUBJECT = 0xFF703020;
    private Make_IDphoto a;

    @Before
    public void freshShareRoots() {
        TestSupport.freshShareRoots();
    }

    @After
    public void close() { // open screens stay in a static list
        BaseActivity.activities.removeIf(x -> x instanceof Make_IDphoto);
    }

    /** Plain background; a subject with a background-coloured patch inside. */
    private static String picture() throws Exception {
        // The subject covers x 400 to 600 and y 500 to 1000; the hole, x 470 to 530 and y 700 to
        // 800, lies fully inside it.
        Bitmap b = Bitmap.createBitmap(1000, 1500, Bitmap.Config.ARGB_8888);
        b.eraseColor(BG);
        Paint p = new Paint();
        p.setColor(SUBJECT);
        new Canvas(b).drawRect(400, 500, 600, 1000, p);
        p.setColor(BG);
        new Canvas(b).drawRect(470, 700, 530, 800, p);
        return TestSupport.userPicture("portrait.jpg", b);
    }

    private void open(String path) {
        a = Robolectric.buildActivity(Make_IDphoto.class, new Intent(OneBackApplication.getContext(),
                Make_IDphoto.class).putExtra("imgpath", path)).setup().get();
        // Waits until the picture has loaded and the progress HUD has gone.
        idle();
    }

    private void idle() {
        waitFor(() -> !SVProgressHUD.isShowing(a));
    }

    private String size() {
        return ((TextView) a.findViewById(R.id.idphoto_size)).getText().toString();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.idphoto_content)).getDrawable()).getBitmap();
    }

    private void tap(String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        ArrayList<View> v = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case;
        // get(0) throws if nothing matches.
        root.findViewsWithText(v, text, View.FIND_VIEWS_WITH_TEXT);
        v.get(0).performClick();
    }

    private static void pickBlue() {
        // The colour dialog offers colours as text buttons; this taps the one labelled "#0000FF".
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "#0000FF");
    }

    /** A finger on the slider at the given progress. */
    private void slide(int progress) {
        SeekBar s = a.findViewById(R.id.idphoto_sacle);
        // Maps progress 0 to 9 onto the track inside the padding; with width 100 and padding 10 on
        // each side, progress 4 lands at 10 + 80 * 4 / 9, about 45.6.
        float x = s.getPaddingLeft() + (s.getWidth() - s.getPaddingLeft() - s.getPaddingRight()) * progress / 9f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            s.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, s.getHeight() / 2f, 0));
        idle();
    }

    private static void near(int expected, int actual) {
        // Checks blue, green and red (shifts 0, 8 and 16) within 15 each, allowing for JPEG loss;
        // alpha is ignored.
        for (int sh = 0; sh < 24; sh += 8)
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> sh & 255) - (actual >> sh & 255)) < 16);
    }

    private static void dims(Bitmap b, int w, int h) {
        assertEquals(w + "*" + h, b.getWidth() + "*" + b.getHeight());
    }

    private static Bitmap file(String name) {
        return BitmapFactory.decodeFile(new File(OneBackApplication.getContext().getFilesDir(), name).getPath());
    }

    private static List<IDPhotos> rows() {
        return OneBackApplication.getInstance().queryAll(IDPhotos.class);
    }

    @Test
    public void sliderScalesAndPrintSizeCropsTheCentre() throws Exception {
        open(picture());
        // Before any slide the made picture matches the original size.
        assertTrue(size(), size().matches("原图：1000\\*1500 .*制作后：1000\\*1500 .*"));
        // Progress p scales by (p + 1) / 10: 4 gives 0.5 and 500*750, 9 gives 1.0 and 0 gives 0.1,
        // which is 100*150.
        slide(4);
        assertTrue(size(), size().matches("原图：1000\\*1500 .*制作后：500\\*750 .*"));
        // The name with ".jpg" holds the scaled picture; the same name without an extension holds
        // the print-size crop.
        Bitmap scaled = file("一键证件照001.jpg");
        dims(scaled, 500, 750);

        tap("二寸413*579像素");
        waitFor(() -> size().contains("制作后：413*579"));
        Bitmap crop = file("一键证件照001");
        dims(crop, 413, 579);
        int[] got = new int[413 * 579], want = new int[413 * 579];
        crop.getPixels(got, 0, 413, 0, 0, 413, 579);
        // The crop is centred: its left is 250 - 413 / 2 = 44 and its top 375 - 579 / 2 = 86 in
        // the 500*750 picture.
        scaled.getPixels(want, 0, 413, 250 - 206, 375 - 289, 413, 579);
        assertArrayEquals(want, got);
        dims(shown(), 413, 579);

        slide(9); // scale 1.0 hands back the decoded picture itself
        assertTrue(size(), size().contains("制作后：1000*1500"));
        dims(file("一键证件照001.jpg"), 1000, 1500);
        slide(0); // 100*150 is smaller than 二寸: it is scaled to cover the crop on both sides
        tap("二寸413*579像素");
        waitFor(() -> size().contains("制作后：413*579"));
        file("一键证件照001").getPixels(got, 0, 413, 0, 0, 413, 579);
        assertTrue(Arrays.stream(got).allMatch(p -> Color.alpha(p) == 255)); // no empty column or row
        long bytes = new File(a.getFilesDir(), "一键证件照001").length();
        // The label ends with the crop file's length in KB to two decimals.
        assertTrue(size(), size().endsWith("制作后：413*579 " + new DecimalFormat("0.00").format(bytes / 1024.0) + "KB"));
    }

    @Test
    public void newBackgroundKeepsTheSubjectAndCarriesIntoTheCrop() throws Exception {
        open(picture());
        tap("更换背景");
        pickBlue();
        idle();
        // The recoloured picture is written under its own name.
        Bitmap m = file("一键证件照0001");
        assertEquals(Color.BLUE, m.getPixel(0, 0));
        // (390, 750) lies just left of the subject, so it is background and turns blue.
        assertEquals(Color.BLUE, m.getPixel(390, 750));
        near(SUBJECT, m.getPixel(500, 600));
        near(BG, m.getPixel(500, 750)); // enclosed by the subject: not background

        tap("一寸295*413像素");
        waitFor(() -> size().contains("制作后：295*413"));
        // The crop is made from the recoloured picture; the shown pixel (147, 100) maps to source
        // (500, 644), inside the subject and above the hole.
        assertEquals(Color.BLUE, shown().getPixel(0, 0));
        near(SUBJECT, shown().getPixel(147, 100));
    }

    @Test
    public void shareReChooseAndTheMissingPicture() throws Exception {
        // Placed in the same folder as portrait.jpg, so the picker opened later lists that file.
        File broken = new File(new File(picture()).getParent(), "broken.jpg");
        Files.write(broken.toPath(), "not a picture".getBytes());
        open(broken.getPath());
        tap("分享");
        // Sharing before a picture has loaded only shows a toast.
        assertEquals("请先选择图片！", ShadowToast.getTextOfLatestToast());
        tap("二寸413*579像素");
        waitFor(() -> "出现错误，请重新选择图片！".equals(ShadowToast.getTextOfLatestToast()));
        tap("更换背景");
        pickBlue();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("抠图失败"));

        tap("重新选择");
        // The negative button cancels choosing again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "没有选择图片！".equals(ShadowToast.getTextOfLatestToast()));
        tap("重新选择");
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        int i = 0;
        while (!"portrait.jpg".equals(list.getAdapter().getItem(i))) i++;
        shadowOf(list).performItemClick(i);
        idle();
        assertTrue(size(), size().startsWith("原图：1000*1500"));

        tap("分享");
        // Sharing starts a chooser whose EXTRA_INTENT holds the SEND intent; its stream is read
        // back through the content resolver and decodes to the full 1000*1500.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        dims(BitmapFactory.decodeStream(a.getContentResolver().openInputStream(send.getParcelableExtra(Intent
                .EXTRA_STREAM))), 1000, 1500);
    }

    @Test
    public void saveFromTheMenuToTheListOrTheGallery() throws Exception {
        String path = picture();
        open(path);
        slide(4);
        tap("菜单");
        // The menu saves and finishes the screen; the first save adds one IDPhotos row whose file
        // is the 500*750 scaled picture.
        waitFor(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows().size());
        dims(BitmapFactory.decodeFile(rows().get(0).getPath()), 500, 750);

        // With "isb" true the save goes to the gallery instead: no new row, and exactly one
        // MediaStore insert into external images.
        OneBackApplication.getInstance().setBooleanData("isb", true);
        open(path);
        tap("菜单");
        waitFor(a::isFinishing);
        assertEquals(1, rows().size());
        List<ShadowContentResolver.InsertStatement> in =
                shadowOf(OneBackApplication.getInstance().getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, in.get(0).getUri());
        assertEquals(1, in.size());
    }

    @Test
    public void backPressDialogSavesOrLeaves() throws Exception {
        String path = picture();
        open(path);
        // A back press asks whether to save; the positive answer saves a row and finishes.
        a.onBackPressed();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否保存此次编辑？", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertEquals(1, rows().size());

        open(path);
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(a::isFinishing);
        // Gives any late background save time to run; the row count staying at 1 shows the
        // negative answer saved nothing.
        TestSupport.settle(300);
        assertEquals(1, rows().size());
    }
}
