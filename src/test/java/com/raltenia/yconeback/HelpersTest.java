/*
 * Calls static helpers from HandleData, HandleFunction01 and ADSDK directly, with no screen:
 * file-size text, extension extraction, reading a text file, a counter kept in preferences,
 * Base64-to-Bitmap decoding, time formatting and hours since install. Each assertion pins an exact
 * output string or number, including the result for missing or bad input.
 */
package com.raltenia.yconeback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.raltenia.yconeback.AD.ADSDK;
import com.raltenia.yconeback.Handle.HandleData;
import com.raltenia.yconeback.Handle.HandleFunction01;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** The helpers that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {
    /**
     * Application context, used for size lookups and for the package manager whose install time is
     * faked below.
     */
    private final Context context = OneBackApplication.getContext();

    @Test
    public void fileSizesNamesAndText() throws Exception {
        File dir = Files.createTempDirectory("helpers").toFile();
        File half = new File(dir, "half.jpg"), big = new File(dir, "big.png"), text = new File(dir, "t.txt");
        Files.write(half.toPath(), new byte[512 * 1024]);
        Files.write(big.toPath(), new byte[3 * 512 * 1024]);
        // 512·1024 bytes stays in KB with two decimals; 3·512·1024 bytes is 1536 KB, which shows
        // as 1.50 MB on base 1024.
        assertEquals("512.00KB", HandleData.FlieSize(context, half.getPath()));
        assertEquals("1.50MB", HandleData.FlieSize(context, big.getPath()));
        // A missing file gives this fixed text instead of an exception.
        assertEquals("计算失败", HandleData.FlieSize(context, new File(dir, "none.jpg").getPath()));
        assertEquals("0.12", HandleData.formatTwoDecimals(0.125)); // two decimals, half-even
        assertEquals("2.00", HandleData.formatTwoDecimals(2.0));

        // Only the part after the last dot counts, so dots in directory names or earlier in the
        // file name are ignored.
        assertEquals("jpg", HandleData.Path_FileFormat("/p/a.b/photo.x.jpg"));
        assertEquals("/p/photo", HandleData.Path_FileFormat("/p/photo")); // no dot: the whole path

        Files.writeString(text.toPath(), "a\nb\n");
        // Lines are joined with their line breaks dropped, and a missing file gives null.
        assertEquals("ab", ADSDK.readFileToString(text));
        assertNull(ADSDK.readFileToString(new File(dir, "none.txt")));
    }

    @Test
    public void countAndPicturesFromText() {
        // The counter starts from an unset key in the fresh test application; each call adds one,
        // stores the result under the same key and returns it.
        assertEquals(1, HandleData.count("vip007"));
        assertEquals(2, HandleData.count("vip007"));
        assertEquals(2, OneBackApplication.getInstance().getIntegerData("vip007"));

        assertNull(HandleData.stringToBitmap(null));
        assertNull(HandleData.stringToBitmap("bm90IGEgcGljdHVyZQ==")); // Base64 of text, no picture
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picture round-trips through android.util.Base64 with the DEFAULT flags.
        Bitmap back = HandleData.stringToBitmap(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        assertEquals(3, back.getWidth());
        assertEquals(2, back.getHeight());
    }

    @Test
    public void timesAndInstallHours() throws Exception {
        // 3 723 456 ms is 1 h 2 min 3 s 456 ms; the second part keeps hundredths, truncated, so
        // 456 ms gives "45".
        StringBuilder[] t = HandleFunction01.getTimeFormat(3723456);
        assertEquals("01:02:03", t[0].toString());
        assertEquals("45", t[1].toString());
        // Hours are neither wrapped at 24 nor limited to two digits, and 70 ms gives hundredths as
        // the zero-padded "07".
        t = HandleFunction01.getTimeFormat(100L * 3600 * 1000 + 5 * 1000 + 70);
        assertEquals("100:00:05", t[0].toString());
        assertEquals("07", t[1].toString());

        long now = System.currentTimeMillis();
        // Installed 90 minutes ago counts as 1 hour and 59 minutes ago as 0, so partial hours are
        // cut off.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .firstInstallTime = now - 90 * 60 * 1000;
        assertEquals(1, ADSDK.getInstance().getInstallHour(context));
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .firstInstallTime = now - 59 * 60 * 1000;
        assertEquals(0, ADSDK.getInstance().getInstallHour(context));
    }
}
