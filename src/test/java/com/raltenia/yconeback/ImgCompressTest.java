/*
 * Runs ImgCompress on pictures written with userPicture and checks the size summary text, the
 * preview written to the files directory under a fixed name, saving and sharing, re-choosing
 * through a dialog, and error toasts for an unreadable or deleted source. A third test checks that
 * under the "MI" channel the menu's reward video grants svip. restore() resets the static channel
 * and listener that the tests change.
 */
package com.raltenia.yconeback;

import static com.raltenia.yconeback.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;
import androidx.core.content.*;
import com.chu.mylibrary.CustomView.svprogresshud.SVProgressHUD;
import com.raltenia.yconeback.AD.ADSDK;
import com.raltenia.yconeback.AD.TouTiao.TTRewardVideoActivity;
import com.raltenia.yconeback.Enity.IDPhotos;
import com.raltenia.yconeback.Page.Function.ImgCompress;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.*;

/** 图片压缩, started with MainActivity's intent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImgCompressTest {
    /**
     * Read at construction, before menuAdGrantsSvip overwrites the static, so restore() can put it
     * back.
     */
    private final String channel = ADSDK.nowCheckVersion;

    @After
    public void restore() {
        ADSDK.nowCheckVersion = channel;
        // Cleared so an ad listener registered during one test cannot fire in another.
        ADSDK.mOnADResultListener = null;
    }

    private static ImgCompress open(String path) {
        TestSupport.freshShareRoots();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImgCompress.class).putExtra("imgpath", path);
        return Robolectric.buildActivity(ImgCompress.class, i).setup().get();
    }

    private static String msg(ImgCompress a) {
        return ((TextView) a.findViewById(R.id.imgcompress_msg)).getText().toString();
    }

    /** Taps a quality, waits for the new preview. */
    private static void quality(ImgCompress a, String label) {
        // Quality choices are TextViews in this container, matched by their label; after the click
        // the test waits for the HUD to close, which marks a new preview.
        ViewGroup list = a.findViewById(R.id.imgcompress_custom);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(label)) list.getChildAt(i).performClick();
        }
        waitFor(() -> !SVProgressHUD.isShowing(a));
    }

    private static TextView menu(ImgCompress a) {
        return ((TitleBarView) a.findViewById(R.id.imgcompress_titlebar)).getIvMenu();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String kb(File f) {
        // The same "0.00" format on base 1024 that the summary text uses, so file lengths can be
        // compared as text.
        return new DecimalFormat("0.00").format(f.length() / 1024.0) + "KB";
    }

    @Test
    public void qualityEndsSaveShareAndPng() throws Exception {
        // Seeded random opaque noise compresses poorly as JPEG, so a lower quality gives a clearly
        // smaller file.
        int[] c = new Random(7).ints(160 * 120).map(v -> v | 0xff000000).toArray();
        Bitmap noise = Bitmap.createBitmap(c, 160, 120, Bitmap.Config.ARGB_8888);
        String jpg = userPicture("c.jpg", noise);
        ImgCompress a = open(jpg);
        // With the default channel, the menu stays hidden.
        assertEquals(View.INVISIBLE, menu(a).getVisibility());
        // The preview goes to the files directory under a fixed name whose extension follows the
        // source, as the .png variant below shows.
        File preview = new File(a.getFilesDir(), "一键证件照001.jpg");
        waitFor(() -> !msg(a).isEmpty() && !SVProgressHUD.isShowing(a));
        long best = preview.length();
        // The summary lists source and preview dimensions, each followed by its size in KB.
        assertEquals("原图：160*120 " + kb(new File(jpg)) + "  压缩后：160*120 " + kb(preview), msg(a));
        quality(a, "差");
        // "差" must shrink the preview below its size at the quality first applied.
        assertTrue(preview.length() < best);
        assertTrue(msg(a).endsWith("压缩后：160*120 " + kb(preview)));

        a.findViewById(R.id.imgcompress_handle).performClick();
        waitFor(() -> "保存成功！".equals(toast()));
        var rows = OneBackApplication.getInstance().queryAll(IDPhotos.class);
        assertEquals("图片压缩1", rows.get(0).getTitle());
        // The saved row is the first numbered "图片压缩" and its file has the preview's length.
        assertEquals(preview.length(), new File(rows.get(0).getPath()).length());

        a.findViewById(R.id.imgcompress_share).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing starts a chooser whose wrapped intent streams the .jpg preview.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".jpg"));

        String source = userPicture("p.png", noise);
        a.findViewById(R.id.imgcompress_re_choose).performClick();
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Re-choose opens a list dialog of pictures; the test picks "p.png" by its label.
        picker.clickOnItem(Arrays.asList(picker.getItems()).indexOf("p.png"));
        File png = new File(a.getFilesDir(), "一键证件照001.png");
        waitFor(() -> png.exists() && !SVProgressHUD.isShowing(a));
        long at40 = png.length();
        quality(a, "极好");
        // PNG compression in Android ignores the quality value, so "极好" leaves the PNG size
        // unchanged.
        assertEquals(at40, png.length());

        new File(source).delete(); // the original is gone before 保存: nothing is stored
        a.findViewById(R.id.imgcompress_handle).performClick();
        waitFor(() -> "出错了，请重新选择图片".equals(toast()));
        // The failed save leaves the single row from before.
        assertEquals(1, OneBackApplication.getInstance().queryAll(IDPhotos.class).size());
    }

    @Test
    public void unreadablePathShowsCloseAndWarns() throws Exception {
        // The new path is the saved picture's path plus ".jpg", giving a separate file next to it
        // that holds bytes that are not an image.
        File bad = new File(userPicture("ok.png", Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565)) + ".jpg");
        Files.write(bad.toPath(), "not a picture".getBytes());
        ImgCompress a = open(bad.getPath());
        Bitmap close = ((BitmapDrawable) ContextCompat.getDrawable(a, com.chu.mylibrary.R.drawable.chu_close)).getBitmap();
        ImageView img = a.findViewById(R.id.imgcompress_img);
        // The ImageView shows the library's close drawable in place of a preview, compared pixel
        // by pixel with sameAs.
        waitFor(() -> img.getDrawable() instanceof BitmapDrawable b && b.getBitmap().sameAs(close));
        quality(a, "好");
        // Choosing a quality without a readable picture only warns.
        assertEquals("出错了！请重新选择图片", toast());
        a.findViewById(R.id.imgcompress_handle).performClick();
        waitFor(() -> "出错了，请重新选择图片".equals(toast()));
    }

    @Test
    public void menuAdGrantsSvip() throws Exception {
        // The "MI" channel makes the menu button visible.
        ADSDK.nowCheckVersion = "MI";
        ImgCompress a = open(userPicture("m.png", Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565)));
        assertEquals(View.VISIBLE, menu(a).getVisibility());
        menu(a).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Backing out of the reward video activity gives the thank-you toast and stores svipdata
        // as true.
        startNext(TTRewardVideoActivity.class).onBackPressed();
        assertEquals("感谢支持！", toast());
        assertTrue(OneBackApplication.getInstance().getBooleanData("svipdata"));
    }
}
