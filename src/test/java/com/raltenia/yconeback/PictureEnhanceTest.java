/*
 * Tests PictureEnhance reached as a user does: open() writes a 60*40 picture split into grey 100
 * and grey 200 halves, starts MainActivity, taps the fourth grid item, picks the picture, and
 * waits until the message shows the size and the length of files/temp. In the main test the
 * enhancement runs against local servers from stubs: one serves the key file under ADSDK.appFlag,
 * one issues tokens and records them in a shared set, and one enhances only with an issued token.
 * restore() puts back the ADSDK and FinalData statics that test points at those servers. enhance()
 * checks that the reward ad comes before any request reaches the server.
 */
package com.raltenia.yconeback;

import static com.raltenia.yconeback.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.*;
import com.raltenia.yconeback.AD.ADSDK;
import com.raltenia.yconeback.AD.TouTiao.TTRewardVideoActivity;
import com.raltenia.yconeback.Enity.IDPhotos;
import com.raltenia.yconeback.Page.Function.PictureEnhance;
import com.raltenia.yconeback.Utils.BaseActivity;
import com.raltenia.yconeback.Utils.FinalData;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import stubs.servers.LocalServer;

/** 高清图片, opened from MainActivity's grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureEnhanceTest {
    /**
     * JUnit builds a new instance for each test, so these hold the values in force just before
     * that test.
     */
    private final String host = ADSDK.HOST, url = FinalData.url, auth = FinalData.authHost, token = FinalData.Allimgadd_token;

    @Before
    public void freshProvider() {
        TestSupport.freshShareRoots();
    }

    @After
    public void restore() {
        ADSDK.HOST = host;
        FinalData.url = url;
        FinalData.authHost = auth;
        FinalData.Allimgadd_token = token;
        ADSDK.mOnADResultListener = null;
        // Removes the home screens that open() started.
        BaseActivity.activities.removeIf(x -> x instanceof MainActivity);
    }

    /** Grey 100 left of x=30, grey 200 from it on: sharpening darkens x=29 and brightens x=30. */
    private static PictureEnhance open() throws Exception {
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(100, 100, 100));
        // Columns 30 to 59 become grey 200, leaving a vertical edge between x 29 and x 30.
        for (int x = 30; x < 60; x++) for (int y = 0; y < 40; y++) b.setPixel(x, y, Color.rgb(200, 200, 200));
        String path = userPicture("e.png", b);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300); // its start clears files/temp in the background
        ((RecyclerView) home.findViewById(R.id.main_treasure)).getChildAt(3).performClick();
        settle(0);
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        picker.clickOnItem(Arrays.asList(picker.getItems()).indexOf("e.png"));
        PictureEnhance a = startNext(PictureEnhance.class);
        assertEquals(path, a.getIntent().getStringExtra("imgpath"));
        File temp = new File(a.getFilesDir(), "temp");
        // Waits for "W*Hpx" plus the temp file's size in KB to two decimals; a 2048-byte file
        // would read "60*40px 2.00KB".
        waitFor(() -> msg(a).equals("60*40px " + new DecimalFormat("0.00").format(temp.length() / 1024.0) + "KB"));
        return a;
    }

    private static String msg(PictureEnhance a) {
        return ((TextView) a.findViewById(R.id.enhance_msg)).getText().toString();
    }

    /** Grey level at x of the picture shown. */
    private static int shown(PictureEnhance a, int x) {
        ImageView v = a.findViewById(R.id.enhance_content);
        // The picture is grey, so the blue byte alone gives the grey level.
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(x, 20) & 0xff;
    }

    private static void touch(PictureEnhance a, int action) {
        // Pressing the contrast view shows the original picture and releasing it shows the
        // enhanced one.
        a.findViewById(R.id.enhance_contrast).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private static TextView menu(PictureEnhance a) {
        return ((TitleBarView) a.findViewById(R.id.enhance_titlebar)).getIvMenu();
    }

    /** Taps enhance and closes the reward ad that comes first. */
    private static void enhance(PictureEnhance a, LocalServer service) {
        // An unchanged request count once the ad has started shows nothing was sent before the ad.
        int before = service.requests();
        a.findViewById(R.id.enhance_handle).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(before, service.requests());
        // Backing out of the ad screen lets the enhancement go ahead.
        startNext(TTRewardVideoActivity.class).onBackPressed();
    }

    @Test
    public void warnsBeforeEnhancement() throws Exception {
        PictureEnhance a = open();
        // Before any enhancement, pressing to compare, sharing and the menu each end in a toast,
        // so three are counted.
        touch(a, MotionEvent.ACTION_DOWN);
        a.findViewById(R.id.enhance_share).performClick();
        assertEquals("请先进行图像增强", ShadowToast.getTextOfLatestToast());
        menu(a).performClick();
        settle(1000);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("还没开始处理数据", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).peekNextStartedActivity());
        // Nothing was started or saved.
        assertTrue(OneBackApplication.getInstance().queryAll(IDPhotos.class).isEmpty());
    }

    @Test
    public void enhancesOnceTheKeysAreFetchedThenComparesSharesAndSaves() throws Exception {
        File dir = Files.createTempDirectory("host").toFile();
        new File(dir, ADSDK.appFlag).mkdirs();
        Files.writeString(new File(dir, ADSDK.appFlag + "/msg00.txt").toPath(), // the key file a fresh install asks for
                "{\"version\":1,\"pic_ident_ak\":\"ak1\",\"pic_ident_sk\":\"sk1\"}");
        // Shared by the token server, which adds each token it issues, and the enhance server,
        // which accepts only those.
        Set<String> issued = ConcurrentHashMap.newKeySet();
        try (LocalServer files = LocalServer.files(dir); LocalServer tokens = LocalServer.token(dir, issued);
             LocalServer server = LocalServer.enhance(issued)) {
            ADSDK.HOST = files.url();
            FinalData.authHost = tokens.url() + "/oauth/2.0/token?";
            FinalData.url = server.url() + "/enhance?access_token=";
            // An empty token makes the app fetch keys and then a token.
            FinalData.Allimgadd_token = "";
            PictureEnhance a = open();
            enhance(a, server);
            // The first attempt fails before a token exists, and the shown picture stays unchanged
            // at grey 100.
            waitFor(() -> "图片处理失败,请稍后刷新重试".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(100, shown(a, 29));
            // The app then stores an issued token under "Allimgadd_token", so the second attempt
            // can succeed.
            waitFor(() -> issued.contains(OneBackApplication.getInstance().getStringData("Allimgadd_token")));
            enhance(a, server);
            waitFor(() -> "图片处理成功".equals(ShadowToast.getTextOfLatestToast()));
            // Sharpening darkens the edge column to below 40 and brightens its neighbour to above
            // 230.
            assertTrue(shown(a, 29) < 40 && shown(a, 30) > 230);
            File temp = new File(a.getFilesDir(), "temp");
            // The temp file is rewritten with the enhanced picture too.
            waitFor(() -> (BitmapFactory.decodeFile(temp.getPath()).getPixel(29, 20) & 0xff) < 40);

            touch(a, MotionEvent.ACTION_DOWN);
            assertEquals(100, shown(a, 29));
            touch(a, MotionEvent.ACTION_UP);
            assertTrue(shown(a, 29) < 40);

            a.findViewById(R.id.enhance_share).performClick();
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The shared stream points at the temp file.
            assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/temp"));

            menu(a).performClick();
            waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
            IDPhotos row = OneBackApplication.getInstance().queryAll(IDPhotos.class).get(0);
            assertEquals("画质增强1", row.getTitle());
            // The saved row takes the title 画质增强1 and keeps the enhanced pixels.
            assertTrue((BitmapFactory.decodeFile(row.getPath()).getPixel(29, 20) & 0xff) < 40);
        }
    }
}
