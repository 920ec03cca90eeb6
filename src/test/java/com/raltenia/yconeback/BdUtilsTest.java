/*
 * Drives BdUtils.Allin against two local servers: a file server that answers the enhance request
 * with whatever JSON the test last wrote to dir/enhance and also serves the key file, and a token
 * server that records in issued each token it hands out. Each step writes an error_msg, calls
 * Allin and compares the exact list of callback messages. It then checks the side effects: stored
 * preferences, FinalData.Allimgadd_token and how many tokens were issued. servers() points the
 * static ADSDK.HOST and FinalData URLs at these servers before each test, and restore() puts back
 * the values this instance captured.
 */
package com.raltenia.yconeback;

import static com.raltenia.yconeback.TestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import com.raltenia.yconeback.AD.ADSDK;
import com.raltenia.yconeback.Utils.BdUtils;
import com.raltenia.yconeback.Utils.FinalData;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import stubs.servers.LocalServer;

/**
 * BdUtils' error handling, reached through Allin as PictureEnhance calls it. One local host answers
 * the chosen error_msg and serves appFlag/msg01.txt; the local token service knows the pair that file hands out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BdUtilsTest {
    /**
     * Exact callback texts that the quota and retry outcomes must produce; the assertions compare
     * whole lists, so any extra or missing message fails.
     */
    static final String OVER = "请求总量超限额！！！", RETRY = "请稍后刷新重试";
    /**
     * Read when the instance is built, before servers() overwrites these statics, so restore() can
     * put them back; the token is kept too because the test assigns it directly.
     */
    private final String host = ADSDK.HOST, url = FinalData.url, auth = FinalData.authHost, token = FinalData.Allimgadd_token;
    /**
     * Concurrent set because the token server fills it while the test thread polls it in waitFor.
     */
    private final Set<String> issued = ConcurrentHashMap.newKeySet();
    private File dir;
    private LocalServer files, tokens;

    @Before
    public void servers() throws Exception {
        // The temporary directory is the file server's root; msg01.txt under appFlag hands out
        // version 3 with the pair ak3/sk3, which the token server accepts.
        dir = Files.createTempDirectory("host").toFile();
        new File(dir, ADSDK.appFlag).mkdirs();
        Files.writeString(new File(dir, ADSDK.appFlag + "/msg01.txt").toPath(),
                "{\"version\":3,\"pic_ident_ak\":\"ak3\",\"pic_ident_sk\":\"sk3\"}");
        files = LocalServer.files(dir);
        // Key-file requests now reach the local file server instead of the real host.
        ADSDK.HOST = files.url();
        FinalData.url = files.url() + "/enhance?access_token="; // answered with the file dir/enhance
        tokens = LocalServer.token(dir, issued);
        FinalData.authHost = tokens.url() + "/oauth/2.0/token?";
    }

    @After
    public void restore() throws Exception {
        // Servers are closed before the statics are restored, so no request made late in a test
        // can reach a restored real address.
        tokens.close();
        files.close();
        ADSDK.HOST = host;
        FinalData.url = url;
        FinalData.authHost = auth;
        FinalData.Allimgadd_token = token;
    }

    /** Sends a picture while the service answers errorMsg; returns what the caller is told. */
    private List<String> enhance(String errorMsg, int expected) throws IOException {
        // Each call rewrites the reply with error_code 1, so the next Allin sees only this
        // message.
        Files.writeString(new File(dir, "enhance").toPath(), "{\"error_code\":1,\"error_msg\":\"" + errorMsg + "\"}");
        return enhance(FinalData.url, "aGk=", expected);
    }

    private static List<String> enhance(String url, String base64, int expected) {
        List<String> told = new ArrayList<>();
        // Success is recorded as "ok" and failure as its message; String.valueOf turns a null
        // message into the text "null" rather than throwing.
        BdUtils.Allin(url, base64, (ok, msg) -> told.add(ok ? "ok" : String.valueOf(msg)));
        // Waits until at least the expected count of callbacks has arrived.
        waitFor(() -> told.size() >= expected);
        // The extra 300 ms lets any surplus callback arrive, so the list equality check below
        // would catch it.
        settle(300);
        return told;
    }

    private static int pref(String key) {
        return OneBackApplication.getInstance().getIntegerData(key);
    }

    @Test
    public void mapsEachErrorAndRefreshesKeys() throws IOException {
        OneBackApplication app = OneBackApplication.getInstance();
        assertEquals(List.of("QPS超限额，免费额度并发限制为10QP"), enhance("Open api qps request limit reached", 1));

        // Seeded to 5 so the reset to 1 after the expiry reply is visible.
        app.setIntegerData("file", 5);
        assertEquals(List.of("TOKEN过期了，请稍后再试", OVER, OVER), enhance("Access token expired", 3));
        assertEquals(1, pref("file"));

        FinalData.Allimgadd_token = "stale";
        // With a stale token, the invalid reply makes two callbacks and reloads the pair and
        // version from msg01.txt into preferences.
        assertEquals(List.of(OVER, RETRY), enhance("Access token invalid or no longer valid", 2));
        assertEquals("ak3", app.getStringData("Allimgadd_ak"));
        assertEquals("sk3", app.getStringData("Allimgadd_sk"));
        assertEquals(3, pref("version"));
        // The refreshed token comes from the token server asynchronously, so the test waits until
        // the static token is one that was issued.
        waitFor(() -> !issued.isEmpty() && issued.contains(FinalData.Allimgadd_token));
        assertEquals(FinalData.Allimgadd_token, app.getStringData("Allimgadd_token"));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A separate server that accepts only issued tokens, with a real PNG payload, shows that
        // the refreshed token works end to end.
        try (LocalServer service = LocalServer.enhance(issued)) {
            assertEquals(List.of("ok"), enhance(service.url() + "/enhance?access_token=",
                    Base64.getEncoder().encodeToString(png.toByteArray()), 1));
        }

        FinalData.Allimgadd_token = "expired"; // same key file version: the token alone is fetched again
        assertEquals(List.of("TOKEN过期了，请稍后再试", OVER, OVER), enhance("Access token expired", 3));
        waitFor(() -> issued.contains(FinalData.Allimgadd_token));

        // Each of these three quota messages gives the same two OVER callbacks; e labels the
        // failing assertion.
        for (String e : List.of("Open api total request limit reached", "Insufficient available quota",
                "auth open api usage limit reached")) {
            assertEquals(e, List.of(OVER, OVER), enhance(e, 2));
        }

        assertEquals(List.of("使用次数已告罄，等待程序员修复！"), enhance("Open api daily request limit reached", 1));
        // The daily-limit reply moves the file preference from 1 to 2.
        assertEquals(2, pref("file"));

        app.setStringData("Allimgadd_sk", "unknown"); // a pair the token service doesn't know
        assertEquals(List.of("有错误.请稍后重试"), enhance("image format error", 1));
        // An unknown pair clears the static token to null and stores an empty string.
        waitFor(() -> FinalData.Allimgadd_token == null);
        assertEquals("", app.getStringData("Allimgadd_token"));
        Files.writeString(new File(dir, "enhance").toPath(), "<html>busy</html>"); // not JSON
        // A body that is not JSON gives the same generic error as the unknown-pair case.
        assertEquals(List.of("有错误.请稍后重试"), enhance(FinalData.url, "aGk=", 1));
        assertEquals(5, issued.size()); // one per refresh with a known pair, none for the unknown one
    }
}
